// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.AXIS;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.DOUBLE_BLOCK_HALF;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.POWERED;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED;

/** The game's blocks that the mod and its house plan name, registered in this order at class init. */
public final class Blocks {
    private Blocks() {}

    private static final VoxelShape FULL = Shapes.block();
    private static final VoxelShape POT = Block.box(5, 0, 5, 11, 6, 11);
    private static final IntegerProperty LEAF_DISTANCE = IntegerProperty.create("distance", 1, 7);

    /**
     * Only these blocks are registered, so raw registry ids and iteration order differ from the
     * game's; AIR and WATER are plain blocks here, not the game's air block and liquid block with
     * a 0 to 15 level property.
     */
    public static final Block AIR = reg("air", new Block(Properties.of().air()));
    /**
     * of() passes a single strength value, where the game gives stone, bricks, planks, chains and
     * many others a higher separate blast resistance.
     */
    public static final Block STONE = reg("stone", new Block(of(1.5F)));
    public static final Block BEDROCK = reg("bedrock", new Block(Properties.of().strength(-1F, 3600000F)));
    public static final Block DIRT = reg("dirt", new Block(of(0.5F)));
    public static final Block GRASS_BLOCK = shaped("grass_block", of(0.6F), FULL, bool("snowy"));
    public static final Block WATER = reg("water", new Block(Properties.of().noCollission().replaceable().strength(100F)));
    public static final Block BARREL = reg("barrel", new BarrelBlock(of(2.5F)));
    public static final Block BLACK_CARPET = carpet("black_carpet");
    public static final Block BLUE_CARPET = carpet("blue_carpet");
    public static final Block BROWN_CARPET = carpet("brown_carpet");
    public static final Block GRAY_CARPET = carpet("gray_carpet");
    public static final Block GREEN_CARPET = carpet("green_carpet");
    public static final Block LIGHT_BLUE_CARPET = carpet("light_blue_carpet");
    public static final Block LIGHT_GRAY_CARPET = carpet("light_gray_carpet");
    public static final Block ORANGE_CARPET = carpet("orange_carpet");
    public static final Block PURPLE_CARPET = carpet("purple_carpet");
    public static final Block RED_CARPET = carpet("red_carpet");
    public static final Block WHITE_CARPET = carpet("white_carpet");
    public static final Block BLUE_BED = reg("blue_bed", new BedBlock(thin(0.2F)));
    public static final Block WHITE_BED = reg("white_bed", new BedBlock(thin(0.2F)));
    public static final Block RED_BED = reg("red_bed", new BedBlock(thin(0.2F)));
    public static final Block BOOKSHELF = reg("bookshelf", new Block(of(1.5F)));
    public static final Block BRICKS = reg("bricks", new Block(of(2F)));
    public static final Block CHISELED_STONE_BRICKS = reg("chiseled_stone_bricks", new Block(of(1.5F)));
    public static final Block COBBLESTONE = reg("cobblestone", new Block(of(2F)));
    /**
     * A plain block, whereas the game's cobweb slows entities moving through it.
     */
    public static final Block COBWEB = reg("cobweb", new Block(Properties.of().noCollission().strength(4F)));
    public static final Block CRACKED_STONE_BRICKS = reg("cracked_stone_bricks", new Block(of(1.5F)));
    /**
     * A plain block, so using it opens no crafting menu as the game's does.
     */
    public static final Block CRAFTING_TABLE = reg("crafting_table", new Block(of(2.5F)));
    public static final Block DARK_OAK_PLANKS = reg("dark_oak_planks", new Block(of(2F)));
    public static final Block DEEPSLATE_TILES = reg("deepslate_tiles", new Block(of(3.5F)));
    /**
     * A plain block, whereas the game's glass is half-transparent and hides faces shared with
     * other glass.
     */
    public static final Block GLASS = reg("glass", new Block(thin(0.3F)));
    public static final Block GRAVEL = reg("gravel", new Block(of(0.6F)));
    public static final Block MOSSY_STONE_BRICKS = reg("mossy_stone_bricks", new Block(of(1.5F)));
    public static final Block MUD_BRICKS = reg("mud_bricks", new Block(of(1.5F)));
    public static final Block POLISHED_ANDESITE = reg("polished_andesite", new Block(of(1.5F)));
    public static final Block POLISHED_BLACKSTONE = reg("polished_blackstone", new Block(of(2F)));
    public static final Block POLISHED_DEEPSLATE = reg("polished_deepslate", new Block(of(3.5F)));
    public static final Block POLISHED_TUFF = reg("polished_tuff", new Block(of(1.5F)));
    public static final Block SMOOTH_QUARTZ = reg("smooth_quartz", new Block(of(2F)));
    public static final Block SPRUCE_PLANKS = reg("spruce_planks", new Block(of(2F)));
    public static final Block STONE_BRICKS = reg("stone_bricks", new Block(of(1.5F)));
    public static final Block TUFF_BRICKS = reg("tuff_bricks", new Block(of(1.5F)));
    public static final Block CAULDRON = reg("cauldron", new Block(thin(2F)));
    /**
     * A full cube at every level, whereas the game's cauldrons are hollow with legs.
     */
    public static final Block WATER_CAULDRON = shaped("water_cauldron", thin(2F), FULL, IntegerProperty.create("level", 1, 3));
    public static final Block FLOWER_POT = pot("flower_pot");
    public static final Block POTTED_AZALEA_BUSH = pot("potted_azalea_bush");
    public static final Block POTTED_BIRCH_SAPLING = pot("potted_birch_sapling");
    public static final Block POTTED_CACTUS = pot("potted_cactus");
    public static final Block POTTED_DEAD_BUSH = pot("potted_dead_bush");
    public static final Block POTTED_FERN = pot("potted_fern");
    public static final Block POTTED_RED_TULIP = pot("potted_red_tulip");
    public static final Block BREWING_STAND = shaped("brewing_stand", thin(0.5F), Shapes.or(Block.box(1, 0, 1, 15, 2, 15), Block.box(7, 0, 7, 9, 14, 9)),
            bool("has_bottle_0"), bool("has_bottle_1"), bool("has_bottle_2"));
    /**
     * One shape for every bite count, whereas the game's cake narrows as bites rise.
     */
    public static final Block CAKE = shaped("cake", thin(0.5F), Block.box(1, 0, 1, 15, 8, 15), IntegerProperty.create("bites", 0, 6));
    public static final Block CAMPFIRE = reg("campfire", new ShapedBlock(thin(2F), s -> ShapedBlock.slab(Direction.DOWN, 7),
            HORIZONTAL_FACING, LIT, bool("signal_fire"), WATERLOGGED).with(LIT, true));
    public static final Block CANDLE = reg("candle", new CandleBlock(thin(0.1F)));
    public static final Block CHAIN = shaped("chain", thin(5F), s -> ShapedBlock.post(s.getValue(AXIS), 1.5), AXIS, WATERLOGGED);
    public static final Block CHEST = reg("chest", new ChestBlock(thin(2.5F)));
    public static final Block CHISELED_BOOKSHELF = shaped("chiseled_bookshelf", of(1.5F), FULL, HORIZONTAL_FACING, bool("slot_0_occupied"),
            bool("slot_1_occupied"), bool("slot_2_occupied"), bool("slot_3_occupied"), bool("slot_4_occupied"), bool("slot_5_occupied"));
    public static final Block COMPOSTER = shaped("composter", thin(0.6F), FULL, IntegerProperty.create("level", 0, 8));
    public static final Block DARK_OAK_DOOR = reg("dark_oak_door", new DoorBlock(BlockSetType.DARK_OAK, thin(3F)));
    public static final Block SPRUCE_DOOR = reg("spruce_door", new DoorBlock(BlockSetType.SPRUCE, thin(3F)));
    public static final Block DARK_OAK_FENCE = reg("dark_oak_fence", new FenceBlock(thin(2F)));
    public static final Block SPRUCE_FENCE = reg("spruce_fence", new FenceBlock(thin(2F)));
    public static final Block DARK_OAK_SLAB = slab("dark_oak_slab", 2F);
    public static final Block SPRUCE_SLAB = slab("spruce_slab", 2F);
    public static final Block STONE_BRICK_SLAB = slab("stone_brick_slab", 1.5F);
    public static final Block DEEPSLATE_BRICK_SLAB = slab("deepslate_brick_slab", 3.5F);
    public static final Block DEEPSLATE_TILE_SLAB = slab("deepslate_tile_slab", 3.5F);
    public static final Block SMOOTH_STONE_SLAB = slab("smooth_stone_slab", 2F);
    public static final Block WAXED_WEATHERED_CUT_COPPER_SLAB = slab("waxed_weathered_cut_copper_slab", 3F);
    public static final Block DARK_OAK_STAIRS = stairs("dark_oak_stairs", 2F);
    public static final Block SPRUCE_STAIRS = stairs("spruce_stairs", 2F);
    public static final Block DEEPSLATE_TILE_STAIRS = stairs("deepslate_tile_stairs", 3.5F);
    public static final Block STONE_BRICK_STAIRS = stairs("stone_brick_stairs", 1.5F);
    public static final Block POLISHED_DEEPSLATE_STAIRS = stairs("polished_deepslate_stairs", 3.5F);
    public static final Block WAXED_WEATHERED_CUT_COPPER_STAIRS = stairs("waxed_weathered_cut_copper_stairs", 3F);
    public static final Block DARK_OAK_TRAPDOOR = reg("dark_oak_trapdoor", new TrapDoorBlock(thin(3F)));
    public static final Block SPRUCE_TRAPDOOR = reg("spruce_trapdoor", new TrapDoorBlock(thin(3F)));
    public static final Block DECORATED_POT = shaped("decorated_pot", thin(0F), Block.box(1, 0, 1, 15, 16, 15), bool("cracked"), HORIZONTAL_FACING, WATERLOGGED);
    public static final Block FURNACE = shaped("furnace", of(3.5F), FULL, HORIZONTAL_FACING, LIT);
    public static final Block SMOKER = shaped("smoker", of(3.5F), FULL, HORIZONTAL_FACING, LIT);
    public static final Block GLASS_PANE = reg("glass_pane", new IronBarsBlock(thin(0.3F)));
    public static final Block IRON_BARS = reg("iron_bars", new IronBarsBlock(thin(5F)));
    public static final Block HAY_BLOCK = reg("hay_block", new RotatedPillarBlock(of(0.5F)));
    public static final Block QUARTZ_PILLAR = reg("quartz_pillar", new RotatedPillarBlock(of(0.8F)));
    public static final Block STRIPPED_DARK_OAK_LOG = reg("stripped_dark_oak_log", new RotatedPillarBlock(of(2F)));
    public static final Block LADDER = reg("ladder", new LadderBlock(thin(0.4F)));
    /**
     * No block here is given light emission, sound, map colour or tool requirement, whereas in the
     * game lanterns, lit campfires, lit candles and lit furnaces give off light.
     */
    public static final Block LANTERN = reg("lantern", new LanternBlock(thin(3.5F)));
    public static final Block LECTERN = reg("lectern", new LecternBlock(thin(2.5F)));
    public static final Block LIGHTNING_ROD = reg("lightning_rod", new ShapedBlock(thin(3F), s -> ShapedBlock.post(s.getValue(FACING).getAxis(), 2),
            FACING, POWERED, WATERLOGGED).with(FACING, Direction.UP));
    public static final Block OAK_LEAVES = reg("oak_leaves", new ShapedBlock(thin(0.2F), s -> FULL, LEAF_DISTANCE, bool("persistent"), WATERLOGGED)
            .with(LEAF_DISTANCE, 7));
    public static final Block PEONY = shaped("peony", Properties.of().noCollission().instabreak(), FULL, DOUBLE_BLOCK_HALF);
    public static final Block ROSE_BUSH = shaped("rose_bush", Properties.of().noCollission().instabreak(), FULL, DOUBLE_BLOCK_HALF);
    public static final Block SKELETON_SKULL = shaped("skeleton_skull", thin(1F), Block.box(4, 0, 4, 12, 8, 12), IntegerProperty.create("rotation", 0, 15), POWERED);

    private static Block reg(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, id, block); }

    private static Properties of(float strength) { return Properties.of().strength(strength); }

    /** For blocks that do not fill their space. */
    private static Properties thin(float strength) { return of(strength).noOcclusion(); }

    private static BooleanProperty bool(String name) { return BooleanProperty.create(name); }

    private static Block shaped(String id, Properties p, VoxelShape shape, Property<?>... props) { return shaped(id, p, s -> shape, props); }

    private static Block shaped(String id, Properties p, Function<BlockState, VoxelShape> shape, Property<?>... props) {
        return reg(id, new ShapedBlock(p, shape, props));
    }

    private static Block carpet(String id) { return reg(id, new CarpetBlock(thin(0.1F))); }

    private static Block pot(String id) { return shaped(id, thin(0F), POT); }

    private static Block slab(String id, float strength) { return reg(id, new SlabBlock(thin(strength))); }

    private static Block stairs(String id, float strength) { return reg(id, new StairBlock(thin(strength))); }
}
