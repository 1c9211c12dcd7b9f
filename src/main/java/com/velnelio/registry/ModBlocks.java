/*
 * Declares each block through one helper, add, which registers the block with a block deferred
 * register and appends its holder to an ordered list exposed read-only as ALL. Each block pairs a
 * constructor or lambda factory with a Properties chain that sets map colour, strength, sound,
 * light and piston behaviour, and the factory receives those properties when the register creates
 * the block. The decal blocks share one properties builder that varies only in sound and light
 * level. ModItems walks ALL to give each block an item.
 */
package com.velnelio.registry;

import com.velnelio.block.AlembicBlock;
import com.velnelio.block.BlockShapes;
import com.velnelio.block.CabinetBlock;
import com.velnelio.block.CandlestickBlock;
import com.velnelio.block.ChandelierBlock;
import com.velnelio.block.DecalBlock;
import com.velnelio.block.FacingDecorBlock;
import com.velnelio.block.GasSconceBlock;
import com.velnelio.block.LaboratoryDoorBlock;
import com.velnelio.block.SecretBookcaseBlock;
import com.velnelio.block.TransomBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Blocks; their block items are registered in ModItems. */
public final class ModBlocks {
    private ModBlocks() {}

    /**
     * Block entries in the velnelio namespace. The factories passed to add run only when this
     * register fires, not while these fields initialise.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("velnelio");

    /**
     * Static initialisers run in textual order, so this list must stay above the first add call.
     * If it were declared lower, add would find it null and class initialisation would fail.
     */
    private static final List<DeferredBlock<? extends Block>> LIST = new ArrayList<>();
    /** Every registered block, in registration order. */
    public static final List<DeferredBlock<? extends Block>> ALL = Collections.unmodifiableList(LIST);

    // ---- Furnishings ----

    public static final DeferredBlock<SecretBookcaseBlock> SECRET_BOOKCASE = add("secret_bookcase",
            SecretBookcaseBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .instrument(NoteBlockInstrument.BASS)
                    .strength(1.5F)
                    .sound(SoundType.WOOD)
                    .ignitedByLava()
                    .noOcclusion());

    /**
     * Strength 0.5 sets both hardness and blast resistance. The light is a constant 13 in every
     * state, and DESTROY makes a piston break the block instead of pushing it.
     */
    public static final DeferredBlock<CandlestickBlock> BRASS_CANDLESTICK = add("brass_candlestick",
            CandlestickBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.GOLD)
                    .strength(0.5F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .lightLevel(state -> 13)
                    .pushReaction(PushReaction.DESTROY));

    /**
     * The BLOCK push reaction stops pistons from moving the locked door at all. Its strength of
     * 5.0 is higher than the unlocked variant's 3.0, and pistons simply break the unlocked one.
     */
    public static final DeferredBlock<LaboratoryDoorBlock> LABORATORY_DOOR = add("laboratory_door",
            LaboratoryDoorBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BROWN)
                    .strength(5.0F)
                    .noOcclusion()
                    .pushReaction(PushReaction.BLOCK));

    /** Unlocked counterpart of the laboratory door: a plain dark-oak door. */
    public static final DeferredBlock<DoorBlock> LABORATORY_DOOR_UNLOCKED = add("laboratory_door_unlocked",
            p -> new DoorBlock(BlockSetType.DARK_OAK, p),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BROWN)
                    .strength(3.0F)
                    .noOcclusion()
                    .pushReaction(PushReaction.DESTROY));

    public static final DeferredBlock<CabinetBlock> JEKYLLS_CABINET = add("jekylls_cabinet",
            CabinetBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BROWN)
                    .strength(2.5F)
                    .sound(SoundType.WOOD)
                    .noOcclusion());

    public static final DeferredBlock<FacingDecorBlock> CHEVAL_GLASS = add("cheval_glass",
            p -> new FacingDecorBlock(p, BlockShapes.horizontal(1, 0, 6, 15, 16, 10)),
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BROWN)
                    .strength(1.0F)
                    .sound(SoundType.GLASS)
                    .noOcclusion());

    /**
     * Besides not occluding, the transom reports itself as neither view-blocking nor suffocating
     * for every state and position. An entity overlapping it therefore takes no suffocation
     * damage, and it does not obscure the view the way a solid block would.
     */
    public static final DeferredBlock<TransomBlock> TRANSOM = add("transom",
            TransomBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BROWN)
                    .strength(0.6F)
                    .sound(SoundType.GLASS)
                    .noOcclusion()
                    .isViewBlocking((s, l, p) -> false)
                    .isSuffocating((s, l, p) -> false)
                    .pushReaction(PushReaction.DESTROY));

    /**
     * The light follows the LIT state property: 13 when lit and 0 otherwise, so toggling LIT is
     * enough to switch the light. noCollission lets entities pass through the sconce.
     */
    public static final DeferredBlock<GasSconceBlock> GAS_SCONCE = add("gas_sconce",
            GasSconceBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.GOLD)
                    .strength(0.5F)
                    .sound(SoundType.LANTERN)
                    .noOcclusion()
                    .noCollission()
                    .lightLevel(state -> state.getValue(GasSconceBlock.LIT) ? 13 : 0)
                    .pushReaction(PushReaction.DESTROY));

    /**
     * Constant light 15, the highest level, in every state.
     */
    public static final DeferredBlock<ChandelierBlock> CHANDELIER = add("chandelier",
            ChandelierBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(0.8F)
                    .sound(SoundType.CHAIN)
                    .noOcclusion()
                    .lightLevel(state -> 15)
                    .pushReaction(PushReaction.DESTROY));

    /** The smashed chandelier; gives no light. */
    public static final DeferredBlock<ChandelierBlock.Broken> BROKEN_CHANDELIER = add("broken_chandelier",
            ChandelierBlock.Broken::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(0.5F)
                    .sound(SoundType.CHAIN)
                    .noOcclusion()
                    .pushReaction(PushReaction.DESTROY));

    /**
     * MapColor.NONE keeps the alembic off maps, and its light is a fixed 5.
     */
    public static final DeferredBlock<AlembicBlock> ALEMBIC = add("alembic",
            AlembicBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NONE)
                    .strength(0.4F)
                    .sound(SoundType.GLASS)
                    .noOcclusion()
                    .lightLevel(state -> 5)
                    .pushReaction(PushReaction.DESTROY));

    // ---- Decals ----

    public static final DeferredBlock<DecalBlock> CLAW_MARKS = add("claw_marks",
            p -> new DecalBlock(p, true), decal(SoundType.WOOD, 0));
    /**
     * Same decal block type as the claw marks, told apart only by the boolean flag, the sound and
     * a light level of 3.
     */
    public static final DeferredBlock<DecalBlock> SPILLED_DRAUGHT = add("spilled_draught",
            p -> new DecalBlock(p, false), decal(SoundType.HONEY_BLOCK, 3));
    public static final DeferredBlock<DecalBlock> BROKEN_GLASS = add("broken_glass",
            p -> new DecalBlock(p, false), decal(SoundType.GLASS, 0));

    /**
     * Shared properties for the decals: very low strength, no collision or occlusion, and a
     * constant light level captured from the argument. For example, the spilled draught passes 3
     * and the other two decals pass 0.
     */
    private static BlockBehaviour.Properties decal(SoundType sound, int light) {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.NONE)
                .strength(0.2F)
                .sound(sound)
                .noOcclusion()
                .noCollission()
                .lightLevel(state -> light)
                .pushReaction(PushReaction.DESTROY);
    }

    /**
     * Registers the block, handing props to the factory when the register creates it. It then
     * records the holder in LIST, so ALL lists blocks in the order their fields initialise, and
     * that order becomes the order of block items in ModItems and in the creative tab.
     */
    private static <B extends Block> DeferredBlock<B> add(String name,
            Function<BlockBehaviour.Properties, B> factory,
            BlockBehaviour.Properties props) {
        DeferredBlock<B> b = BLOCKS.registerBlock(name, factory, props);
        LIST.add(b);
        return b;
    }
}
