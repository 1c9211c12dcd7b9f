// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import org.jetbrains.annotations.Nullable;

/** The six block faces. Yaw 0 looks SOUTH (+z), 90 looks WEST. */
public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, -1, Axis.Y),
    UP(0, 1, 0, -1, Axis.Y),
    NORTH(0, 0, -1, 2, Axis.Z),
    SOUTH(0, 0, 1, 0, Axis.Z),
    WEST(-1, 0, 0, 1, Axis.X),
    EAST(1, 0, 0, 3, Axis.X);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final int data2d;
    private final Axis axis;

    Direction(int stepX, int stepY, int stepZ, int data2d, Axis axis) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.data2d = data2d;
        this.axis = axis;
    }

    public int getStepX() { return stepX; }

    public int getStepY() { return stepY; }

    public int getStepZ() { return stepZ; }

    public Axis getAxis() { return axis; }

    public String getName() { return name().toLowerCase(); }

    @Override
    public String getSerializedName() { return getName(); }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** Clockwise seen from above: NORTH, EAST, SOUTH, WEST. */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }

    /** SOUTH 0, WEST 1, NORTH 2, EAST 3; -1 for UP and DOWN. */
    public int get2DDataValue() { return data2d; }

    public static Direction from2DDataValue(int value) { return BY_2D[Math.abs(value % 4)]; }

    /** The horizontal direction an entity with this yaw looks in. */
    public static Direction fromYRot(double yRot) {
        return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3);
    }

    @Nullable
    public static Direction byName(@Nullable String name) {
        if (name == null) return null;
        for (Direction d : values()) if (d.getName().equals(name)) return d;
        return null;
    }

    /** The direction closest to the vector. */
    public static Direction getNearest(double x, double y, double z) {
        // For a zero vector every dot product is 0, which beats the negative-infinity start, so
        // DOWN comes back; the game starts from the smallest positive float instead and keeps
        // NORTH for that vector.
        Direction best = NORTH;
        double most = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (dot > most) {
                most = dot;
                best = d;
            }
        }
        return best;
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public boolean isHorizontal() { return this != Y; }

        public double choose(double x, double y, double z) {
            return this == X ? x : this == Y ? y : z;
        }

        @Override
        public String getSerializedName() { return name().toLowerCase(); }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        private static final List<Direction> FACES = List.of(NORTH, EAST, SOUTH, WEST);

        public Direction getRandomDirection(RandomSource random) {
            return FACES.get(random.nextInt(FACES.size()));
        }

        @Override
        public Iterator<Direction> iterator() { return FACES.iterator(); }
    }
}
