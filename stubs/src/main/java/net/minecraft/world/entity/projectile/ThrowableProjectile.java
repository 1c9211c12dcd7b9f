// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** A thrown thing: it flies with gravity and drag until it hits an entity (not its thrower) or a block. */
public abstract class ThrowableProjectile extends Entity {
    @Nullable
    private UUID ownerId;
    @Nullable
    private Entity owner;

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity owner, Level level) {
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOldPosAndRot();
        setOwner(owner);
    }

    public void setOwner(@Nullable Entity owner) {
        this.owner = owner;
        this.ownerId = owner == null ? null : owner.getUUID();
    }

    @Nullable
    public Entity getOwner() {
        if (owner == null && ownerId != null && level() instanceof net.minecraft.server.level.ServerLevel s) owner = s.getEntity(ownerId);
        return owner;
    }

    /** Sets off along (x, y, z) at the speed, scattered by spread. */
    public void shoot(double x, double y, double z, float speed, float spread) {
        Vec3 v = new Vec3(x, y, z).normalize().add(random.nextGaussian() * 0.0075 * spread, random.nextGaussian() * 0.0075 * spread,
                random.nextGaussian() * 0.0075 * spread).scale(speed);
        setDeltaMovement(v);
        setYRot((float) (Mth.atan2(v.x, v.z) * Mth.RAD_TO_DEG));
        setXRot((float) (Mth.atan2(v.y, v.horizontalDistance()) * Mth.RAD_TO_DEG));
    }

    protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        Vec3 v = getDeltaMovement();
        HitResult hit = findHit(v);
        if (hit != null) {
            onHit(hit);
            if (isRemoved()) return;
        }
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        // Drag is always 0.99 here, whereas Minecraft's throwable slows to 0.8 in water.
        setDeltaMovement(v.scale(0.99).add(0, isNoGravity() ? 0 : -getDefaultGravity(), 0));
    }

    /** The first entity or block collision box along this tick's move, if any. */
    @Nullable
    private HitResult findHit(Vec3 v) {
        AABB box = getBoundingBox();
        Vec3 moved = Entity.collide(box, v, collisions(box.expandTowards(v.x, v.y, v.z).inflate(1.0)));
        boolean blocked = moved.distanceToSqr(v) > 1.0E-7;
        AABB path = box.expandTowards(moved.x, moved.y, moved.z).inflate(0.3);
        Entity owner = getOwner();
        Entity best = null;
        // The thrower is never hit and only living entities count, whereas Minecraft's projectile
        // can hit its owner once it has left it and can hit other entities that allow projectile
        // hits.
        for (Entity e : level().getEntities(this, path, e -> e != owner && e.isAlive() && !e.isSpectator() && e instanceof LivingEntity))
            if (best == null || distanceToSqr(e) < distanceToSqr(best)) best = e;
        if (best != null) return new EntityHitResult(best);
        if (!blocked) return null;
        Vec3 at = position().add(moved);
        return new BlockHitResult(at, net.minecraft.core.Direction.getNearest(v.x, v.y, v.z).getOpposite(),
                net.minecraft.core.BlockPos.containing(at.add(v.normalize().scale(0.5))), false);
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult e) onHitEntity(e);
        else if (result instanceof BlockHitResult b) onHitBlock(b);
    }

    protected void onHitEntity(EntityHitResult result) {}

    protected void onHitBlock(BlockHitResult result) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerId != null) tag.putUUID("Owner", ownerId);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) ownerId = tag.getUUID("Owner");
    }
}
