/*
 * Checks that BlockShapes turns a box authored facing north to the other three sides, that
 * horizontal gives one shape per horizontal direction, and that its pixel coordinates end up in
 * block units.
 */
package com.velnelio.block;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.junit.jupiter.api.Test;

/** Shapes authored facing north, turned to the other three sides. */
class BlockShapesTest {

    @Test
    void theSconceBoxTurnsWithItsWall() {
        // Read as x1, z1, x2, z2 in pixels: facing SOUTH, the z span 8..16 mirrors to 16-16..16-8
        // = 0..8, while x stays 5..11.
        assertArrayEquals(new double[]{5, 0, 11, 8}, BlockShapes.rotate(Direction.SOUTH, 5, 8, 11, 16));
        assertArrayEquals(new double[]{0, 5, 8, 11}, BlockShapes.rotate(Direction.EAST, 5, 8, 11, 16));
        assertArrayEquals(new double[]{8, 5, 16, 11}, BlockShapes.rotate(Direction.WEST, 5, 8, 11, 16));
        Map<Direction, VoxelShape> shapes = BlockShapes.horizontal(5, 3, 8, 11, 14, 16);
        assertEquals(4, shapes.size());
        AABB north = shapes.get(Direction.NORTH).bounds();
        assertEquals(8 / 16.0, north.minZ);
        assertEquals(3 / 16.0, north.minY);
    }
}
