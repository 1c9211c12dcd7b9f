// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A found way: its nodes, how far along the mob is, and whether it ends at the target. */
public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.reached = reached;
    }

    public boolean isDone() { return nextNodeIndex >= nodes.size(); }

    public boolean canReach() { return reached; }

    public BlockPos getTarget() { return target; }

    public int getNodeCount() { return nodes.size(); }

    public Node getNode(int i) { return nodes.get(i); }

    public Node getEndNode() { return nodes.get(nodes.size() - 1); }

    public int getNextNodeIndex() { return nextNodeIndex; }

    public void advance() { nextNodeIndex++; }

    /** Where the entity's centre goes at node i: the middle of its footprint, on the node's floor. */
    public Vec3 getEntityPosAtNode(Entity e, int i) {
        Node n = nodes.get(i);
        double half = (int) (e.getBbWidth() + 1F) * 0.5;
        return new Vec3(n.x + half, n.floor, n.z + half);
    }

    public Vec3 getNextEntityPos(Entity e) { return getEntityPosAtNode(e, nextNodeIndex); }

    @Override
    public String toString() { return "Path(length=" + nodes.size() + ")"; }
}
