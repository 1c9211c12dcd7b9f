// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.jetbrains.annotations.Nullable;

/** Anything in the world that moves: position, motion with box collision, synced data, saving. */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id = NEXT_ID.incrementAndGet();
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    public int tickCount;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean hurtMarked;
    public boolean noPhysics;
    public float fallDistance;
    private boolean noGravity;
    private boolean invulnerable;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Component customName;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private float moveDist;
    private float nextStep = 1F;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0, 0, 0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    // ---- identity ----

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public RegistryAccess registryAccess() { return level.registryAccess(); }

    public DamageSources damageSources() { return level.damageSources(); }

    public RandomSource getRandom() { return random; }

    // ---- position and motion ----

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        bb = type.getDimensions().makeBoundingBox(x, y, z);
    }

    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    public void moveTo(Vec3 v) { moveTo(v.x, v.y, v.z, getYRot(), getXRot()); }

    public void teleportTo(double x, double y, double z) { moveTo(x, y, z, getYRot(), getXRot()); }

    /** Remembers the position and turn of the last tick (the level does this before each tick). */
    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    /**
     * Wraps by 360 and then clamps to the range -90 to 90, so 100 gives 90 and 450 gives 90.
     * Minecraft's setXRot stores any finite value as given.
     */
    public void setXRot(float xRot) { this.xRot = Mth.clamp(xRot % 360F, -90F, 90F); }

    /**
     * Gives the body yaw here, where Minecraft's base Entity gives 0. The setter below ignores its
     * argument in both.
     */
    public float getYHeadRot() { return yRot; }

    public void setYHeadRot(float rot) {}

    /** The horizontal direction the entity faces. */
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    public void addDeltaMovement(Vec3 v) { deltaMovement = deltaMovement.add(v); }

    public void push(double dx, double dy, double dz) { addDeltaMovement(new Vec3(dx, dy, dz)); }

    public AABB getBoundingBox() { return bb; }

    public float getBbWidth() { return type.getDimensions().width(); }

    public float getBbHeight() { return type.getDimensions().height(); }

    public float getEyeHeight() { return type.getDimensions().eyeHeight(); }

    public double getEyeY() { return y + getEyeHeight(); }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    /** The unit vector the entity looks along: yaw 0 looks to +z, pitch 90 straight down. */
    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }

    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        float p = xRot * Mth.DEG_TO_RAD, w = -yRot * Mth.DEG_TO_RAD;
        return new Vec3(Mth.sin(w) * Mth.cos(p), -Mth.sin(p), Mth.cos(w) * Mth.cos(p));
    }

    public boolean onGround() { return onGround; }

    public boolean isNoGravity() { return noGravity; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    /** How far up a horizontal move may step. */
    public float maxUpStep() { return 0F; }

    /** Moves by delta, stopped by block collision boxes, stepping up to maxUpStep. */
    public void move(Vec3 delta) {
        if (noPhysics) {
            setPos(x + delta.x, y + delta.y, z + delta.z);
            return;
        }
        AABB box = getBoundingBox();
        List<AABB> colliders = collisions(box.expandTowards(delta.x, delta.y, delta.z).inflate(1.0));
        Vec3 moved = collide(box, delta, colliders);
        boolean blockedH = Math.abs(moved.x - delta.x) > 1.0E-7 || Math.abs(moved.z - delta.z) > 1.0E-7;
        boolean falling = delta.y < 0 && Math.abs(moved.y - delta.y) > 1.0E-7;
        if (blockedH && maxUpStep() > 0 && (onGround || falling)) {
            List<AABB> wide = collisions(box.expandTowards(delta.x, maxUpStep(), delta.z).inflate(1.0));
            double up = collide(box, new Vec3(0, maxUpStep(), 0), wide).y;
            AABB raised = box.move(0, up, 0);
            Vec3 across = collide(raised, new Vec3(delta.x, 0, delta.z), wide);
            double down = collide(raised.move(across.x, 0, across.z), new Vec3(0, -up + Math.min(0, delta.y), 0), wide).y;
            if (across.horizontalDistanceSqr() > moved.horizontalDistanceSqr() + 1.0E-7) moved = new Vec3(across.x, up + down, across.z);
        }
        setPos(x + moved.x, y + moved.y, z + moved.z);
        boolean hx = Math.abs(moved.x - delta.x) > 1.0E-7, hz = Math.abs(moved.z - delta.z) > 1.0E-7;
        horizontalCollision = hx || hz;
        verticalCollision = Math.abs(moved.y - delta.y) > 1.0E-7;
        onGround = verticalCollision && delta.y < 0;
        if (onGround && !noPhysics) {
            moveDist += (float) moved.horizontalDistance();
            if (moveDist > nextStep) {
                nextStep = moveDist + 1F;
                playStepSound(blockPosition().below(), level.getBlockState(blockPosition().below()));
            }
        }
        if (onGround) {
            // Only a landing with a positive fall distance reaches this hook here. Minecraft calls
            // checkFallDamage on every move, passing the y change, the ground flag and the block
            // below.
            if (fallDistance > 0) checkFallDamage(fallDistance);
            fallDistance = 0;
        } else if (moved.y < 0) {
            fallDistance -= (float) moved.y;
        }
        Vec3 v = deltaMovement;
        deltaMovement = new Vec3(hx ? 0 : v.x, verticalCollision ? 0 : v.y, hz ? 0 : v.z);
    }

    /** Called once for each block walked on the ground. */
    protected void playStepSound(BlockPos pos, BlockState state) {}

    /** Called on landing with the distance fallen. */
    protected void checkFallDamage(float distance) {}

    /** The collision boxes of the blocks in the area, in world space. */
    public List<AABB> collisions(AABB area) {
        List<AABB> out = new ArrayList<>();
        CollisionContext ctx = CollisionContext.of(this);
        for (BlockPos p : BlockPos.betweenClosed(Mth.floor(area.minX), Mth.floor(area.minY), Mth.floor(area.minZ),
                Mth.floor(area.maxX), Mth.floor(area.maxY), Mth.floor(area.maxZ))) {
            BlockState s = level.getBlockState(p);
            if (s.isAir()) continue;
            for (AABB a : s.getCollisionShape(level, p, ctx).toAabbs()) out.add(a.move(p.getX(), p.getY(), p.getZ()));
        }
        return out;
    }

    /** Clips a move by the boxes, y first, then the longer horizontal axis. */
    public static Vec3 collide(AABB box, Vec3 delta, List<AABB> boxes) {
        double dy = clip(box, boxes, delta.y, 1);
        box = box.move(0, dy, 0);
        double dx, dz;
        if (Math.abs(delta.x) >= Math.abs(delta.z)) {
            dx = clip(box, boxes, delta.x, 0);
            box = box.move(dx, 0, 0);
            dz = clip(box, boxes, delta.z, 2);
        } else {
            dz = clip(box, boxes, delta.z, 2);
            box = box.move(0, 0, dz);
            dx = clip(box, boxes, delta.x, 0);
        }
        return new Vec3(dx, dy, dz);
    }

    private static double clip(AABB box, List<AABB> boxes, double d, int axis) {
        if (Math.abs(d) < 1.0E-7) return 0;
        double e = 1.0E-7;
        for (AABB o : boxes) {
            boolean overlap = switch (axis) {
                case 0 -> box.maxY > o.minY + e && box.minY < o.maxY - e && box.maxZ > o.minZ + e && box.minZ < o.maxZ - e;
                case 1 -> box.maxX > o.minX + e && box.minX < o.maxX - e && box.maxZ > o.minZ + e && box.minZ < o.maxZ - e;
                default -> box.maxX > o.minX + e && box.minX < o.maxX - e && box.maxY > o.minY + e && box.minY < o.maxY - e;
            };
            if (!overlap) continue;
            double bMin = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
            double bMax = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
            double oMin = axis == 0 ? o.minX : axis == 1 ? o.minY : o.minZ;
            double oMax = axis == 0 ? o.maxX : axis == 1 ? o.maxY : o.maxZ;
            if (d > 0 && bMax <= oMin + e) d = Math.min(d, oMin - bMax);
            else if (d < 0 && bMin >= oMax - e) d = Math.max(d, oMax - bMin);
        }
        return d;
    }

    /**
     * Counts only cells holding the water block and checks them on each call. Minecraft keeps a
     * touching-water flag, updated each tick from fluid states, so waterlogged blocks count too.
     */
    public boolean isInWater() {
        AABB b = getBoundingBox();
        for (BlockPos p : BlockPos.betweenClosed(Mth.floor(b.minX), Mth.floor(b.minY), Mth.floor(b.minZ),
                Mth.floor(b.maxX - 1.0E-7), Mth.floor(b.maxY - 1.0E-7), Mth.floor(b.maxZ - 1.0E-7)))
            if (level.getBlockState(p).is(Blocks.WATER)) return true;
        return false;
    }

    // ---- ticking ----

    public void tick() { baseTick(); }

    /**
     * Only the below-world discard runs here. Minecraft's base tick also updates fluid contact,
     * fire, freezing and portals.
     */
    public void baseTick() {
        if (y < level.getMinBuildHeight() - 64) discard();
    }

    public void onAddedToLevel() {}

    public void onRemovedFromLevel() {}

    // ---- distances ----

    public float distanceTo(Entity o) { return (float) Math.sqrt(distanceToSqr(o)); }

    public double distanceToSqr(Entity o) { return distanceToSqr(o.x, o.y, o.z); }

    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

    // ---- life ----

    public boolean isAlive() { return !isRemoved(); }

    public boolean isRemoved() { return removalReason != null; }

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public boolean isSpectator() { return false; }

    /**
     * Always false here; Minecraft reads the entity's shared invisible flag.
     */
    public boolean isInvisible() { return false; }

    public boolean isPushable() { return false; }

    public boolean canChangeDimensions(Level from, Level to) { return true; }

    protected boolean canRide(Entity vehicle) { return true; }

    public boolean isAlliedTo(Entity other) { return false; }

    public void stopSeenByPlayer(ServerPlayer player) {}

    public boolean isInvulnerable() { return invulnerable; }

    /**
     * Lacks Minecraft's extra cases that also grant immunity: fire damage to a fire-immune entity
     * and fall damage to a type tagged as immune to it.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                && !(source.getEntity() instanceof Player p && p.isCreative());
    }

    /** Whether the damage was taken; a plain entity takes none. */
    public boolean hurt(DamageSource source, float amount) { return false; }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** Pushes this entity away from another that walks into it. */
    public void push(Entity other) {
        // Unlike Minecraft, noPhysics on either entity does not cancel the push here, and neither
        // does riding the same vehicle.
        double dx = other.x - x, dz = other.z - z, d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        d = Math.sqrt(d);
        dx = dx / d * Math.min(1.0, 1.0 / d) * 0.05;
        dz = dz / d * Math.min(1.0, 1.0 / d) * 0.05;
        if (isPushable()) push(-dx, 0, -dz);
        if (other.isPushable()) other.push(dx, 0, dz);
    }

    // ---- sound ----

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Plays even for a silenced entity; Minecraft skips silent ones.
        level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    // ---- names ----

    public Component getName() { return customName != null ? customName : getTypeName(); }

    protected Component getTypeName() { return Component.translatable(type.getDescriptionId()); }

    public Component getDisplayName() { return getName().copy(); }

    public boolean hasCustomName() { return customName != null; }

    public void setCustomName(@Nullable Component name) { customName = name; }

    /**
     * True for any named entity here. Minecraft shows the name only when the synced
     * custom-name-visible flag is set, which is false by default.
     */
    public boolean shouldShowName() { return hasCustomName(); }

    // ---- attachments ----

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), t -> t.createDefault());
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(Supplier<AttachmentType<T>> type, T value) { return (T) attachments.put(type.get(), value); }

    /** Copies the attachments that outlive death (or all of them) from another entity. */
    public void copyAttachments(Entity from, boolean death) {
        // Both entities share the same value objects here. NeoForge copies each serializable value
        // through its type's copy handler instead.
        from.attachments.forEach((t, v) -> { if (!death || t.copyOnDeath()) attachments.put(t, v); });
    }

    // ---- saving ----

    public boolean save(CompoundTag tag) {
        // Any removal stops the save here. In Minecraft an entity unloaded to its chunk is still
        // saved, and a passenger saves only with its vehicle.
        if (isRemoved()) return false;
        tag.putString("id", String.valueOf(EntityType.getKey(type)));
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", doubles(x, y, z));
        tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rot = new ListTag();
        rot.add(NumericTag.ofFloat(yRot));
        rot.add(NumericTag.ofFloat(xRot));
        tag.put("Rotation", rot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putBoolean("NoGravity", noGravity);
        tag.putUUID("UUID", uuid);
        // Stores only the name's plain text, read back as a literal, so styling is lost. Minecraft
        // stores the component as JSON.
        if (customName != null) tag.putString("CustomName", customName.getString());
        CompoundTag att = new CompoundTag();
        saveAttachments(att);
        if (!att.isEmpty()) tag.put("neoforge:attachments", att);
        addAdditionalSaveData(tag);
        return tag;
    }

    @SuppressWarnings("unchecked")
    private void saveAttachments(CompoundTag out) {
        attachments.forEach((t, v) -> {
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(t);
            Codec<Object> codec = (Codec<Object>) t.codec();
            if (id != null && codec != null) codec.encodeStart(NbtOps.INSTANCE, v).result().ifPresent(tag -> out.put(id.toString(), tag));
        });
    }

    private static ListTag doubles(double... values) {
        ListTag l = new ListTag();
        for (double v : values) l.add(NumericTag.ofDouble(v));
        return l;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE), motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rot = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        setOldPosAndRot();
        // Keeps saved motion as it is. Minecraft zeroes any component whose size is above 10.
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        if (rot.size() == 2) {
            setYRot((float) rot.getDouble(0));
            setXRot((float) rot.getDouble(1));
        }
        fallDistance = tag.getFloat("FallDistance");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        CompoundTag att = tag.getCompound("neoforge:attachments");
        for (String key : att.getAllKeys()) {
            AttachmentType<?> t = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.tryParse(key));
            if (t != null && t.codec() != null) loadAttachment(t, att.get(key));
        }
        readAdditionalSaveData(tag);
    }

    private <T> void loadAttachment(AttachmentType<T> t, Tag value) {
        t.codec().parse(NbtOps.INSTANCE, value).result().ifPresent(v -> attachments.put(t, v));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + String.format(", x=%.2f, y=%.2f, z=%.2f]", x, y, z);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;

    }
}
