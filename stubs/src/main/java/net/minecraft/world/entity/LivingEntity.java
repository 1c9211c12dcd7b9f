// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** An entity with health, attributes, effects, hands, walking physics and a death. */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health;
    private float absorption;
    public int deathTime;
    public int hurtTime;
    public int hurtDuration;
    public int invulnerableTime;
    private float lastHurt;
    protected boolean dead;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public float xxa, yya, zza;
    protected boolean jumping;
    private float speed;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTime;
    @Nullable
    protected Player lastHurtByPlayer;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;
    @Nullable
    private InteractionHand usedHand;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        DefaultAttributes.getSupplier(type).values().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.STEP_HEIGHT);
    }

    /**
     * Defines no synched data, unlike the game's LivingEntity, which registers values such as
     * health here so clients receive them.
     */
    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {}

    // ---- attributes and health ----

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attr) { return attributes.get(attr); }

    public double getAttributeValue(Holder<Attribute> attr) {
        AttributeInstance a = attributes.get(attr);
        if (a == null) throw new IllegalArgumentException("Can't find attribute " + attr.value().getDescriptionId());
        return a.getValue();
    }

    public float getHealth() { return health; }

    public void setHealth(float h) { health = Mth.clamp(h, 0F, getMaxHealth()); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0; }

    public void setAbsorptionAmount(float a) { absorption = Math.max(0, a); }

    /**
     * Gives 0 when the entity has no armour attribute, whereas in the game a missing attribute
     * makes getAttributeValue throw.
     */
    public int getArmorValue() { return attributes.containsKey(Attributes.ARMOR) ? Mth.floor(getAttributeValue(Attributes.ARMOR)) : 0; }

    @Override
    public float maxUpStep() { return attributes.containsKey(Attributes.STEP_HEIGHT) ? (float) getAttributeValue(Attributes.STEP_HEIGHT) : 0.6F; }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance e) { return addEffect(e, null); }

    /** Adds the effect, or strengthens or lengthens one already there; false when it changed nothing. */
    public boolean addEffect(MobEffectInstance e, @Nullable Entity source) {
        MobEffectInstance old = effects.get(e.getEffect().value());
        if (old != null && (old.getAmplifier() > e.getAmplifier() || old.getAmplifier() == e.getAmplifier() && old.getDuration() >= e.getDuration()))
            return false;
        effects.put(e.getEffect().value(), e);
        if (e.getEffect().value() == MobEffects.ABSORPTION.value()) setAbsorptionAmount(Math.max(absorption, 4 * (e.getAmplifier() + 1)));
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance old = effects.remove(effect.value());
        if (old != null && effect.value() == MobEffects.ABSORPTION.value()) setAbsorptionAmount(0);
        return old != null;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect.value()); }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect.value()); }

    protected void tickEffects() {
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance e = it.next();
            if (!e.tick(this)) {
                it.remove();
                if (e.getEffect().value() == MobEffects.ABSORPTION.value()) setAbsorptionAmount(0);
            }
        }
    }

    // ---- hands and item use ----

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) setMainHand(stack);
        else offHand = stack;
    }

    public ItemStack getMainHandItem() { return mainHand; }

    protected void setMainHand(ItemStack stack) { mainHand = stack; }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        usedHand = null;
        useItemRemaining = 0;
    }

    /** Counts the held use down and finishes it, putting what the item returns back in the hand. */
    private void updateUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        if (--useItemRemaining <= 0 && !level().isClientSide) {
            InteractionHand hand = usedHand;
            ItemStack result = useItem.finishUsingItem(level(), this);
            stopUsingItem();
            setItemInHand(hand, result);
        }
    }

    // ---- damage and death ----

    /** Takes the damage unless invulnerable, dead or within the cool-down of a bigger hit; knocks back from the attacker. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = 10;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity le) setLastHurtByMob(le);
        if (attacker instanceof Player p) lastHurtByPlayer = p;
        Entity direct = source.getDirectEntity();
        if (direct != null) knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
        if (isDeadOrDying()) {
            SoundEvent death = getDeathSound();
            if (death != null) playSound(death, getSoundVolume(), 1F);
            die(source);
        } else {
            SoundEvent hurt = getHurtSound(source);
            if (hurt != null) playSound(hurt, getSoundVolume(), 1F);
        }
        return true;
    }

    /** Armour, then absorption, then health. */
    protected void actuallyHurt(DamageSource source, float amount) {
        // Only armour lowers damage here; the game also applies the Resistance effect and
        // protection enchantments and wears the armour down, none of which this stub does.
        if (!source.is(DamageSource.BYPASSES_ARMOR)) {
            float armor = getArmorValue();
            float toughness = attributes.containsKey(Attributes.ARMOR_TOUGHNESS) ? (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS) : 0F;
            float reduce = Mth.clamp(armor - amount / (2F + toughness / 4F), armor * 0.2F, 20F);
            amount *= 1F - reduce / 25F;
        }
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        setHealth(health - (amount - absorbed));
    }

    public void knockback(double strength, double dx, double dz) {
        if (attributes.containsKey(Attributes.KNOCKBACK_RESISTANCE)) strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        Vec3 v = getDeltaMovement(), push = new Vec3(dx, 0, dz).normalize().scale(strength);
        setDeltaMovement(v.x / 2 - push.x, onGround() ? Math.min(0.4, v.y / 2 + strength) : v.y, v.z / 2 - push.z);
    }

    @Override
    protected void checkFallDamage(float distance) {
        // Rounds down and ignores the safe-fall attribute and fall multiplier, where the game
        // rounds up, so a 3.5-block fall deals 1 damage there and 0 here.
        int damage = Mth.floor(distance - 3F);
        if (damage > 0) hurt(damageSources().fall(), damage);
    }

    /**
     * Only marks the entity dead, tells the killer and drops loot; the game also drops equipment
     * and experience.
     */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        if (source.getEntity() instanceof LivingEntity killer && level() instanceof ServerLevel server) killer.killedEntity(server, this);
        if (level() instanceof ServerLevel server && server.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)) dropAllDeathLoot(server, source);
    }

    /** Drops what the type's loot table gives. */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        LootTable table = level.getServer().reloadableRegistries().getLootTable(getType().getDefaultLootTable());
        for (ItemStack stack : table.getRandomItems(level, null, random)) spawnAtLocation(stack);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level().isClientSide) return null;
        // The item spawns without the short pickup delay the game gives dropped items.
        ItemEntity item = new ItemEntity(level(), getX(), getY() + 0.5, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    /** Called on the killer; true when it counts. */
    public boolean killedEntity(ServerLevel level, LivingEntity killed) { return true; }

    protected void tickDeath() {
        ++deathTime;
        if (deathTime >= 20 && !level().isClientSide && !isRemoved()) remove(RemovalReason.KILLED);
    }

    @Nullable
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTime; }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTime = tickCount;
    }

    public boolean canAttack(LivingEntity target) {
        // Ignores difficulty, unlike the game, which refuses players as targets on peaceful.
        return !(target instanceof Player p && (p.isCreative() || p.isSpectator())) && target.canBeSeenAsEnemy();
    }

    public boolean canBeSeenAsEnemy() { return !isInvulnerable(); }

    @Nullable
    protected SoundEvent getHurtSound(DamageSource source) { return null; }

    @Nullable
    protected SoundEvent getDeathSound() { return null; }

    protected float getSoundVolume() { return 1F; }

    // ---- sight ----

    /** Whether no collision box lies on the line between the two eyes. */
    public boolean hasLineOfSight(Entity other) {
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        double len = from.distanceTo(to);
        if (len > 128) return false;
        // Samples eight points per block along the line rather than tracing a ray, so a shape
        // thinner than the gap between points can be missed.
        Vec3 step = to.subtract(from).scale(1.0 / Math.max(1, Math.ceil(len * 8)));
        Vec3 p = from;
        for (int i = 0; i < Math.ceil(len * 8); i++, p = p.add(step)) {
            BlockPos b = BlockPos.containing(p);
            for (AABB a : level().getBlockState(b).getCollisionShape(level(), b).toAabbs())
                if (a.move(b.getX(), b.getY(), b.getZ()).contains(p)) return false;
        }
        return true;
    }

    // ---- movement ----

    public float getSpeed() { return speed; }

    public void setSpeed(float speed) { this.speed = speed; }

    public void setJumping(boolean jumping) { this.jumping = jumping; }

    public void setZza(float zza) { this.zza = zza; }

    public double getGravity() { return isNoGravity() ? 0 : 0.08; }

    protected void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, 0.42, v.z);
    }

    /** Walks with the input (strafe, up, forward) and falls with gravity; ground friction 0.546, air 0.91. */
    public void travel(Vec3 input) {
        // Water is the only fluid handled; the game also has lava, climbing and gliding movement.
        if (isInWater()) {
            moveRelative(0.02F, input);
            move(getDeltaMovement());
            Vec3 v = getDeltaMovement().scale(0.8);
            setDeltaMovement(v.x, v.y - getGravity() / 4, v.z);
            return;
        }
        // Ground friction is fixed at an ordinary block's; the game uses the block underneath, so
        // ice or slime change nothing here.
        float friction = onGround() ? 0.6F * 0.91F : 0.91F;
        moveRelative(onGround() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : 0.02F, input);
        move(getDeltaMovement());
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * friction, (v.y - getGravity()) * 0.98, v.z * friction);
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 in = (len > 1 ? input.normalize() : input).scale(amount);
        float s = Mth.sin(getYRot() * Mth.DEG_TO_RAD), c = Mth.cos(getYRot() * Mth.DEG_TO_RAD);
        addDeltaMovement(new Vec3(in.x * c - in.z * s, in.y, in.z * c + in.x * s));
    }

    protected boolean isImmobile() { return isDeadOrDying(); }

    /** Movement for this tick: the server brain, jumping, walking and pushing. */
    public void aiStep() {
        if (isImmobile()) {
            jumping = false;
            xxa = zza = 0;
        } else if (!level().isClientSide) {
            serverAiStep();
        }
        if (jumping && onGround()) jumpFromGround();
        travel(new Vec3(xxa, yya, zza));
        pushEntities();
    }

    protected void serverAiStep() {}

    protected void pushEntities() {
        for (Entity e : level().getEntities(this, getBoundingBox())) if (e.isPushable()) e.push(this);
    }

    @Override
    public boolean isPushable() { return isAlive() && !isSpectator(); }

    @Override
    public void tick() {
        super.tick();
        if (isDeadOrDying() && !isRemoved()) tickDeath();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (health > getMaxHealth()) setHealth(getMaxHealth());
        tickEffects();
        updateUsingItem();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        aiStep();
        double dx = getX() - xo, dz = getZ() - zo;
        walkAnimation.update(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4F, 1F), 0.4F);
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTime > 100)) lastHurtByMob = null;
    }

    @Override
    public float getYHeadRot() { return yHeadRot; }

    @Override
    public void setYHeadRot(float rot) { yHeadRot = rot; }

    // ---- saving ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Saves no effects or attribute modifiers, unlike the game, so effects are lost on reload;
        // bases go under this stub's own key, named by description id.
        tag.putFloat("Health", health);
        tag.putFloat("AbsorptionAmount", absorption);
        tag.putInt("HurtTime", hurtTime);
        tag.putInt("DeathTime", deathTime);
        CompoundTag base = new CompoundTag();
        attributes.forEach((a, inst) -> base.putDouble(a.value().getDescriptionId(), inst.getBaseValue()));
        tag.put("AttributeBases", base);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        CompoundTag base = tag.getCompound("AttributeBases");
        attributes.forEach((a, inst) -> { if (base.contains(a.value().getDescriptionId())) inst.setBaseValue(base.getDouble(a.value().getDescriptionId())); });
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        absorption = tag.getFloat("AbsorptionAmount");
        hurtTime = tag.getInt("HurtTime");
        deathTime = tag.getInt("DeathTime");
    }

}
