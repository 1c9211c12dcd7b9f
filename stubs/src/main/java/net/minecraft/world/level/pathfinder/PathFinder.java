// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/**
 * A* over the blocks a mob can stand in: it walks to the eight neighbours, steps or jumps up one
 * block, drops up to three, and passes doors when its navigation may open or pass them.
 */
public class PathFinder {
    private static final int MAX_DROP = 3;
    private final int maxVisitedNodes;
    private boolean canOpenDoors;
    private boolean canPassDoors;

    public PathFinder(int maxVisitedNodes) { this.maxVisitedNodes = maxVisitedNodes; }

    public void setDoorRules(boolean canOpenDoors, boolean canPassDoors) {
        this.canOpenDoors = canOpenDoors;
        this.canPassDoors = canPassDoors;
    }

    /**
     * The shortest way from the mob to the nearest target within range; when none is reached, the
     * way to the node closest to a target, with canReach false. Null when the mob has no footing.
     */
    @Nullable
    public Path findPath(Level level, Mob mob, Set<BlockPos> targets, float maxRange, int accuracy) {
        Search s = new Search(level, mob);
        int n = s.size;
        AABB box = mob.getBoundingBox();
        Node start = null;
        // As in the host: from half a block up (a stair's lower step), and from a corner of its box when its centre's block will not do.
        for (int y = Mth.floor(mob.getY() + 0.5); y >= Mth.floor(mob.getY()) - MAX_DROP && start == null; y--)
            for (double[] c : new double[][] {{mob.getX(), mob.getZ()}, {box.minX, box.minZ}, {box.minX, box.maxZ}, {box.maxX, box.minZ}, {box.maxX, box.maxZ}})
                if (start == null) start = s.node(Mth.floor(c[0] - n / 2.0 + 0.5), y, Mth.floor(c[1] - n / 2.0 + 0.5));
        if (start == null) return null;
        Map<Long, Node> open = new HashMap<>();
        PriorityQueue<Node> queue = new PriorityQueue<>((a, b) -> Float.compare(a.walkedDistance + a.h, b.walkedDistance + b.h));
        start.h = heuristic(start, targets);
        open.put(start.key(), start);
        queue.add(start);
        Node best = start;
        BlockPos reachedTarget = null;
        int visited = 0;
        Set<Long> closed = new java.util.HashSet<>();
        while (!queue.isEmpty() && visited < maxVisitedNodes) {
            Node cur = queue.poll();
            if (!closed.add(cur.key())) continue;
            visited++;
            for (BlockPos t : targets)
                if (cur.distanceManhattan(t) <= accuracy) {
                    reachedTarget = t;
                    break;
                }
            if (reachedTarget != null) {
                best = cur;
                break;
            }
            if (cur.h < best.h) best = cur;
            for (Node next : s.neighbours(cur)) {
                if (closed.contains(next.key()) || Math.abs(next.x - start.x) > maxRange || Math.abs(next.z - start.z) > maxRange) continue;
                float g = cur.walkedDistance + (float) Math.sqrt((next.x - cur.x) * (next.x - cur.x) + (next.floor - cur.floor) * (next.floor - cur.floor)
                        + (next.z - cur.z) * (next.z - cur.z));
                Node known = open.get(next.key());
                if (known != null && known.walkedDistance <= g) continue;
                next.walkedDistance = g;
                next.h = heuristic(next, targets);
                next.cameFrom = cur;
                open.put(next.key(), next);
                queue.add(next);
            }
        }
        List<Node> nodes = new ArrayList<>();
        for (Node p = best; p != null; p = p.cameFrom) nodes.add(p);
        Collections.reverse(nodes);
        BlockPos target = reachedTarget != null ? reachedTarget : nearest(best, targets);
        return new Path(nodes, target, reachedTarget != null);
    }

    private static float heuristic(Node n, Set<BlockPos> targets) {
        float h = Float.MAX_VALUE;
        for (BlockPos t : targets) h = Math.min(h, n.distanceTo(t));
        return h;
    }

    private static BlockPos nearest(Node n, Set<BlockPos> targets) {
        BlockPos best = null;
        for (BlockPos t : targets) if (best == null || n.distanceTo(t) < n.distanceTo(best)) best = t;
        return best;
    }

    /** The standing rules for one mob. */
    private final class Search {
        final Level level;
        final int size;
        final double width, height, climb;
        final Map<Long, Object> cache = new HashMap<>();

        Search(Level level, Mob mob) {
            this.level = level;
            this.size = (int) (mob.getBbWidth() + 1F);
            this.width = mob.getBbWidth();
            this.height = mob.getBbHeight();
            this.climb = Math.max(1.125, mob.maxUpStep());
        }

        /** The node at (x, y, z) when the mob can stand there, its feet in block y; else null. */
        @Nullable
        Node node(int x, int y, int z) {
            Object c = cache.computeIfAbsent(BlockPos.asLong(x, y, z), k -> {
                Node n = evaluate(x, y, z);
                return n == null ? Boolean.FALSE : n;
            });
            if (!(c instanceof Node n)) return null;
            Node copy = new Node(n.x, n.y, n.z);
            copy.floor = n.floor;
            return copy;
        }

        @Nullable
        private Node evaluate(int x, int y, int z) {
            double floor = Double.NEGATIVE_INFINITY;
            for (int cx = x; cx < x + size; cx++)
                for (int cz = z; cz < z + size; cz++) {
                    double below = top(cx, y - 1, cz), here = top(cx, y, cz);
                    if (below > y + 1.0E-3) return null;
                    if (here > y + 0.5 + 1.0E-3) here = Double.NEGATIVE_INFINITY;
                    floor = Math.max(floor, Math.max(below, here));
                }
            if (floor < y - 1.0E-3) return null;
            if (!clear(x, floor, z, height)) return null;
            Node n = new Node(x, y, z);
            n.floor = floor;
            return n;
        }

        /** The top of the block's collision within its own cell, in world y; -infinity when it has none. */
        private double top(int x, int y, int z) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = level.getBlockState(p);
            if (s.isAir() || passableDoor(s)) return Double.NEGATIVE_INFINITY;
            double top = Double.NEGATIVE_INFINITY;
            for (AABB a : s.getCollisionShape(level, p).toAabbs()) top = Math.max(top, y + a.maxY);
            return top;
        }

        private boolean passableDoor(BlockState s) {
            if (!(s.getBlock() instanceof DoorBlock)) return false;
            return s.getValue(DoorBlock.OPEN) ? canPassDoors : canOpenDoors && DoorBlock.isWoodenDoor(s);
        }

        /** Whether the mob's box, centred on the footprint, fits from feet y = floor up by h. */
        boolean clear(int x, double floor, int z, double h) {
            double cx = x + size / 2.0, cz = z + size / 2.0, r = width / 2.0 - 1.0E-3;
            AABB box = new AABB(cx - r, floor + 1.0E-3, cz - r, cx + r, floor + h, cz + r);
            for (BlockPos p : BlockPos.betweenClosed(Mth.floor(box.minX), Mth.floor(box.minY), Mth.floor(box.minZ),
                    Mth.floor(box.maxX), Mth.floor(box.maxY), Mth.floor(box.maxZ))) {
                BlockState s = level.getBlockState(p);
                if (s.isAir() || passableDoor(s)) continue;
                // A door it may not open blocks its whole doorway, not only the leaf's thin slab.
                if (s.getBlock() instanceof DoorBlock) return false;
                for (AABB a : s.getCollisionShape(level, p).toAabbs())
                    if (a.move(p.getX(), p.getY(), p.getZ()).intersects(box)) return false;
            }
            return true;
        }

        List<Node> neighbours(Node cur) {
            List<Node> out = new ArrayList<>();
            Node[] straight = new Node[4];
            int[][] dirs = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}, {1, -1}, {1, 1}, {-1, 1}, {-1, -1}};
            for (int i = 0; i < 8; i++) {
                int dx = dirs[i][0], dz = dirs[i][1];
                if (i >= 4 && (straight[i - 4] == null || straight[(i - 3) % 4] == null)) continue;
                Node next = step(cur, cur.x + dx, cur.z + dz);
                if (i < 4) straight[i] = next;
                if (next != null && (i < 4 || Math.abs(next.floor - cur.floor) < 1.0E-3)) out.add(next);
            }
            return out;
        }

        /** The node beside cur the mob can walk, climb or drop to, if any. */
        @Nullable
        private Node step(Node cur, int x, int z) {
            for (int y = cur.y + 1; y >= cur.y - MAX_DROP; y--) {
                Node n = node(x, y, z);
                if (n == null) continue;
                double rise = n.floor - cur.floor;
                if (rise > climb) continue;
                if (rise > 0 && !clear(cur.x, cur.floor, cur.z, height + rise)) continue;
                if (rise < 0 && !clear(x, n.floor, z, height - rise)) continue;
                return n;
            }
            return null;
        }
    }
}
