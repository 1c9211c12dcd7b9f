// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import org.jetbrains.annotations.Nullable;

/**
 * One part of a structure, built in its own coordinates. Its orientation maps them into the world:
 * local +z is the facing's direction (NORTH: world z falls as local z grows; SOUTH: mirrored; EAST
 * and WEST: turned a quarter clockwise, WEST also mirrored), and block states turn with it.
 */
public abstract class StructurePiece {
    protected final StructurePieceType type;
    protected BoundingBox boundingBox;
    @Nullable
    private Direction orientation;
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.type = type;
        this.boundingBox = box;
    }

    /** A piece read back from its saved tag: box, orientation and depth. */
    protected StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getInt("GD"), box(tag.getIntArray("BB")));
        int o = tag.getInt("O");
        setOrientation(o < 0 ? null : Direction.from2DDataValue(o));
    }

    private static BoundingBox box(int[] a) {
        return a.length == 6 ? new BoundingBox(a[0], a[1], a[2], a[3], a[4], a[5]) : new BoundingBox(0, 0, 0, 0, 0, 0);
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag tag);

    public abstract void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
                                     BoundingBox box, ChunkPos chunkPos, BlockPos pivot);

    public BoundingBox getBoundingBox() { return boundingBox; }

    public StructurePieceType getType() { return type; }

    /** The box of a w (across) by h by d (along the facing) piece with its corner at x, y, z. */
    public static BoundingBox makeBoundingBox(int x, int y, int z, Direction facing, int w, int h, int d) {
        return facing.getAxis() == Direction.Axis.Z
                ? new BoundingBox(x, y, z, x + w - 1, y + h - 1, z + d - 1)
                : new BoundingBox(x, y, z, x + d - 1, y + h - 1, z + w - 1);
    }

    protected void setOrientation(@Nullable Direction facing) {
        orientation = facing;
        mirror = facing == Direction.SOUTH || facing == Direction.WEST ? Mirror.LEFT_RIGHT : Mirror.NONE;
        rotation = facing == Direction.EAST || facing == Direction.WEST ? Rotation.CLOCKWISE_90 : Rotation.NONE;
    }

    public Mirror getMirror() { return mirror; }

    public Rotation getRotation() { return rotation; }

    protected int getWorldX(int x, int z) {
        if (orientation == null) return x;
        return switch (orientation) {
            case WEST -> boundingBox.maxX() - z;
            case EAST -> boundingBox.minX() + z;
            default -> boundingBox.minX() + x;
        };
    }

    protected int getWorldY(int y) { return orientation == null ? y : y + boundingBox.minY(); }

    protected int getWorldZ(int x, int z) {
        if (orientation == null) return z;
        return switch (orientation) {
            case NORTH -> boundingBox.maxZ() - z;
            case SOUTH -> boundingBox.minZ() + z;
            default -> boundingBox.minZ() + x;
        };
    }

    protected BlockPos getWorldPos(int x, int y, int z) { return new BlockPos(getWorldX(x, z), getWorldY(y), getWorldZ(x, z)); }

    /** Sets the turned state at a local position, if it lies inside the box being generated. */
    protected void placeBlock(WorldGenLevel level, BlockState state, int x, int y, int z, BoundingBox box) {
        BlockPos p = getWorldPos(x, y, z);
        if (!box.isInside(p)) return;
        if (mirror != Mirror.NONE) state = state.mirror(mirror);
        if (rotation != Rotation.NONE) state = state.rotate(rotation);
        level.setBlock(p, state, Block.UPDATE_CLIENTS);
    }

    /** Fills downward from a local position through air and water, to carry the piece on the ground. */
    protected void fillColumnDown(WorldGenLevel level, BlockState state, int x, int startY, int z, BoundingBox box) {
        BlockPos p = getWorldPos(x, startY, z);
        if (!box.isInside(p)) return;
        while (p.getY() > level.getMinBuildHeight() + 1 && (level.getBlockState(p).isAir() || level.getBlockState(p).is(Blocks.WATER))) {
            level.setBlock(p, state, Block.UPDATE_CLIENTS);
            p = p.below();
        }
    }
}
