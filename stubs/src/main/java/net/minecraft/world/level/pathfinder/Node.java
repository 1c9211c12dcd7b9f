// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

/** A place a mob can stand: the block its feet are in (the north-west column of a wide mob's footprint). */
public class Node {
    public final int x, y, z;
    /** The path length from the start to here. */
    public float walkedDistance;
    /** The height of the floor the mob stands on here. */
    public double floor;
    float h;
    Node cameFrom;

    public Node(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos asBlockPos() { return new BlockPos(x, y, z); }

    public float distanceTo(BlockPos p) {
        float dx = p.getX() - x, dy = p.getY() - y, dz = p.getZ() - z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public int distanceManhattan(BlockPos p) { return Math.abs(p.getX() - x) + Math.abs(p.getY() - y) + Math.abs(p.getZ() - z); }

    long key() { return BlockPos.asLong(x, y, z); }

    @Override
    public String toString() { return "Node{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
