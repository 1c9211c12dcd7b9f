/*
 * Projectile that carries a block state synced to clients, so it can be rendered and shattered as
 * that block. When it strikes an entity other than its thrower, it deals DAMAGE scaled by the
 * hydeDamage config and, for a HydeEntity thrower, by its phase multiplier, and knocks the target
 * back if the hurt succeeds. Any hit except one on the thrower bursts block particles, plays the
 * impact sound and discards the projectile on the server. The block state is saved with the entity
 * and restored on load.
 */
package com.velnelio.entity;

import com.velnelio.config.JHConfig;
import com.velnelio.registry.ModSounds;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A chunk of block thrown by Mr. Hyde. Damages what it hits and shatters into particles of its block.
 *  Renders as that block. */
public class HurledDebrisEntity extends ThrowableProjectile {

    /**
     * Synced entity data, so the client renderer and the particles see the same block the server
     * holds.
     */
    private static final EntityDataAccessor<BlockState> DATA_BLOCK =
            SynchedEntityData.defineId(HurledDebrisEntity.class, EntityDataSerializers.BLOCK_STATE);

    public static final float DAMAGE = 9f;

    public HurledDebrisEntity(EntityType<? extends HurledDebrisEntity> type, Level level) {
        super(type, level);
    }

    public HurledDebrisEntity(EntityType<? extends HurledDebrisEntity> type, LivingEntity thrower, Level level,
                              BlockState block) {
        super(type, thrower, level);
        // Set after the super constructor, which is where synched data gets defined.
        entityData.set(DATA_BLOCK, block);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Cobblestone until a block is set, e.g. for debris built by the level-only constructor
        // and never given one.
        builder.define(DATA_BLOCK, Blocks.COBBLESTONE.defaultBlockState());
    }

    public BlockState block() {
        return entityData.get(DATA_BLOCK);
    }

    @Override
    protected double getDefaultGravity() {
        // Downward speed subtracted each tick.
        return 0.045;
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server discards it; the removal then reaches clients.
        if (!level().isClientSide && tickCount > 200) discard(); // still flying after 10 seconds
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        Entity e = result.getEntity();
        if (e == getOwner()) return;
        // E.g. hydeDamage 1.5 gives 13.5, and a phase multiplier of 1.2 would raise that to 16.2.
        float dmg = DAMAGE * (float) JHConfig.decimal(JHConfig.HYDE_DAMAGE, 1.0);
        if (getOwner() instanceof HydeEntity h) dmg *= h.phaseMultiplier();
        // The damage source names the debris and, when the owner is living, that owner; otherwise
        // the owner is null.
        if (e.hurt(damageSources().mobProjectile(this, getOwner() instanceof LivingEntity l ? l : null), dmg)
                && e instanceof LivingEntity le) {
            // Negating the motion pushes the target along the debris's horizontal flight.
            le.knockback(0.8, -getDeltaMovement().x, -getDeltaMovement().z);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Returning before the particles and discard lets the debris pass through its thrower;
        // onHitEntity skips the owner too.
        if (result.getType() == HitResult.Type.ENTITY
                && ((EntityHitResult) result).getEntity() == getOwner()) return; // the thrower itself doesn't stop it
        // On the client nothing further happens here.
        if (level() instanceof ServerLevel server) {
            server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, block()),
                    getX(), getY(), getZ(), 40, 0.3, 0.3, 0.3, 0.15);
            server.playSound(null, blockPosition(), ModSounds.HYDE_IMPACT.get(), SoundSource.HOSTILE, 1f, 1.3f);
            discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Stored under "Block" so readAdditionalSaveData can restore it.
        tag.put("Block", NbtUtils.writeBlockState(block()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Without the key, the cobblestone default stays.
        if (tag.contains("Block")) {
            entityData.set(DATA_BLOCK, NbtUtils.readBlockState(
                    level().holderLookup(Registries.BLOCK), tag.getCompound("Block")));
        }
    }
}
