// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Fallable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** A block falling as an entity: it drops with gravity and sets itself down where it lands. */
public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.COBBLESTONE.defaultBlockState();
    public int time;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }

    /** Takes the block at pos out of the world and makes it fall, as the given state. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        e.blockState = state;
        e.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        e.setOldPosAndRot();
        // The emptied spot is always set to air here, whereas Minecraft's fall leaves the block's
        // fluid, such as water from a waterlogged block, in its place.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.addFreshEntity(e);
        return e;
    }

    public BlockState getBlockState() { return blockState; }

    @Override
    public void tick() {
        super.tick();
        time++;
        Vec3 v = getDeltaMovement();
        if (!isNoGravity()) setDeltaMovement(v.x, v.y - 0.04, v.z);
        move(getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (level().isClientSide) return;
        BlockPos at = blockPosition();
        if (onGround()) {
            discard();
            if (level().getBlockState(at).canBeReplaced()) {
                level().setBlock(at, blockState, Block.UPDATE_ALL);
                if (blockState.getBlock() instanceof Fallable f) f.onLand(level(), at, blockState, level().getBlockState(at), this);
            } else if (blockState.getBlock() instanceof Fallable f) {
                f.onBrokenAfterFall(level(), at, this);
            }
        } else if (time > 600) {
            // Removed after 600 ticks without dropping anything, whereas Minecraft's class can
            // drop the block and removes it sooner outside the build height.
            discard();
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        blockState = NbtUtils.readBlockState(level().holderLookup(Registries.BLOCK), tag.getCompound("BlockState"));
        time = tag.getInt("Time");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.put("BlockState", NbtUtils.writeBlockState(blockState));
        tag.putInt("Time", time);
    }
}
