// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.IntUnaryOperator;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A vanilla block that needs nothing but its state properties and a shape; it also holds the
 * shape, default-state and turning helpers the stand-in's vanilla blocks share.
 */
class ShapedBlock extends Block {
    private static final Set<Object> DEFAULTS = Set.of(Direction.NORTH, Direction.Axis.Y, DoubleBlockHalf.LOWER, Half.BOTTOM,
            SlabType.BOTTOM, ChestType.SINGLE, StairsShape.STRAIGHT, BedPart.FOOT, DoorHingeSide.LEFT, WallSide.NONE);
    /** Block's constructor builds the states before this class's fields are set, so the properties wait here. */
    private static Property<?>[] pending;
    private final Function<BlockState, VoxelShape> shape;

    ShapedBlock(Properties properties, Function<BlockState, VoxelShape> shape, Property<?>... props) {
        super(stash(properties, props));
        this.shape = shape;
        registerDefaultState(defaults(defaultBlockState()));
    }

    private static Properties stash(Properties properties, Property<?>[] props) {
        pending = props;
        return properties;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(pending); }

    /** Changes the default value of one property. */
    <T extends Comparable<T>> ShapedBlock with(Property<T> p, T value) {
        registerDefaultState(defaultBlockState().setValue(p, value));
        return this;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return shape.apply(state); }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) { return rotated(state, rotation); }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) { return mirrored(state, mirror); }

    /** The plain defaults: false, the lowest number, and north, y, lower, bottom, single, straight, foot, left or none. */
    static BlockState defaults(BlockState s) {
        for (Property<?> p : s.getValues().keySet()) {
            Object v = p.getPossibleValues().get(0);
            if (v instanceof Boolean) v = false;
            else for (Object o : p.getPossibleValues()) if (DEFAULTS.contains(o)) v = o;
            s = with(s, p, v);
        }
        return s;
    }

    static BlockState rotated(BlockState s, Rotation r) {
        boolean quarter = r == Rotation.CLOCKWISE_90 || r == Rotation.COUNTERCLOCKWISE_90;
        return turn(s, r::rotate, quarter, i -> (i + 4 * r.ordinal()) & 15, false);
    }

    /** Mirrors directions, sides and 16-step rotations, and swaps left and right (hinges, chest halves). */
    static BlockState mirrored(BlockState s, Mirror m) {
        return m == Mirror.NONE ? s : turn(s, m::mirror, false, i -> ((m == Mirror.LEFT_RIGHT ? 8 : 16) - i) & 15, true);
    }

    /** Turns each direction value, each north/east/south/west side property, the axis and the 16-step rotation. */
    private static BlockState turn(BlockState s, UnaryOperator<Direction> f, boolean swapXZ, IntUnaryOperator spin, boolean flip) {
        StateDefinition<Block, BlockState> def = s.getBlock().getStateDefinition();
        BlockState out = s;
        for (Map.Entry<Property<?>, Comparable<?>> e : s.getValues().entrySet()) {
            Property<?> p = e.getKey();
            Object v = e.getValue();
            Direction side = Direction.byName(p.getName());
            if (side != null && side.getAxis().isHorizontal()) p = def.getProperty(f.apply(side).getName());
            else if (v instanceof Direction d) v = f.apply(d);
            else if (v instanceof Direction.Axis a && swapXZ && a != Direction.Axis.Y) v = a == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
            else if (p.getName().equals("rotation")) v = spin.applyAsInt((Integer) v);
            else if (flip && v instanceof DoorHingeSide h) v = h == DoorHingeSide.LEFT ? DoorHingeSide.RIGHT : DoorHingeSide.LEFT;
            else if (flip && v instanceof ChestType t && t != ChestType.SINGLE) v = t == ChestType.LEFT ? ChestType.RIGHT : ChestType.LEFT;
            out = with(out, p, v);
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState with(BlockState s, Property p, Object v) { return s.setValue(p, (Comparable) v); }

    /** A slab t sixteenths thick against face d. */
    static VoxelShape slab(Direction d, double t) {
        return switch (d) {
            case DOWN -> box(0, 0, 0, 16, t, 16);
            case UP -> box(0, 16 - t, 0, 16, 16, 16);
            case NORTH -> box(0, 0, 0, 16, 16, t);
            case SOUTH -> box(0, 0, 16 - t, 16, 16, 16);
            case WEST -> box(0, 0, 0, t, 16, 16);
            case EAST -> box(16 - t, 0, 0, 16, 16, 16);
        };
    }

    /** A centred post r sixteenths from the centre line, running through the block along the axis. */
    static VoxelShape post(Direction.Axis axis, double r) {
        double a = 8 - r, b = 8 + r;
        return switch (axis) {
            case X -> box(0, a, a, 16, b, b);
            case Y -> box(a, 0, a, b, 16, b);
            case Z -> box(a, a, 0, b, b, 16);
        };
    }

    /**
     * A post of half-width r and height h, with an arm of half-width a to each side whose property
     * (north, east, south, west) is true or a wall side other than none.
     */
    static VoxelShape cross(BlockState s, double r, double a, double h) {
        VoxelShape out = box(8 - r, 0, 8 - r, 8 + r, h, 8 + r);
        for (Direction d : Direction.Plane.HORIZONTAL) {
            Object v = s.getValues().get(s.getBlock().getStateDefinition().getProperty(d.getName()));
            int dx = 8 * d.getStepX(), dz = 8 * d.getStepZ();
            if (v == Boolean.TRUE || v instanceof WallSide w && w != WallSide.NONE)
                out = Shapes.or(out, box(Math.min(8 - a, 8 + dx), 0, Math.min(8 - a, 8 + dz), Math.max(8 + a, 8 + dx), h, Math.max(8 + a, 8 + dz)));
        }
        return out;
    }
}
