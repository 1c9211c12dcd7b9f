package com.velnelio.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockShapes {

    private BlockShapes() {}

    /**
     * Generates a horizontal-facing voxel shape map for blocks built from one or more
     * axis-aligned boxes defined in the NORTH orientation:
     * {@code x0,y0,z0, x1,y1,z1} with coordinates in 0..16.
     * The other horizontal directions are rotated from it.
     */
    public static Map<Direction, VoxelShape> horizontal(double... boxes) {
        // Only the four horizontal directions are filled, so a lookup with UP or DOWN returns
        // null.
        Map<Direction, VoxelShape> out = new EnumMap<>(Direction.class);
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            VoxelShape shape = Shapes.empty();
            // Boxes are read in groups of six. A trailing partial group throws, and no boxes at
            // all gives an empty shape for every direction.
            for (int i = 0; i < boxes.length; i += 6) {
                double[] r = rotate(dir, boxes[i], boxes[i + 2], boxes[i + 3], boxes[i + 5]);
                shape = Shapes.or(shape, Block.box(r[0], boxes[i + 1], r[1], r[2], boxes[i + 4], r[3]));
            }
            out.put(dir, shape.optimize());
        }
        return out;
    }

    // Rotate (x0,z0,x1,z1) given as a NORTH-facing box onto another horizontal direction.
    static double[] rotate(Direction d, double x0, double z0, double x1, double z1) {
        return switch (d) {
            // The subtractions also swap which bound is min, so boxes stay ordered. The sconce box
            // x5..11 z8..16 becomes x5..11 z0..8 here, and x0..8 z5..11 for EAST.
            case SOUTH -> new double[]{16 - x1, 16 - z1, 16 - x0, 16 - z0};
            case EAST  -> new double[]{16 - z1, x0, 16 - z0, x1};
            case WEST  -> new double[]{z0, 16 - x1, z1, 16 - x0};
            // NORTH is the authored orientation and passes through unchanged.
            default    -> new double[]{x0, z0, x1, z1};
        };
    }

    /** Shared full-block collision shape. */
    public static VoxelShape full() {
        return Shapes.block();
    }

    /** Shared zero (no-collision) shape. */
    public static VoxelShape empty() {
        return Shapes.empty();
    }
}
