// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block.state;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block's behaviour: the per-state methods BlockState calls, each with a plain default. */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
    }

    protected abstract MapCodec<? extends Block> codec();

    public Properties properties() { return properties; }

    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> ctor) {
        return MapCodec.unit(() -> ctor.apply(Properties.of()));
    }

    /** Properties are not written; a decoded block gets plain ones. */
    public static <B extends Block> RecordCodecBuilder<B, Properties> propertiesCodec() {
        return MapCodec.<Properties>unit(Properties::of).forGetter(b -> b.properties);
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.block();
    }

    /** The outline shape for blocks with collision, else empty. */
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return hasCollision ? getShape(state, level, pos, ctx) : Shapes.empty();
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level,
                                     BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {}

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {}

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {}

    /**
     * Minecraft passes skylight through a state whose shape is not a full block and that holds no
     * fluid; this stub decides by canOcclude alone.
     */
    protected boolean propagatesSkylightDown(BlockState state, BlockGetter level, BlockPos pos) { return !properties.canOcclude; }

    /**
     * Minecraft gives the level's maximum light for solid-rendering states, else 0 when skylight
     * passes and 1 when it does not; this stub has only 15 or 0, chosen by canOcclude.
     */
    protected int getLightBlock(BlockState state, BlockGetter level, BlockPos pos) { return properties.canOcclude ? 15 : 0; }

    protected boolean useShapeForLightOcclusion(BlockState state) { return false; }

    /** The share of the block broken per tick: 1/30 of the inverse hardness; 0 when unbreakable. */
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = state.getDestroySpeed(level, pos);
        // Unlike Minecraft, the player is ignored: there is no tool, enchantment or effect speed,
        // and the divisor is always 30, where Minecraft uses 100 when the player lacks the right
        // tool for drops. Hardness 2 gives 1/60 per tick.
        return hardness < 0 ? 0F : hardness == 0 ? 1F : 1F / hardness / 30F;
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }

    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }

    /**
     * Minecraft's default drops the block's loot and sets air in its place; this empty stub leaves
     * the block standing.
     */
    protected void onExplosionHit(BlockState state, Level level, BlockPos pos, Explosion explosion,
                                  BiConsumer<ItemStack, BlockPos> dropConsumer) {}

    /** (state, level, pos) test, as used for view blocking and suffocation. */
    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    /** A block's fixed settings. */
    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        PushReaction pushReaction = PushReaction.NORMAL;
        StatePredicate isViewBlocking = (s, l, p) -> s.isCollisionShapeFullBlock(l, p);
        StatePredicate isSuffocating = (s, l, p) -> s.isCollisionShapeFullBlock(l, p);

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor c) { mapColor = c; return this; }

        /**
         * The instrument is dropped here, as is ignitedByLava below; Minecraft keeps both on the
         * properties.
         */
        public Properties instrument(net.minecraft.world.level.block.state.properties.NoteBlockInstrument i) { return this; }

        public Properties strength(float destroy, float resistance) {
            destroyTime = destroy;
            explosionResistance = resistance;
            return this;
        }

        public Properties strength(float both) { return strength(both, both); }

        public Properties instabreak() { return strength(0F); }

        public Properties sound(SoundType s) { soundType = s; return this; }

        public Properties ignitedByLava() { return this; }

        public Properties noOcclusion() { canOcclude = false; return this; }

        public Properties noCollission() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }

        public Properties pushReaction(PushReaction r) { pushReaction = r; return this; }

        public Properties isViewBlocking(StatePredicate p) { isViewBlocking = p; return this; }

        public Properties isSuffocating(StatePredicate p) { isSuffocating = p; return this; }

        public Properties replaceable() { replaceable = true; return this; }

        /**
         * Minecraft's air() only marks the block as air; this stub also makes it replaceable and
         * gives it no collision or occlusion.
         */
        public Properties air() {
            isAir = true;
            replaceable = true;
            return noCollission();
        }

        public float explosionResistance() { return explosionResistance; }

        public PushReaction pushReaction() { return pushReaction; }
    }
}
