/*
 * Places the house a structure start lays out, rebuilding its whole layout from one saved seed
 * instead of storing blocks. The seed drives a java.util.Random through rng into
 * MansionPlan.build, and the plan's palette strings are parsed once into block states. postProcess
 * writes every plan cell that falls inside the chunk box, recomputes connecting blocks from their
 * plan neighbours, lays stone bricks under founded columns, and then applies the plan's features:
 * loot tables, documents, lectern books and a spawned JekyllEntity. house turns the plan's SPOT
 * and MARK features into a HouseInfo in world coordinates, and buildNow runs postProcess over
 * every chunk the bounds touch.
 */
package com.velnelio.world;

import com.velnelio.VelneLio;
import com.velnelio.entity.JekyllEntity;
import com.velnelio.registry.ModEntities;
import com.velnelio.registry.ModWorldgen;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.IntUnaryOperator;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The placed house, regenerated from the plan its seed produces.
 */
public class MansionPiece extends StructurePiece {

    /**
     * The only state this class writes to the tag. plan and states are recomputed from it, so a
     * reloaded piece rebuilds the same layout only while MansionPlan.build gives the same result
     * for the same generator.
     */
    private final long seed;
    /**
     * Not saved. It stays null after construction or loading and is filled on the first call to
     * plan().
     */
    private transient MansionPlan plan;
    /**
     * Parsed palette, indexed the same way as plan().palette(). A null entry means that cell is
     * left as it is.
     */
    private transient BlockState[] states;

    /**
     * The box comes from the plan's fixed W, H and D extents turned toward facing. setOrientation
     * also fixes how getWorldPos maps plan coordinates to the world.
     */
    public MansionPiece(long seed, int x, int y, int z, Direction facing) {
        super(ModWorldgen.MANSION_PIECE.get(), 0,
                makeBoundingBox(x, y, z, facing, MansionPlan.W, MansionPlan.H, MansionPlan.D));
        this.seed = seed;
        setOrientation(facing);
    }

    /**
     * The superclass restores the bounds and orientation from the tag, so only the seed is read
     * here.
     */
    public MansionPiece(CompoundTag tag) {
        super(ModWorldgen.MANSION_PIECE.get(), tag);
        this.seed = tag.getLong("Seed");
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag) {
        tag.putLong("Seed", seed);
    }

    /**
     * Returns a picker in the range 0 to n - 1. A bound of 1 or less returns 0 without drawing, so
     * such calls leave the sequence unchanged and never pass a zero or negative bound to nextInt.
     */
    static IntUnaryOperator rng(long seed) {
        Random random = new Random(seed);
        return n -> n <= 1 ? 0 : random.nextInt(n);
    }

    /** Built lazily from the seed; only the seed is saved. */
    public MansionPlan plan() {
        if (plan == null) plan = MansionPlan.build(rng(seed));
        return plan;
    }

    /**
     * Entries are parsed in palette order, so states()[i] is the block for palette index i as
     * returned by plan().paletteIndex.
     */
    public BlockState[] states() {
        if (states == null) {
            List<String> pal = plan().palette();
            states = new BlockState[pal.size()];
            for (int i = 0; i < pal.size(); i++) states[i] = parse(pal.get(i));
        }
        return states;
    }

    /**
     * An empty string gives null, which postProcess skips and joins treats as no neighbour. A
     * string that fails to parse is logged and becomes air, so generation goes on.
     */
    public static BlockState parse(String s) {
        if (s.isEmpty()) return null;
        try {
            return BlockStateParser.parseForBlock(
                    BuiltInRegistries.BLOCK.asLookup(), s, false).blockState();
        } catch (CommandSyntaxException e) {
            VelneLio.LOGGER.error("Bad block in the doctor's house: {} ({})", s, e.getMessage());
            return Blocks.AIR.defaultBlockState();
        }
    }

    /**
     * Converts plan coordinates to an immutable world position.
     */
    public BlockPos world(int x, int y, int z) {
        // getWorldPos applies the piece's origin, mirror and rotation. immutable() gives a
        // position that features and HouseInfo can keep.
        return getWorldPos(x, y, z).immutable();
    }

    /** Maps a plan-local direction to the piece's world orientation. */
    public Direction worldDirection(Direction local) {
        // The mirror is applied before the rotation. For example, with no mirror and CLOCKWISE_90,
        // local NORTH becomes EAST.
        return getRotation().rotate(getMirror().mirror(local));
    }

    /**
     * Called once per chunk, with box limited to that chunk. Every write is clipped to box, so
     * each chunk fills only its own share of the house.
     */
    @Override
    public void postProcess(WorldGenLevel level, StructureManager structures,
                            ChunkGenerator generator, RandomSource random,
                            BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
        MansionPlan p = plan();
        BlockState[] st = states();

        for (int x = 0; x < MansionPlan.W; x++) {
            for (int z = 0; z < MansionPlan.D; z++) {
                BlockPos col = getWorldPos(x, 0, z);
                // Only the horizontal position matters for skipping a column, so the test borrows
                // box.minY(). placeBlock clips y on its own.
                if (!box.isInside(col.getX(), box.minY(), col.getZ())) continue;
                for (int y = 0; y < MansionPlan.H; y++) {
                    int i = p.paletteIndex(x, y, z);
                    BlockState s = st[i];
                    // Neighbours are read from the plan, not the world, so the connections come
                    // out the same whichever chunk generates first. placeBlock then turns the
                    // state to the piece's orientation.
                    if (s != null) placeBlock(level, connect(s, x, y, z), x, y, z, box);
                }
                // Founded columns are filled with stone bricks from just under the floor downward,
                // closing gaps beneath the house on uneven ground.
                if (p.founded(x, z)) {
                    fillColumnDown(level, Blocks.STONE_BRICKS.defaultBlockState(), x, -1, z, box);
                }
            }
        }

        // Features run after this chunk's blocks are placed, so their containers and lecterns
        // already exist. Each feature is handled only in the chunk whose box holds it.
        for (MansionPlan.Feature f : p.features()) {
            BlockPos at = world(f.x(), f.y(), f.z());
            if (box.isInside(at)) feature(level, random, f, at, box);
        }
    }

    /**
     * Re-derives the connection properties of bars, panes, fences and walls
     * from their neighbours in the plan.
     */
    private BlockState connect(BlockState s, int x, int y, int z) {
        Block b = s.getBlock();
        if (b instanceof CrossCollisionBlock) {
            // North is read from z + 1 and south from z - 1, east from x + 1 and west from x - 1,
            // all in plan space. Each side is passed the neighbour's face that looks back at this
            // block.
            return s
                    .setValue(CrossCollisionBlock.NORTH, joins(s, x, y, z + 1, Direction.SOUTH))
                    .setValue(CrossCollisionBlock.SOUTH, joins(s, x, y, z - 1, Direction.NORTH))
                    .setValue(CrossCollisionBlock.EAST, joins(s, x + 1, y, z, Direction.WEST))
                    .setValue(CrossCollisionBlock.WEST, joins(s, x - 1, y, z, Direction.EAST));
        }
        if (b instanceof WallBlock) {
            // Walls get LOW sides where they join, and the centre post is always raised.
            return s
                    .setValue(WallBlock.NORTH_WALL, joins(s, x, y, z + 1, Direction.SOUTH) ? WallSide.LOW : WallSide.NONE)
                    .setValue(WallBlock.SOUTH_WALL, joins(s, x, y, z - 1, Direction.NORTH) ? WallSide.LOW : WallSide.NONE)
                    .setValue(WallBlock.EAST_WALL, joins(s, x + 1, y, z, Direction.WEST) ? WallSide.LOW : WallSide.NONE)
                    .setValue(WallBlock.WEST_WALL, joins(s, x - 1, y, z, Direction.EAST) ? WallSide.LOW : WallSide.NONE)
                    .setValue(WallBlock.UP, true);
        }
        return s;
    }

    private boolean joins(BlockState self, int x, int y, int z, Direction face) {
        // A neighbour outside the plan's extents counts like air and never joins.
        BlockState n = MansionPlan.inside(x, y, z)
                ? states()[plan().paletteIndex(x, y, z)] : null;
        if (n == null || n.isAir()) return false;
        Block sb = self.getBlock();
        Block nb = n.getBlock();
        // Bars join bars, fences join fences and walls join walls, whatever their shape.
        if ((sb instanceof IronBarsBlock && nb instanceof IronBarsBlock)
                || (sb instanceof FenceBlock && nb instanceof FenceBlock)
                || (sb instanceof WallBlock && nb instanceof WallBlock)) return true;
        // A fence joins a full-collision block only if the block's face toward it is sturdy. Any
        // other shape fails both tests and gives false. Shapes are checked in EmptyBlockGetter at
        // ZERO, so only the state itself is judged.
        if (sb instanceof FenceBlock && !(nb instanceof FenceBlock)) {
            if (n.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE,
                    BlockPos.ZERO)) return n.isFaceSturdy(EmptyBlockGetter.INSTANCE, BlockPos.ZERO, face);
            return n.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        }
        // Bars and walls next to a different block join only a full-collision block.
        return n.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
    }

    private void feature(WorldGenLevel level, RandomSource random,
                         MansionPlan.Feature f, BlockPos at, BoundingBox box) {
        switch (f.type()) {
            // The table is named by the feature's data under chests/. The container fills from it
            // when first opened.
            case LOOT -> RandomizableContainer.setBlockEntityLootTable(
                    level, random, at, lootTable(f.data()));
            case DOCUMENT -> {
                BlockEntity be = level.getBlockEntity(at);
                ItemStack doc = item(f.data());
                if (be instanceof Container c && !doc.isEmpty()) {
                    // The item goes into one random slot. An unknown item id gives an empty stack,
                    // and nothing is placed.
                    c.setItem(random.nextInt(c.getContainerSize()), doc);
                }
            }
            case LECTERN -> {
                ItemStack doc = item(f.data());
                if (level.getBlockEntity(at) instanceof LecternBlockEntity lectern && !doc.isEmpty()) {
                    lectern.setBook(doc);
                    BlockState s = level.getBlockState(at);
                    // HAS_BOOK makes the block show the book it now holds.
                    if (s.hasProperty(LecternBlock.HAS_BOOK)) level.setBlock(at, s.setValue(LecternBlock.HAS_BOOK, true), Block.UPDATE_CLIENTS);
                }
            }
            case DOCTOR -> {
                // The JekyllEntity is given a HouseInfo whose home is this feature's world
                // position.
                JekyllEntity j = JekyllEntity.ofHouse(
                        ModEntities.DR_JEKYLL.get(), level.getLevel(), house(at));
                level.addFreshEntityWithPassengers(j);
            }
            default -> {}
        }
    }

    /**
     * Builds the house at the given origin right away, chunk by chunk.
     */
    public static MansionPiece buildNow(ServerLevel level, BlockPos origin,
                                        long seed, Direction facing) {
        MansionPiece piece = new MansionPiece(seed, origin.getX(), origin.getY(), origin.getZ(), facing);
        BoundingBox bb = piece.getBoundingBox();
        // Chunk coordinates come from shifting the block coordinates right by 4. For example, x
        // from -5 to 40 covers chunks -1 through 2.
        for (int cx = bb.minX() >> 4; cx <= bb.maxX() >> 4; cx++) {
            for (int cz = bb.minZ() >> 4; cz <= bb.maxZ() >> 4; cz++) {
                level.getChunk(cx, cz); // make sure the chunk is loaded
                ChunkPos cp = new ChunkPos(cx, cz);
                // Each pass covers one chunk across the whole build height, so it writes only that
                // chunk's part of the house.
                BoundingBox box = new BoundingBox(
                        cp.getMinBlockX(), level.getMinBuildHeight(), cp.getMinBlockZ(),
                        cp.getMaxBlockX(), level.getMaxBuildHeight() - 1, cp.getMaxBlockZ());
                // origin is passed as the pivot, which postProcess here does not read.
                // level.random supplies the randomness for the features.
                piece.postProcess(level, level.structureManager(),
                        level.getChunkSource().getGenerator(), level.random, box, cp, origin);
            }
        }
        return piece;
    }

    public static ResourceKey<LootTable> lootTable(String name) {
        // Prefixes chests/ to the name, so the name study gives the path chests/study for
        // VelneLio.id.
        return ResourceKey.create(Registries.LOOT_TABLE, VelneLio.id("chests/" + name));
    }

    private static ItemStack item(String id) {
        // Ids that fail to parse or are not registered give ItemStack.EMPTY, which the DOCUMENT
        // and LECTERN cases check before placing anything.
        ResourceLocation rl = ResourceLocation.tryParse(id);
        return rl != null && BuiltInRegistries.ITEM.containsKey(rl)
                ? new ItemStack(BuiltInRegistries.ITEM.get(rl)) : ItemStack.EMPTY;
    }

    /** Collects the plan's spots and marks in world coordinates. */
    public HouseInfo house(BlockPos home) {
        List<HouseInfo.Spot> spots = new ArrayList<>();
        List<HouseInfo.Mark> marks = new ArrayList<>();
        // Only SPOT and MARK features are read. SPOT data is a Room name, and MARK data is
        // kind:facing:stage, so CLAW:east:2 gives a CLAW mark facing worldDirection(EAST) at stage
        // 2. An unknown room or kind name throws here, whereas HouseInfo.load skips such entries.
        for (MansionPlan.Feature f : plan().features()) {
            BlockPos at = world(f.x(), f.y(), f.z());
            if (f.type() == MansionPlan.FeatureType.SPOT) {
                spots.add(new HouseInfo.Spot(at, HouseInfo.Room.valueOf(f.data())));
            } else if (f.type() == MansionPlan.FeatureType.MARK) {
                String[] d = f.data().split(":");
                // An unknown direction name falls back to NORTH, which is then rotated to world
                // orientation like every other facing.
                Direction local = Direction.byName(d[1]);
                marks.add(new HouseInfo.Mark(at,
                        HouseInfo.MarkKind.valueOf(d[0]),
                        worldDirection(local == null ? Direction.NORTH : local),
                        Integer.parseInt(d[2])));
            }
        }
        // The piece's bounding box becomes the house bounds, so HouseInfo.inside covers the full
        // footprint.
        return new HouseInfo(home, spots, marks, getBoundingBox());
    }
}
