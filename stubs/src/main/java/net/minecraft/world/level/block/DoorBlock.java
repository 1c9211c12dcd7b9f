// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

/** A two-block door; the two halves keep each other's facing, hinge and open state. */
public class DoorBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    public static final EnumProperty<DoorHingeSide> HINGE = BlockStateProperties.DOOR_HINGE;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    /**
     * Nothing here sets POWERED from a redstone signal, unlike Minecraft, where a powered
     * neighbour opens the door; here POWERED is only copied between the halves.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    private final BlockSetType type;

    public DoorBlock(BlockSetType type, Properties properties) {
        super(properties);
        this.type = type;
        registerDefaultState(ShapedBlock.defaults(defaultBlockState()));
    }

    @Override
    public MapCodec<? extends DoorBlock> codec() { return simpleCodec(p -> new DoorBlock(type, p)); }

    public BlockSetType type() { return type; }

    /** A door whose set type opens by hand, as wooden ones do. */
    public static boolean isWoodenDoor(BlockState state) {
        return state.getBlock() instanceof DoorBlock door && door.type.canOpenByHand();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, HALF, HINGE, OPEN, POWERED);
    }

    /** Shut, a thin slab on the side away from FACING; open, a thin slab along the hinge side. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        Direction facing = state.getValue(FACING);
        Direction side = !state.getValue(OPEN) ? facing.getOpposite()
                : state.getValue(HINGE) == DoorHingeSide.LEFT ? facing.getCounterClockWise() : facing.getClockWise();
        return ShapedBlock.slab(side, 3);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!type.canOpenByHand()) return InteractionResult.PASS;
        // Unlike Minecraft, no game event is sent for the opening or closing, here or in setOpen.
        boolean open = !state.getValue(OPEN);
        level.setBlock(pos, state.setValue(OPEN, open), 10);
        playSound(level, pos, open);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    public void setOpen(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (state.is(this) && state.getValue(OPEN) != open) {
            level.setBlock(pos, state.setValue(OPEN, open), 10);
            playSound(level, pos, open);
        }
    }

    private void playSound(Level level, BlockPos pos, boolean open) {
        // The sound has no source entity and a fixed pitch of 1, unlike Minecraft, which passes
        // the player and varies the pitch slightly.
        level.playSound(null, pos, open ? type.doorOpen() : type.doorClose(), SoundSource.BLOCKS, 1F, 1F);
    }

    /** Follows the other half, or goes when it is gone; the lower half also goes when it loses its floor. */
    @Override
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level,
                                     BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.getValue(HALF);
        if (dir.getAxis() == Direction.Axis.Y && (half == DoubleBlockHalf.LOWER) == (dir == Direction.UP)) {
            return neighbor.is(this) && neighbor.getValue(HALF) != half
                    ? state.setValue(FACING, neighbor.getValue(FACING)).setValue(HINGE, neighbor.getValue(HINGE))
                            .setValue(OPEN, neighbor.getValue(OPEN)).setValue(POWERED, neighbor.getValue(POWERED))
                    : Blocks.AIR.defaultBlockState();
        }
        return half == DoubleBlockHalf.LOWER && dir == Direction.DOWN && !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState() : super.updateShape(state, dir, neighbor, level, pos, neighborPos);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? below.isFaceSturdy(level, pos.below(), Direction.UP) : below.is(this);
    }

    /** Faces the way the placer looks, when there is room for the upper half. */
    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // HINGE, OPEN and POWERED keep their defaults here, unlike Minecraft, which picks the
        // hinge from the neighbouring blocks and the click point and opens a door placed next to a
        // redstone signal.
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();
        return pos.getY() < level.getMaxBuildHeight() - 1 && level.getBlockState(pos.above()).canBeReplaced()
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), UPDATE_ALL);
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) { return ShapedBlock.rotated(state, rotation); }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) { return ShapedBlock.mirrored(state, mirror); }
}
