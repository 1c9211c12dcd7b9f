package com.velnelio.entity.ai;

import com.velnelio.entity.JekyllEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;

/**
 * Opens wooden doors on his path and closes them behind him.
 *
 * <p>A door is opened when it lies on the next few path nodes and is close
 * enough, and closed again once nothing is standing in the doorway and he has
 * stepped clear of it.
 * <p>Only doors he opened himself are ever closed by him.
 */
public final class DoorManners {

    /** How near a door has to be before he opens it. */
    static final double OPEN_REACH = 2.2D;
    /** How far he has to be from a doorway before the door is shut. */
    static final double CLOSE_DISTANCE = 1.9D;

    /**
     * Only doors this entity opened are tracked, and only those are ever shut.
     */
    private final JekyllEntity doctor;
    /** Doors he opened, so only his are shut and not someone else's. */
    private final Set<BlockPos> opened = new HashSet<>();

    public DoorManners(final JekyllEntity doctor) {
        this.doctor = doctor;
    }

    /**
     * @param lower the lower half of a door
     * @return {@code true} if this door is one he opened himself and has not shut yet
     */
    public boolean holdsOpen(final BlockPos lower) {
        return opened.contains(lower);
    }

    public void tick(final ServerLevel level) {
        final Path path = doctor.getNavigation().getPath();
        /*
         * Only the next few nodes of the path (and the block above each) are
         * considered, not doors further along it.
         */
        final List<BlockPos> ahead = new ArrayList<>();
        if (path != null && !path.isDone()) {
            // At most four nodes are looked at, starting with the next one. For example, with next
            // index 3 and a path of 5 nodes, only nodes 3 and 4 are checked.
            for (int i = path.getNextNodeIndex();
                    i < Math.min(path.getNextNodeIndex() + 4, path.getNodeCount());
                    i++) {
                final BlockPos node = path.getNode(i).asBlockPos();
                ahead.add(node);
                // The block above each node is added too, so a door is caught by either of its
                // halves.
                ahead.add(node.above());
            }
        }

        /* 1. Open closed wooden doors just ahead of him. */
        for (final BlockPos p : ahead) {
            final BlockState s = level.getBlockState(p);
            // A door that is already open is skipped and never recorded, so he will never close
            // it.
            if (!DoorBlock.isWoodenDoor(s) || s.getValue(DoorBlock.OPEN)) {
                continue;
            }
            if (horizontalDistance(p) > OPEN_REACH) {
                continue;
            }
            /* Both leaves of a double door, not just the one on the path. */
            final BlockPos lower = lower(p, s);
            for (final BlockPos leaf : leaves(level, lower)) {
                final BlockState ls = level.getBlockState(leaf);
                if (ls.getBlock() instanceof DoorBlock door
                        && !ls.getValue(DoorBlock.OPEN)) {
                    // Only leaves that were shut a moment ago are opened and recorded. The
                    // position is stored immutable because it is a set key.
                    door.setOpen(doctor, level, ls, leaf, true);
                    opened.add(leaf.immutable());
                }
            }
        }

        /*
         * 2. Close the ones behind him, once he has stepped clear and nothing is
         *    standing in the doorway.
         */
        final Iterator<BlockPos> it = opened.iterator();
        final List<BlockPos> toClose = new ArrayList<>();
        while (it.hasNext()) {
            final BlockPos lower = it.next();
            final BlockState s = level.getBlockState(lower);
            // If the block is no longer a door or has been shut by something else, it is dropped
            // from tracking without any action.
            if (!(s.getBlock() instanceof DoorBlock) || !s.getValue(DoorBlock.OPEN)) {
                /* Gone or already shut, no longer his business. */
                it.remove();
                continue;
            }
            /*
             * Stand clear of the whole doorway, not one leaf of it: for a double
             * door every leaf has to be clear.
             */
            boolean waiting = false;
            for (final BlockPos leaf : doorway(level, lower)) {
                // If any leaf, or the block above it, is one of the next path nodes, he is still
                // about to pass through, so the door stays open.
                if (ahead.contains(leaf) || ahead.contains(leaf.above())) {
                    waiting = true;
                    break;
                }
                // Distance is measured to the block centre and ignores height. CLOSE_DISTANCE is
                // below OPEN_REACH, so a door he has just opened is not shut on the same tick.
                if (horizontalDistance(leaf) < CLOSE_DISTANCE || occupied(level, leaf)) {
                    waiting = true;
                    break;
                }
            }
            if (waiting) {
                continue;
            }
            // The door is removed from the set before it is shut, so holdsOpen already reports
            // false for it when setOpen runs.
            toClose.add(lower);
            it.remove();
        }
        for (final BlockPos lower : toClose) {
            final BlockState s = level.getBlockState(lower);
            if (s.getBlock() instanceof DoorBlock door) {
                door.setOpen(doctor, level, s, lower, false);
            }
        }
    }

    /** Every block in the opening, one for a single door and both leaves for a double. */
    private static List<BlockPos> doorway(final ServerLevel level, final BlockPos lower) {
        final List<BlockPos> out = leaves(level, lower);
        // This list is empty only when no door stands at lower. The position itself is still
        // checked in that case.
        if (out.isEmpty()) {
            out.add(lower);
        }
        return out;
    }

    private double horizontalDistance(final BlockPos p) {
        // The +0.5 targets the block centre. Y is ignored, so a door a floor above or below can
        // still count as near.
        final double dx = doctor.getX() - (p.getX() + 0.5D);
        final double dz = doctor.getZ() - (p.getZ() + 0.5D);
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** Any other living, non-spectator entity standing in the two blocks of the opening. */
    private boolean occupied(final ServerLevel level, final BlockPos lower) {
        // A one-block box stretched one block upward covers both door halves. Passing doctor to
        // getEntities leaves him out of the result.
        final AABB doorway = new AABB(lower).expandTowards(0.0D, 1.0D, 0.0D);
        for (final Entity e : level.getEntities(doctor, doorway)) {
            if (e.isAlive() && !e.isSpectator()) {
                return true;
            }
        }
        return false;
    }

    /** The lower half of {@code p}'s door, whichever part of it {@code p} is. */
    private static BlockPos lower(final BlockPos p, final BlockState s) {
        // For an upper half, the block below it is the lower half.
        return s.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER
                ? p.immutable()
                : p.below();
    }

    /**
     * The lower half of every door in this opening: the one at {@code lower} and,
     * when there is one, the second leaf of a double door beside it.
     *
     * <p>A double door is two blocks side by side, both facing the same way, with
     * opposite hinges.
     */
    static List<BlockPos> leaves(final ServerLevel level, final BlockPos lower) {
        final List<BlockPos> out = new ArrayList<>();
        final BlockState s = level.getBlockState(lower);
        if (!(s.getBlock() instanceof DoorBlock)) {
            return out;
        }
        out.add(lower.immutable());
        final Direction facing = s.getValue(DoorBlock.FACING);
        // With a LEFT hinge the partner leaf sits clockwise of facing; with a RIGHT hinge it sits
        // counter-clockwise.
        final Direction side = s.getValue(DoorBlock.HINGE) == DoorHingeSide.LEFT
                ? facing.getClockWise()
                : facing.getCounterClockWise();
        final BlockPos other = lower.relative(side);
        final BlockState o = level.getBlockState(other);
        // The same-block test comes first, so door properties are read from o only when o really
        // is the same door block.
        if (o.getBlock() == s.getBlock()
                && o.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER
                && o.getValue(DoorBlock.FACING) == facing
                && o.getValue(DoorBlock.HINGE) != s.getValue(DoorBlock.HINGE)) {
            out.add(other.immutable());
        }
        return out;
    }
}
