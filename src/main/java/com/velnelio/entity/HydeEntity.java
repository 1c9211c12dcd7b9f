/*
 * Drives a boss mob through a synced action state machine that runs once per server AI tick. While
 * idle, fightTick paths toward the target and asks the AttackChooser for the next action.
 * tickAction then advances that action through its hit and length ticks, and finish returns it to
 * NONE with a cooldown and a breather. Falling health raises a synced phase that scales damage and
 * speed, and a long absence of players, or a long unload, restores the mob through recover. Door
 * bursting, block smashing, chandelier drops and candle snuffing run beside the fight. On death a
 * freed JekyllEntity is spawned with the stored memory, and a milestone trigger fires for nearby
 * players and for everyone who hurt the boss.
 */
package com.velnelio.entity;

import com.velnelio.block.ChandelierBlock;
import com.velnelio.block.GasSconceBlock;
import com.velnelio.block.LaboratoryDoorBlock;
import com.velnelio.block.TransomBlock;
import com.velnelio.config.JHConfig;
import com.velnelio.entity.ai.UnstuckGoal;
import com.velnelio.registry.ModBlocks;
import com.velnelio.registry.ModEffects;
import com.velnelio.registry.ModEntities;
import com.velnelio.registry.ModSounds;
import com.velnelio.registry.ModTags;
import com.velnelio.registry.ModTriggers;
import com.velnelio.story.Dialogue;
import com.velnelio.world.HouseInfo;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.AbstractCandleBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Only the action, its start tick and the phase are synced to clients. Cooldowns, the seized
 * victim, the charge heading and the timers are server-only fields, so clients can derive
 * animation progress solely from actionTime and phase.
 */
public class HydeEntity extends PathfinderMob implements Enemy {
    /**
     * Ordinal of the current HydeAction, decoded by HydeAction.of; start is the only method that
     * writes it.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION =
            SynchedEntityData.defineId(HydeEntity.class, EntityDataSerializers.INT);
    /**
     * Game time at which the current action began; clients subtract it from their own game time,
     * and onAddedToLevel backdates it so a saved EMERGE resumes where it stopped.
     */
    private static final EntityDataAccessor<Long> DATA_ACTION_START =
            SynchedEntityData.defineId(HydeEntity.class, EntityDataSerializers.LONG);
    /**
     * Phase 1 to 3; it only rises through checkPhase, drops back to 1 in recover, and is clamped
     * into range on load.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.defineId(HydeEntity.class, EntityDataSerializers.INT);

    /**
     * Passed to restrictTo as an int (32) whenever the home is set or loaded.
     */
    public static final double HOME_RADIUS = 32;
    /**
     * Shared radius for boss-bar membership (squared 2304 in the removal check), the abandonment
     * check and the award set on death.
     */
    public static final double BAR_RANGE = 48;
    /**
     * tickDeath removes the body and spawns the freed doctor once deathTime reaches this, 3.5
     * seconds at 20 ticks per second.
     */
    public static final int DEATH_TICKS = 70;

    /**
     * Indexed by phase minus one after clamping, so phase 3 multiplies every strike by 1.2.
     */
    private static final float[] PHASE_DAMAGE = {1.0f, 1.1f, 1.2f};
    /**
     * Scales both charge speed and path speed; phase 2 charges at 0.56 * 1.1 = 0.616 blocks per
     * tick.
     */
    private static final double[] PHASE_SPEED = {1.0, 1.1, 1.22};

    /**
     * Players are added and pruned in updateBossBar and dropped in stopSeenByPlayer; the colour
     * tracks the phase (red, purple, white).
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.translatable("entity.velnelio.mr_hyde"),
            BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Per-action cooldown ticks, each decremented toward 0 every AI tick. The NONE key is reused
     * for the leap cooldown, HAYMAKER_BACKHAND is stored under HAYMAKER, and CHARGE is stored
     * under CHARGE_WINDUP.
     */
    private final Map<HydeAction, Integer> cooldowns = new EnumMap<>(HydeAction.class);
    /**
     * Ticks since the current action started; start resets it and customServerAiStep
     * post-increments it, so tickAction first sees t = 0.
     */
    private int actionTick;
    /**
     * While positive, the chooser is told the boss is catching its breath, and approach speed
     * drops to 60% within 5 blocks of the target.
     */
    private int breather = 20;
    /**
     * Phase-3 relapse countdown that only runs while idle with a target; it is set to 160 on a
     * phase change and to 380–579 after each relapse.
     */
    private int relapseTimer = 400;
    /**
     * Consecutive ticks with no eligible player in range; recover fires only when it equals
     * resetTicks, so it fires once per absence rather than every tick afterwards.
     */
    private int noPlayerTicks;
    /**
     * When the last path reached the target and navigation has finished, fightTick repaths at once
     * instead of waiting for pathTimer.
     */
    private boolean lastPathReached = true;

    /**
     * Game time read from the save; Long.MIN_VALUE means there is nothing to compare, and
     * onAddedToLevel clears it after one use.
     */
    private long savedAt = Long.MIN_VALUE;
    /**
     * Set when recover actually restored health or phase; the next boss-bar pass that finds a
     * non-creative player sends one taunt and clears it.
     */
    private boolean recovered;
    /**
     * Written by both goals: HomeGoal counts up while untargeted, and either goal zeroes it once a
     * target exists.
     */
    private int noTargetTicks;
    /**
     * Sum of repath intervals spent without a reachable path; at 60 or more the chooser is told
     * the target is unreachable and a leap becomes possible.
     */
    private int unreachableTicks;
    private int pathTimer;
    private int ambientLaugh = 300;
    /**
     * Horizontal unit heading of a charge; null outside a charge, and tickCharge ends the action
     * if it finds it null.
     */
    private @Nullable Vec3 chargeDir;
    /**
     * Where the charge began; a wall only stuns once the boss has travelled more than 2 blocks
     * from here.
     */
    private Vec3 chargeFrom = Vec3.ZERO;
    private @Nullable LivingEntity seized;
    /**
     * Entity ids of falling broken chandeliers that have already crushed the boss, so each one
     * deals its damage once; cleared when it grows past 32.
     */
    private final Set<Integer> crushedBy = new HashSet<>();
    /**
     * UUIDs of players who damaged the boss; they are awarded on death even when out of range, and
     * recover clears the set.
     */
    private final Set<UUID> fighters = new HashSet<>();
    /**
     * True only around the chandelier damage call, letting that FALLING_BLOCK damage pass the
     * filter in hurt.
     */
    private boolean crushing;
    /**
     * Guards spawnFreedDoctor so the doctor and the awards happen once.
     */
    private boolean freedSpawned;

    /**
     * Copied into the freed doctor on death and saved under "Memory".
     */
    private CompoundTag memory = new CompoundTag();
    private HouseInfo house;

    public HydeEntity(EntityType<? extends HydeEntity> type, Level level) {
        super(type, level);
        // The home sits at the origin until setMemory or readAdditionalSaveData provides a real
        // house.
        xpReward = 250;
        house = HouseInfo.bare(BlockPos.ZERO);
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // MAX_HEALTH here is the default; beginEmerging overwrites the base value with the
        // configured health.
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 260.0)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.ARMOR_TOUGHNESS, 2.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.85)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.STEP_HEIGHT, 1.1)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ACTION, 0);
        builder.define(DATA_ACTION_START, 0L);
        builder.define(DATA_PHASE, 1);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Raises the follow range to at least 192 and the node budget to at least 4096, so paths
        // through large houses are not cut short, and lets the boss open, pass and float through
        // doors and water.
        GroundPathNavigation nav = new GroundPathNavigation(this, level) {
            @Override
            protected Path createPath(
                    Set<BlockPos> targets, int regionOffset, boolean offsetUpward,
                    int accuracy, float followRange) {
                return super.createPath(targets, regionOffset, offsetUpward, accuracy, Math.max(followRange, 192.0F));
            }

            @Override
            protected PathFinder createPathFinder(int maxVisitedNodes) {
                return super.createPathFinder(Math.max(maxVisitedNodes, 4096));
            }
        };
        nav.setCanOpenDoors(true);
        nav.setCanPassDoors(true);
        nav.setCanFloat(true);
        return nav;
    }

    @Override
    protected void registerGoals() {
        // FloatGoal and UnstuckGoal share priority 0; FightGoal at 1 claims MOVE, LOOK and JUMP,
        // so while it runs it blocks HomeGoal, strolling and looking.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new FightGoal(this));
        goalSelector.addGoal(0, new UnstuckGoal(this));
        goalSelector.addGoal(3, new HomeGoal(this));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.6, 0.002f));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 16f));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // Retaliation outranks player acquisition, and players outrank iron golems.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Scans every 10 ticks on average, with mustSee false so players can be picked up through
        // walls, while creative and spectator players are never chosen.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, false, false,
                e -> !(e instanceof Player p && (p.isCreative() || p.isSpectator()))));
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    // ---- wiring ----

    public void setMemory(CompoundTag memory, HouseInfo house) {
        // Copies the tag so later changes by the caller do not alter what the freed doctor
        // receives, then confines wandering to HOME_RADIUS around the house home.
        this.memory = memory.copy();
        this.house = house;
        restrictTo(house.home, (int) HOME_RADIUS);
    }

    public HouseInfo house() {
        return house;
    }

    public void beginEmerging() {
        // Applies the configured health (default 260) to both the base maximum and the current
        // health before EMERGE starts; checkPhase and recover ignore the boss until EMERGE ends.
        double hp = JHConfig.decimal(JHConfig.HYDE_HEALTH, 260);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(hp);
        setHealth((float) hp);
        start(HydeAction.EMERGE);
    }

    // ---- synced state ----

    public HydeAction action() {
        // Decodes the synced ordinal back into an action.
        return HydeAction.of(entityData.get(DATA_ACTION));
    }

    public float actionTime(float partial) {
        // Works on both sides; for a start at 1000, a current game time of 1005 and partial 0.5,
        // it returns 5.5.
        return level().getGameTime() - entityData.get(DATA_ACTION_START) + partial;
    }

    public int phase() {
        return entityData.get(DATA_PHASE);
    }

    public float phaseMultiplier() {
        // Clamping keeps a bad phase value from indexing outside the three-entry table.
        return PHASE_DAMAGE[Mth.clamp(phase(), 1, 3) - 1];
    }

    public String describe() {
        LivingEntity t = getTarget();
        // Debug summary; leapCd reads the NONE key, which holds the leap cooldown.
        return "action=" + action() + " phase=" + phase() + " hp=" + Math.round(getHealth())
                + " target=" + (t == null ? "none" : t.getName().getString()
                + " dist=" + String.format("%.1f", distanceTo(t)) + " los=" + getSensing().hasLineOfSight(t))
                + " unreachable=" + unreachableTicks + " pathTimer=" + pathTimer
                + " ground=" + onGround() + " breather=" + breather
                + " leapCd=" + cooldowns.getOrDefault(HydeAction.NONE, 0)
                + " nav=" + (getNavigation().isDone() ? "done" : "moving");
    }

    public boolean vulnerable() {
        HydeAction a = action();
        // hurt multiplies incoming damage by 1.3 during these two actions.
        return a == HydeAction.STUNNED || a == HydeAction.RELAPSE;
    }

    private void start(HydeAction action) {
        actionTick = 0;
        entityData.set(DATA_ACTION, action.ordinal());
        entityData.set(DATA_ACTION_START, level().getGameTime());
        // Navigation is stopped for every action except NONE and CHARGE, so an old path cannot
        // drag the boss during rooted attacks; CHARGE drives its own velocity after a windup that
        // already stopped it.
        if (action != HydeAction.NONE && action != HydeAction.CHARGE) getNavigation().stop();
    }

    private void finish(int breatherTicks) {
        // Files the cooldown under the key the chooser checks: a backhand counts against HAYMAKER
        // and a finished charge against CHARGE_WINDUP. It then returns to NONE, sets the breather,
        // clears the charge heading and drops any victim without hurling.
        HydeAction was = action();
        int cd = AttackChooser.cooldown(was, phase());
        if (cd > 0) {
            cooldowns.put(was == HydeAction.HAYMAKER_BACKHAND ? HydeAction.HAYMAKER
                    : was == HydeAction.CHARGE ? HydeAction.CHARGE_WINDUP : was, cd);
        }
        start(HydeAction.NONE);
        breather = breatherTicks;
        chargeDir = null;
        releaseSeized(false);
    }

    private int randomBreather() {
        int[] r = AttackChooser.breather(phase());
        // Inclusive range: for bounds {10, 20} it yields 10 to 20.
        return r[0] + random.nextInt(r[1] - r[0] + 1);
    }

    // ---- brain ----

    @Override
    protected void customServerAiStep() {
        // Each tick runs in this order: bar progress, cooldown decay, phase check, abandonment
        // check, the current action or a relapse, then doors, chandeliers and the ambient laugh.
        super.customServerAiStep();
        if (!(level() instanceof ServerLevel server)) return;

        bossEvent.setProgress(getHealth() / getMaxHealth());
        // Membership is rescanned every 10 ticks, while progress is updated every tick.
        if (tickCount % 10 == 0) updateBossBar(server);

        cooldowns.replaceAll((a, v) -> Math.max(0, v - 1));
        if (breather > 0) breather--;

        // The phase check runs before tickAction, so a RAGE started by a health threshold replaces
        // the current action in the same tick.
        checkPhase(server);
        resetIfAbandoned(server);

        HydeAction act = action();
        if (act != HydeAction.NONE) {
            tickAction(server, act, actionTick++);
        } else if (phase() >= 3 && getTarget() != null && --relapseTimer <= 0) {
            relapseTimer = 380 + random.nextInt(200);
            start(HydeAction.RELAPSE);
            for (Player p : server.getEntitiesOfClass(Player.class, getBoundingBox().inflate(24))) {
                p.sendSystemMessage(jekyllLine(Dialogue.pick("hyde.relapse", random::nextInt)));
            }
            playSound(ModSounds.HYDE_RELAPSE.get(), 1.5f, 1.0f);
        }

        // Moving means a horizontal speed above 0.02 blocks per tick (squared 4e-4).
        boolean moving = getDeltaMovement().horizontalDistanceSqr() > 4.0E-4;
        if (moving || action() == HydeAction.CHARGE) burstDoors(server);
        watchChandeliers(server);

        // Laughs every 20–50 seconds, but only while untargeted.
        if (getTarget() == null && --ambientLaugh <= 0) {
            ambientLaugh = 400 + random.nextInt(600);
            playSound(ModSounds.HYDE_LAUGH.get(), 1.2f, 0.9f + random.nextFloat() * 0.2f);
        }
    }

    private void updateBossBar(ServerLevel server) {
        // Iterates over a copy because removePlayer changes the set being walked.
        for (ServerPlayer p : List.copyOf(bossEvent.getPlayers())) {
            if (!p.isAlive() || p.level() != level() || p.distanceToSqr(this) > BAR_RANGE * BAR_RANGE)
                bossEvent.removePlayer(p);
        }
        for (ServerPlayer p : server.getEntitiesOfClass(ServerPlayer.class, getBoundingBox().inflate(BAR_RANGE))) {
            if (!p.isAlive() || p.isSpectator()) continue;
            bossEvent.addPlayer(p);
            // The reset taunt goes to the first non-creative player found and is then cleared, so
            // it is sent once.
            if (recovered && !p.isCreative()) {
                recovered = false;
                p.sendSystemMessage(hydeLine(Dialogue.pick("hyde.reset", random::nextInt)));
                playSound(ModSounds.HYDE_LAUGH.get(), 1.6f, 0.9f);
            }
        }
    }

    private void checkPhase(ServerLevel server) {
        // Skipped during EMERGE and while dying; because of the next check the phase can only go
        // up, one transition per threshold crossing.
        if (action() == HydeAction.EMERGE || isDeadOrDying()) return;
        int want = AttackChooser.phaseFor(getHealth() / getMaxHealth());
        if (want <= phase()) return;

        entityData.set(DATA_PHASE, want);
        bossEvent.setColor(want == 2 ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.WHITE);
        // A fresh phase shortens the wait before the first phase-3 relapse to 160 ticks.
        relapseTimer = 160;
        releaseSeized(false);
        start(HydeAction.RAGE);
        String ctx = want == 2 ? "hyde.rage" : "hyde.desperate";
        for (Player p : server.getEntitiesOfClass(Player.class, getBoundingBox().inflate(32))) {
            p.sendSystemMessage(hydeLine(Dialogue.pick(ctx, random::nextInt)));
        }
    }

    private void resetIfAbandoned(ServerLevel server) {
        // Counts only living, non-spectator, non-creative players inside the BAR_RANGE box.
        boolean anyone = !server.getEntitiesOfClass(Player.class, getBoundingBox().inflate(BAR_RANGE),
                p -> p.isAlive() && !p.isSpectator() && !p.isCreative()).isEmpty();
        noPlayerTicks = anyone ? 0 : noPlayerTicks + 1;
        if (noPlayerTicks == resetTicks()) recover();
    }

    private static int resetTicks() {
        // Converts seconds to ticks; the default 60 seconds gives 1200.
        return JHConfig.integer(JHConfig.HYDE_RESET_SECONDS, 60) * 20;
    }

    public void recover() {
        if (isDeadOrDying() || action() == HydeAction.EMERGE) return;
        // The taunt flag is set only if something was actually restored: missing health or a
        // raised phase.
        recovered = getHealth() < getMaxHealth() || phase() > 1;
        setTarget(null);
        releaseSeized(false);
        start(HydeAction.NONE);
        heal(getMaxHealth());
        entityData.set(DATA_PHASE, 1);
        bossEvent.setColor(BossEvent.BossBarColor.RED);
        cooldowns.clear();
        fighters.clear();
        // Teleports home only when the house has bounds and the boss is more than 16 blocks away
        // (squared 256), then stops navigation so it does not walk back out.
        if (house.bounds != null && blockPosition().distSqr(house.home) > 256) {
            BlockPos h = house.home;
            moveTo(h.getX() + 0.5, h.getY(), h.getZ() + 0.5, getYRot(), 0);
            getNavigation().stop();
        }
    }

    // ---- action runner ----

    private void tickAction(ServerLevel server, HydeAction act, int t) {
        LivingEntity target = getTarget();
        // The boss tracks the target only during the windup before the hit, or throughout SEIZE;
        // CHARGE, STUNNED and RELAPSE keep their own facing.
        if (target != null && act != HydeAction.CHARGE && act != HydeAction.STUNNED
                && act != HydeAction.RELAPSE && (t < act.hit || act == HydeAction.SEIZE)) {
            getLookControl().setLookAt(target, 30f, 30f);
            // Haymakers turn 12 degrees per tick and other actions 8, so sidestepping a haymaker
            // is harder.
            turnTowards(target, act == HydeAction.HAYMAKER || act == HydeAction.HAYMAKER_BACKHAND ? 12f : 8f);
        }
        // Rooted actions halt pathing and keep 40% of horizontal speed each tick, bleeding off
        // momentum.
        if (act.rooted()) {
            getNavigation().stop();
            setDeltaMovement(getDeltaMovement().multiply(0.4, 1, 0.4));
        }
        switch (act) {
            case HAYMAKER, HAYMAKER_BACKHAND -> {
                // The swing sound leads the hit by 6 ticks as a warning.
                if (t == act.hit - 6)
                    playSound(ModSounds.HYDE_SWING.get(), 1.2f, act == HydeAction.HAYMAKER ? 0.9f : 1.05f);
                if (t == act.hit) {
                    // Reach 3.6 and a dot of at least 0.35 gives roughly a 69-degree half-angle
                    // cone in front.
                    for (LivingEntity e : foesInFront(3.6, 0.35)) strike(e, 12, 1.0, 0.25);
                }
                if (t >= act.length) {
                    // In phase 3 a haymaker chains into a backhand 40% of the time when the target
                    // is within 4 blocks; no finish runs in between, so the combo adds one
                    // cooldown, filed under HAYMAKER.
                    if (act == HydeAction.HAYMAKER && phase() >= 3 && target != null
                            && distanceTo(target) < 4 && random.nextFloat() < 0.4f) {
                        start(HydeAction.HAYMAKER_BACKHAND);
                    } else finish(randomBreather());
                }
            }
            case SEIZE -> tickSeize(server, t, target);
            case SLAM -> {
                if (t == 4) playSound(ModSounds.HYDE_ROAR.get(), 1.0f, 1.25f);
                if (t == act.hit) slam(server);
                if (t >= act.length) finish(randomBreather());
            }
            case CHARGE_WINDUP -> {
                if (t == 1) playSound(ModSounds.HYDE_CHARGE.get(), 1.6f, 1.0f);
                // Floor-block particles every 3 ticks show the charge windup.
                if (t % 3 == 0) server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, floorBlock()),
                        getX(), getY() + 0.1, getZ(), 4, 0.5, 0.05, 0.5, 0.05);
                if (t >= act.length) {
                    // Without a target, the boss aims one block along its look direction.
                    Vec3 to = target != null ? target.position() : position().add(getLookAngle());
                    // Flattens the aim to the horizontal plane; a target standing on the boss
                    // (length squared under 1e-4) falls back to the look direction.
                    Vec3 d = to.subtract(position()).multiply(1, 0, 1);
                    chargeDir = d.lengthSqr() < 1.0E-4 ? getLookAngle().multiply(1, 0, 1).normalize() : d.normalize();
                    chargeFrom = position();
                    start(HydeAction.CHARGE);
                }
            }
            case CHARGE -> tickCharge(server, t, target);
            case ROAR -> {
                // The roar radius comes from AttackChooser.ROAR_RANGE, while RAGE uses a fixed 16.
                if (t == act.hit) roar(server, AttackChooser.ROAR_RANGE);
                if (t >= act.length) finish(randomBreather());
            }
            case THROW -> {
                if (t == 2) {
                    playSound(ModSounds.HYDE_IMPACT.get(), 0.8f, 0.6f);
                    server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, floorBlock()),
                            getX(), getY() + 0.2, getZ(), 20, 0.4, 0.1, 0.4, 0.1);
                }
                if (t == act.hit) throwDebris(server, target);
                if (t >= act.length) finish(randomBreather());
            }
            case STUNNED -> {
                if (t % 6 == 0) server.sendParticles(ParticleTypes.CRIT,
                        getX(), getY() + getBbHeight() + 0.2, getZ(), 3, 0.4, 0.1, 0.4, 0.05);
                // Stuns and relapses end with short fixed breathers (8 and 10 ticks) instead of
                // the phase-based random one.
                if (t >= act.length) finish(8);
            }
            case RELAPSE -> {
                if (t % 5 == 0) server.sendParticles(new DustParticleOptions(new Vector3f(0.8f, 0.8f, 0.7f), 0.8f),
                        getX(), getEyeY(), getZ(), 3, 0.3, 0.3, 0.3, 0);
                if (t >= act.length) finish(10);
            }
            case RAGE -> {
                if (t == 6) playSound(ModSounds.HYDE_ROAR.get(), 2.0f, 0.85f);
                if (t == act.hit) roar(server, 16);
                if (t >= act.length) finish(10);
            }
            case EMERGE -> {
                if (t == 4) playSound(ModSounds.TRANSFORM_CRACK.get(), 1.4f, 0.7f);
                if (t == act.hit) {
                    playSound(ModSounds.HYDE_ROAR.get(), 2.4f, 0.9f);
                    for (Player p : server.getEntitiesOfClass(Player.class, getBoundingBox().inflate(32))) {
                        p.sendSystemMessage(hydeLine(Dialogue.pick("hyde.emerge", random::nextInt)));
                    }
                }
                if (t >= act.length) finish(16);
            }
            // Any action without its own case ends at once with a 10-tick breather.
            default -> finish(10);
        }
    }

    private void turnTowards(Entity target, float maxDegrees) {
        double dx = target.getX() - getX();
        double dz = target.getZ() - getZ();
        // Converts to the game's yaw, where 0 faces +Z: a target straight along +Z gives atan2(1,
        // 0) = 90 degrees, minus 90 = 0. The head turns twice as fast as the body.
        float want = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90f;
        float yaw = Mth.approachDegrees(getYRot(), want, maxDegrees);
        setYRot(yaw);
        yBodyRot = yaw;
        yHeadRot = Mth.approachDegrees(yHeadRot, want, maxDegrees * 2);
    }

    private void tickSeize(ServerLevel server, int t, @Nullable LivingEntity target) {
        HydeAction act = HydeAction.SEIZE;
        // Tick 3 adds a 0.5 forward lunge before the grab lands.
        if (t == 3) {
            playSound(ModSounds.HYDE_SWING.get(), 1.0f, 1.2f);
            Vec3 f = forward();
            setDeltaMovement(getDeltaMovement().add(f.x * 0.5, 0, f.z * 0.5));
        }
        if (t == act.hit) {
            LivingEntity best = null;
            double bd = Double.MAX_VALUE;
            // Takes the nearest foe in a 3.5-reach, 0.4-dot cone; with none it finishes with 10
            // extra breather ticks.
            for (LivingEntity e : foesInFront(3.5, 0.4)) {
                double d = distanceToSqr(e);
                if (d < bd) {
                    bd = d;
                    best = e;
                }
            }
            if (best == null) {
                finish(randomBreather() + 10);
                return;
            }
            seized = best;
            // The grab itself deals 4 base damage with no knockback, so strike does not fling the
            // victim out of the hold.
            strike(best, 4, 0, 0);
            playSound(ModSounds.HYDE_LAUGH.get(), 1.2f, 0.8f);
        }
        if (seized != null && t > act.hit && t < 26) {
            // The hold breaks early if the victim dies or drifts beyond 5 blocks (squared 25).
            if (!seized.isAlive() || seized.distanceToSqr(this) > 25) {
                releaseSeized(false);
            } else {
                Vec3 hand = position().add(forward().scale(1.4)).add(0, 1.9, 0);
                // Sets velocity to 45% of the gap to a hand point 1.4 ahead and 1.9 up; a 2-block
                // gap gives a 0.9 pull that tick.
                Vec3 pull = hand.subtract(seized.position()).scale(0.45);
                seized.setDeltaMovement(pull);
                // Zeroing fall distance keeps the dangling victim from storing up fall damage;
                // hurtMarked makes the new velocity reach the client.
                seized.fallDistance = 0;
                seized.hurtMarked = true;
            }
        }
        // Tick 26 is the throw, unless the hold already broke.
        if (t == 26 && seized != null) releaseSeized(true);
        if (t >= act.length) finish(randomBreather());
    }

    private void releaseSeized(boolean hurl) {
        // The field is cleared before anything else, so strike or any later call sees no victim; a
        // dead victim is simply let go.
        LivingEntity e = seized;
        seized = null;
        if (e == null || !e.isAlive()) return;
        if (hurl) {
            Vec3 f = forward();
            playSound(ModSounds.HYDE_THROW.get(), 1.3f, 0.9f);
            strike(e, 7, 0, 0);
            // Sets rather than adds the velocity, so the throw replaces the knockback from the
            // 7-damage strike.
            e.setDeltaMovement(f.x * 1.7, 0.75, f.z * 1.7);
            e.hurtMarked = true;
        }
    }

    private void tickCharge(ServerLevel server, int t, @Nullable LivingEntity target) {
        HydeAction act = HydeAction.CHARGE;
        // A missing heading (cleared elsewhere mid-charge) ends the charge rather than moving on
        // null.
        if (chargeDir == null) {
            finish(randomBreather());
            return;
        }
        // Mild homing toward the target until the last few ticks.
        if (target != null && t < act.length - 6) {
            Vec3 want = target.position().subtract(position()).multiply(1, 0, 1);
            if (want.lengthSqr() > 1.0E-4) {
                double cur = Math.atan2(chargeDir.z, chargeDir.x);
                double goal = Math.atan2(want.z, want.x);
                // wrapDegrees folds the angle difference into -180..180, so a raw 350 degrees
                // becomes -10 and the turn goes the short way; each tick turns at most 0.06
                // radians, about 3.4 degrees.
                double diff = Mth.wrapDegrees((goal - cur) * Mth.RAD_TO_DEG) * Mth.DEG_TO_RAD;
                double step = Mth.clamp(diff, -0.06, 0.06);
                chargeDir = new Vec3(Math.cos(cur + step), 0, Math.sin(cur + step));
            }
        }
        // Phase 3 gives 0.56 * 1.22 = 0.6832 blocks per tick; vertical speed is kept so gravity
        // still applies.
        double speed = 0.56 * PHASE_SPEED[Mth.clamp(phase(), 1, 3) - 1];
        setDeltaMovement(chargeDir.x * speed, getDeltaMovement().y, chargeDir.z * speed);
        float yaw = (float) (Mth.atan2(chargeDir.z, chargeDir.x) * Mth.RAD_TO_DEG) - 90f;
        setYRot(yaw);
        yBodyRot = yaw;
        yHeadRot = yaw;
        if (t % 4 == 0) {
            playSound(ModSounds.HYDE_STEP.get(), 1.2f, 1.1f);
            server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, floorBlock()),
                    getX(), getY() + 0.1, getZ(), 6, 0.4, 0.05, 0.4, 0.05);
        }
        // Breaks tagged blocks ahead before checking collisions, so furniture does not stop the
        // charge.
        smashAhead(server, 1.2);
        // Hit check.
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(0.5), this::isFoe)) {
            strike(e, 11, 2.2, 0.55);
            playSound(ModSounds.HYDE_IMPACT.get(), 1.4f, 1.0f);
            finish(randomBreather() + 12);
            return;
        }
        // On a wall after tick 3, it first tries a deeper smash. If that still leaves the boss
        // blocked more than 2 blocks from the start, it bounces back, is stunned and files the
        // charge cooldown directly, since finish does not run here.
        if (horizontalCollision && t > 3) {
            smashAhead(server, 1.6);
            if (horizontalCollision && position().distanceTo(chargeFrom) > 2.0) {
                playSound(ModSounds.HYDE_IMPACT.get(), 2.0f, 0.7f);
                server.sendParticles(ParticleTypes.EXPLOSION,
                        getX() + chargeDir.x, getY() + 1.4, getZ() + chargeDir.z, 1, 0, 0, 0, 0);
                setDeltaMovement(-chargeDir.x * 0.3, 0.1, -chargeDir.z * 0.3);
                chargeDir = null;
                cooldowns.put(HydeAction.CHARGE_WINDUP, AttackChooser.cooldown(HydeAction.CHARGE, phase()));
                start(HydeAction.STUNNED);
                return;
            }
        }
        if (t >= act.length) {
            // Running out of time keeps 30% of horizontal speed rather than stopping dead.
            setDeltaMovement(getDeltaMovement().multiply(0.3, 1, 0.3));
            finish(randomBreather() + 8);
        }
    }

    private void slam(ServerLevel server) {
        double r = AttackChooser.SLAM_RANGE;
        playSound(ModSounds.HYDE_SLAM.get(), 2.0f, 1.0f);
        BlockState floor = floorBlock();
        // 48 spokes of particles, each sampled every 1.2 blocks from 1 block out to SLAM_RANGE.
        for (int i = 0; i < 48; i++) {
            double ang = i * Math.PI * 2 / 48;
            for (double rr = 1.0; rr <= r; rr += 1.2) {
                server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, floor),
                        getX() + Math.cos(ang) * rr, getY() + 0.1, getZ() + Math.sin(ang) * rr,
                        1, 0.05, 0.05, 0.05, 0.12);
            }
        }
        server.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + 0.2, getZ(), 1, 0, 0, 0, 0);
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(r, 1.5, r), this::isFoe)) {
            // Horizontal distance only: the foe's own Y is used, so height is judged separately at
            // 2.5 blocks.
            double d = Math.sqrt(e.distanceToSqr(getX(), e.getY(), getZ()));
            if (d > r + 0.6 || Math.abs(e.getY() - getY()) > 2.5) continue;
            // Full damage within 2 blocks, then linear falloff floored at 35%; with a range of 6,
            // a foe 4 blocks out gets 1 - 2/5 = 0.6, so 14 * 0.6 = 8.4 base.
            float k = d <= 2.0 ? 1.0f : (float) Mth.clamp(1.0 - (d - 2.0) / (r - 1.0), 0.35, 1.0);
            strike(e, 14 * k, 1.1, 0.65);
        }
        if (griefing()) {
            BlockPos c = blockPosition();
            // Destroys tagged blocks, with drops, in a 7x7 area from foot level up to 2 blocks
            // above.
            for (BlockPos p : BlockPos.betweenClosed(c.offset(-3, 0, -3), c.offset(3, 2, 3))) {
                if (level().getBlockState(p).is(ModTags.HYDE_BREAKABLE))
                    level().destroyBlock(p, true, this);
            }
        }
        // Bring down nearby chandeliers overhead.
        BlockPos c = blockPosition();
        // Scans a 15x15 column 1 to 12 blocks up, but only chandeliers within 5.5 blocks
        // horizontally (squared 30.25) fall.
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-7, 1, -7), c.offset(7, 12, 7))) {
            if (level().getBlockState(p).getBlock() instanceof ChandelierBlock) {
                double dx = p.getX() + 0.5 - getX();
                double dz = p.getZ() + 0.5 - getZ();
                if (dx * dx + dz * dz <= 30.25) ChandelierBlock.fall(level(), p.immutable());
            }
        }
    }

    private void roar(ServerLevel server, double range) {
        playSound(ModSounds.HYDE_ROAR.get(), 2.4f, 0.8f + random.nextFloat() * 0.1f);
        for (Player p : server.getEntitiesOfClass(Player.class, getBoundingBox().inflate(range), this::isFoe)) {
            // Players with STEELED_NERVES ignore the roar's darkness (5 s) and slowness (3 s).
            if (p.hasEffect(ModEffects.STEELED_NERVES)) continue;
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0, false, false, true), this);
            p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 0, false, true, true), this);
        }
        // Blow out candles and gutter some gas sconces.
        BlockPos c = blockPosition();
        // Lit candles in a 17x9x17 box go out; each lit gas sconce has a 50% chance to gutter for
        // 30–79 ticks.
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-8, -2, -8), c.offset(8, 6, 8))) {
            BlockState s = server.getBlockState(p);
            if (s.getBlock() instanceof AbstractCandleBlock && s.getValue(AbstractCandleBlock.LIT)) {
                server.setBlock(p, s.setValue(AbstractCandleBlock.LIT, false), Block.UPDATE_ALL);
            } else if (s.getBlock() instanceof GasSconceBlock && s.getValue(GasSconceBlock.LIT) && random.nextInt(2) == 0) {
                GasSconceBlock.gutter(server, p.immutable(), 30 + random.nextInt(50));
            }
        }
    }

    private void throwDebris(ServerLevel server, @Nullable LivingEntity target) {
        if (target == null) return;
        HurledDebrisEntity d = new HurledDebrisEntity(ModEntities.HURLED_DEBRIS.get(), this, server, floorBlock());
        d.setPos(getX() + forward().x * 0.6, getY() + 2.6, getZ() + forward().z * 0.6);
        // Flight time in ticks at speed 1.35, at least 4; the target is led by half of it, so a
        // target 10 blocks away (7.4 ticks) is aimed 3.7 times its velocity ahead.
        double flight = Math.max(4, distanceTo(target) / 1.35);
        Vec3 aim = target.getEyePosition()
                .add(target.getDeltaMovement().multiply(flight * 0.5, 0, flight * 0.5))
                .subtract(d.position());
        double dist = aim.horizontalDistance();
        // Raises the aim by 12% of the horizontal distance to offset the drop; phase 3 halves the
        // spread from 3.0 to 1.5.
        d.shoot(aim.x, aim.y + dist * 0.12, aim.z, 1.35f, phase() >= 3 ? 1.5f : 3.0f);
        server.addFreshEntity(d);
        playSound(ModSounds.HYDE_THROW.get(), 1.4f, 1.0f);
    }

    // ---- helpers ----

    private BlockState floorBlock() {
        // Falls back to cobblestone for air, non-model and unbreakable floors, so particles and
        // debris always carry a normal block texture.
        BlockState s = level().getBlockState(blockPosition().below());
        if (s.isAir() || s.getRenderShape() != RenderShape.MODEL
                || s.getDestroySpeed(level(), blockPosition().below()) < 0)
            return Blocks.COBBLESTONE.defaultBlockState();
        return s;
    }

    private Vec3 forward() {
        // Uses body yaw, so a yaw of 0 gives (0, 0, 1), matching the yaw used in turnTowards.
        float y = yBodyRot * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(y), 0, Mth.cos(y));
    }

    /**
     * The edge test reduces to center distance minus the foe's half-width being within reach: a
     * player 0.6 wide is hit at reach 3.6 when its center is within 3.9. Foes closer than 0.8
     * count whatever the facing.
     */
    private List<LivingEntity> foesInFront(double reach, double minDot) {
        Vec3 f = forward();
        return level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(reach, 1, reach),
                e -> {
                    if (!isFoe(e)) return false;
                    Vec3 d = e.position().subtract(position()).multiply(1, 0, 1);
                    double len = d.length();
                    double edge = len - e.getBbWidth() / 2 - getBbWidth() / 2;
                    if (edge > reach - getBbWidth() / 2) return false;
                    return len < 0.8 || d.normalize().dot(f) >= minDot;
                });
    }

    public boolean isFoe(LivingEntity e) {
        if (e == this || !e.isAlive()) return false;
        // Any survival or adventure player is a foe; other mobs count only if they are the current
        // target or an iron golem.
        if (e instanceof Player p) return !p.isCreative() && !p.isSpectator();
        return e == getTarget() || e instanceof IronGolem;
    }

    private void strike(LivingEntity e, float base, double push, double up) {
        // Base damage times config scale times phase multiplier: 12 * 1.0 * 1.2 = 14.4 in phase 3.
        float dmg = base * (float) JHConfig.decimal(JHConfig.HYDE_DAMAGE, 1.0) * phaseMultiplier();
        // Knockback applies only if the damage landed; a foe standing at the boss's center is
        // pushed along forward instead.
        if (e.hurt(damageSources().mobAttack(this), dmg) && (push > 0 || up > 0)) {
            Vec3 d = e.position().subtract(position()).multiply(1, 0, 1);
            if (d.lengthSqr() < 1.0E-4) d = forward();
            d = d.normalize().scale(push);
            // Each point of knockback resistance removes 60% of the push: resistance 1.0 keeps
            // 40%.
            double resist = 1 - e.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) * 0.6;
            e.setDeltaMovement(e.getDeltaMovement().add(d.x * resist, up * resist, d.z * resist));
            e.hurtMarked = true;
        }
    }

    private boolean griefing() {
        // Both the furniture-smashing config and the mobGriefing game rule must allow it.
        return JHConfig.bool(JHConfig.HYDE_SMASHES_FURNITURE, true)
                && level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
    }

    private void smashAhead(ServerLevel server, double reach) {
        if (!griefing() || chargeDir == null) return;
        // Shifts the hitbox 0.6 * reach along the heading and widens it by 0.2 sideways.
        AABB box = getBoundingBox().move(chargeDir.x * reach * 0.6, 0, chargeDir.z * reach * 0.6)
                .inflate(0.2, 0, 0.2);
        for (BlockPos p : BlockPos.betweenClosed(
                BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (server.getBlockState(p).is(ModTags.HYDE_BREAKABLE))
                server.destroyBlock(p, true, this);
        }
    }

    private void burstDoors(ServerLevel server) {
        Vec3 m = getDeltaMovement();
        // Looks about four ticks of movement ahead, so doors open before the boss hits them.
        AABB box = getBoundingBox().move(m.x * 4, 0, m.z * 4).inflate(0.45, 0, 0.45);
        for (BlockPos p : BlockPos.betweenClosed(
                BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            BlockState s = server.getBlockState(p);
            // Only closed wooden doors burst; laboratory doors and iron doors stay shut.
            if (!(s.getBlock() instanceof DoorBlock) || s.getValue(DoorBlock.OPEN)
                    || s.getBlock() instanceof LaboratoryDoorBlock
                    || !DoorBlock.isWoodenDoor(s))
                continue;
            // An upper half resolves to the block below, and a missing lower half is skipped.
            BlockPos lower = s.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER
                    ? p.immutable() : p.below();
            BlockState ls = server.getBlockState(lower);
            if (!(ls.getBlock() instanceof DoorBlock)) continue;
            // Flag 10 is client update plus immediate re-render, with no neighbour updates.
            server.setBlock(lower, ls.setValue(DoorBlock.OPEN, true), 10);
            server.playSound(null, lower, ModSounds.DOOR_BURST.get(), SoundSource.BLOCKS,
                    1.2f, 0.9f + random.nextFloat() * 0.2f);
            server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, ls),
                    lower.getX() + 0.5, lower.getY() + 1, lower.getZ() + 0.5, 12, 0.3, 0.6, 0.3, 0.1);
            server.gameEvent(this, GameEvent.BLOCK_OPEN, lower);
            BlockPos over = lower.above(2);
            // A transom two blocks above the lower half is destroyed without drops when griefing
            // is allowed.
            if (griefing() && server.getBlockState(over).getBlock() instanceof TransomBlock)
                server.destroyBlock(over, false, this);
        }
    }

    private void watchChandeliers(ServerLevel server) {
        for (FallingBlockEntity f : server.getEntitiesOfClass(FallingBlockEntity.class,
                getBoundingBox().inflate(1.2, 0.5, 1.2))) {
            // Only broken-chandelier falling blocks count: within 1.7 horizontally, not above head
            // height + 0.2, and not rising.
            if (!f.getBlockState().is(ModBlocks.BROKEN_CHANDELIER.get())) continue;
            if (crushedBy.contains(f.getId())) continue;
            double dx = f.getX() - getX();
            double dz = f.getZ() - getZ();
            if (dx * dx + dz * dz > 1.7 * 1.7) continue;
            if (f.getY() > getY() + getBbHeight() + 0.2 || f.getDeltaMovement().y > 0) continue;
            crushedBy.add(f.getId());
            // The flag lets this one FALLING_BLOCK hit through the filter in hurt for a fixed 26.
            crushing = true;
            hurt(damageSources().fallingBlock(f), 26);
            crushing = false;
            // A crush stuns the boss unless the current action is invulnerable or the hit killed
            // it.
            if (isAlive() && !action().invulnerable) {
                releaseSeized(false);
                chargeDir = null;
                start(HydeAction.STUNNED);
                playSound(ModSounds.HYDE_HURT.get(), 2.0f, 0.7f);
            }
        }
        if (crushedBy.size() > 32) crushedBy.clear();
    }

    /** The fight loop. Called by {@link FightGoal} while actively fighting. */
    void fightTick(LivingEntity target) {
        // Attacks are picked only while idle; running actions are driven from customServerAiStep.
        if (action() != HydeAction.NONE) return;

        double dist = distanceTo(target);
        boolean los = getSensing().hasLineOfSight(target);
        getLookControl().setLookAt(target, 30f, 30f);

        // Reachable paths retry every 8–13 ticks and unreachable ones every 30–39, adding the wait
        // to unreachableTicks, so two failed attempts (60–78) open the leap.
        if (--pathTimer <= 0 || (lastPathReached && getNavigation().isDone())) {
            Path path = getNavigation().createPath(target, 0);
            boolean reaches = path != null && path.canReach();
            lastPathReached = reaches;
            pathTimer = reaches ? 8 + random.nextInt(6) : 30 + random.nextInt(10);
            unreachableTicks = reaches ? 0 : unreachableTicks + pathTimer;
            // The path may be null; speed drops to 60% while breathing within 5 blocks.
            getNavigation().moveTo(path,
                    PHASE_SPEED[Mth.clamp(phase(), 1, 3) - 1] * (breather > 0 && dist < 5 ? 0.6 : 1.0));
        }

        // The number of foes inside slam range tells the chooser whether an area attack is
        // worthwhile.
        int close = level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(AttackChooser.SLAM_RANGE), this::isFoe).size();
        AttackChooser.Situation s = new AttackChooser.Situation(dist, phase(), los,
                clearRun(target), unreachableTicks < 60, close, breather > 0);

        HydeAction pick = AttackChooser.choose(s, cooldowns, random::nextDouble);
        // Leaps only when the chooser picked nothing, the target has been unreachable for 60+
        // ticks, is in sight within 10 blocks, the boss is grounded and the leap cooldown is over.
        if (pick == HydeAction.NONE && unreachableTicks >= 60 && los && dist < 10
                && onGround() && cooldowns.getOrDefault(HydeAction.NONE, 0) <= 0) {
            Vec3 d = target.position().subtract(position());
            // A target 8 blocks away and 2 up gives 1.28 horizontal and 0.5 + 0.36 = 0.86
            // vertical, capped at 1.1.
            setDeltaMovement(d.x * 0.16, Math.min(1.1, 0.5 + Math.max(0, d.y) * 0.18), d.z * 0.16);
            hurtMarked = true;
            playSound(ModSounds.HYDE_ROAR.get(), 1.2f, 1.3f);
            // The leap cooldown lives under the NONE key.
            cooldowns.put(HydeAction.NONE, 80);
            unreachableTicks = 0;
            return;
        }
        if (pick != HydeAction.NONE) start(pick);
    }

    /** Whether a straight run on roughly level ground reaches the target without unbreakable blocks or drops in the way. */
    private boolean clearRun(LivingEntity target) {
        // A height gap over 1.5 blocks rules out a run at once.
        if (Math.abs(target.getY() - getY()) > 1.5) return false;
        Vec3 from = position().add(0, 0.6, 0);
        Vec3 to = target.position().add(0, 0.6, 0);
        Vec3 step = to.subtract(from);
        double len = step.length();
        step = step.normalize();
        // Samples every block along the line at 0.6 height, skipping the boss's own block and
        // stopping short of the target: a target 5 blocks away gives samples at 1, 2, 3 and 4.
        for (double d = 1.0; d < len; d += 1.0) {
            Vec3 p = from.add(step.scale(d));
            BlockPos b = BlockPos.containing(p);
            BlockState at = level().getBlockState(b);
            BlockState above = level().getBlockState(b.above());
            if ((!at.getCollisionShape(level(), b).isEmpty() && !at.is(ModTags.HYDE_BREAKABLE))
                    || (!above.getCollisionShape(level(), b.above()).isEmpty() && !above.is(ModTags.HYDE_BREAKABLE)))
                return false;
            if (level().getBlockState(b.below()).getCollisionShape(level(), b.below()).isEmpty()
                    && level().getBlockState(b.below(2)).getCollisionShape(level(), b.below(2)).isEmpty())
                return false; // a drop, not a run
        }
        return true;
    }

    // ---- combat plumbing ----

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Damage that bypasses invulnerability is applied untouched, ahead of every other rule.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return super.hurt(source, amount);
        if (action().invulnerable) return false;
        // Falling blocks hurt only through watchChandeliers, so a chandelier counts once, at its
        // fixed damage.
        if (source.is(DamageTypes.FALLING_BLOCK) && !crushing) return false;
        if (vulnerable()) amount *= 1.3f;
        // Records the attacker for the death award after the damage filters have passed it.
        if (source.getEntity() instanceof Player p) fighters.add(p.getUUID());
        return super.hurt(source, amount);
    }

    @Override
    public boolean killedEntity(ServerLevel level, LivingEntity entity) {
        // Taunts everyone within 32 blocks when it kills a player.
        if (entity instanceof Player) {
            for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(32))) {
                p.sendSystemMessage(hydeLine(Dialogue.pick("hyde.kill", random::nextInt)));
            }
            playSound(ModSounds.HYDE_LAUGH.get(), 2.0f, 0.85f);
        }
        return super.killedEntity(level, entity);
    }

    @Override
    public void die(DamageSource source) {
        releaseSeized(false);
        // Resetting the action server-side also ends the synced action, so clients stop the attack
        // animation.
        if (!level().isClientSide) start(HydeAction.NONE);
        super.die(source);
    }

    @Override
    protected void tickDeath() {
        // Replaces the default death timer: smoke every 8 ticks, a crack at 30, and at DEATH_TICKS
        // the doctor spawns and the body is removed.
        deathTime++;
        if (!(level() instanceof ServerLevel server)) return;
        if (deathTime % 8 == 0)
            server.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 1, getZ(), 4, 0.5, 0.6, 0.5, 0.01);
        if (deathTime == 30) playSound(ModSounds.TRANSFORM_CRACK.get(), 1.4f, 1.2f);
        // The isRemoved check keeps removal from repeating if this runs again after the threshold.
        if (deathTime >= DEATH_TICKS && !isRemoved()) {
            spawnFreedDoctor(server);
            server.sendParticles(ParticleTypes.POOF, getX(), getY() + 0.8, getZ(), 40, 0.6, 0.6, 0.6, 0.02);
            remove(RemovalReason.KILLED);
        }
    }

    private void spawnFreedDoctor(ServerLevel server) {
        if (freedSpawned) return;
        freedSpawned = true;
        bossEvent.removeAllPlayers();
        CompoundTag mem = memory.copy();
        // A memory without a house gets one centered on the death spot, so the freed doctor always
        // has a home.
        if (!mem.contains("House")) mem.put("House", HouseInfo.bare(blockPosition()).save());
        JekyllEntity d = JekyllEntity.freed(server, position(), yBodyRot, mem);
        server.addFreshEntity(d);
        d.playSound(ModSounds.JEKYLL_GASP.get(), 1.2f, 1.0f);
        // Awards go to players in range plus every online fighter, deduplicated by the set.
        Set<ServerPlayer> award = new HashSet<>(server.getEntitiesOfClass(ServerPlayer.class,
                getBoundingBox().inflate(BAR_RANGE)));
        for (UUID u : fighters) {
            if (server.getPlayerByUUID(u) instanceof ServerPlayer sp) award.add(sp);
        }
        for (ServerPlayer p : award) {
            ModTriggers.MILESTONE.get().trigger(p, "hyde_defeated");
            p.sendSystemMessage(d.line(Dialogue.pick("freed.rise", random::nextInt)));
        }
    }

    private Component hydeLine(String key) {
        // Wraps the speaker name and the translated line in a shared chat template, coloured for
        // Hyde.
        return Component.translatable("chat.velnelio.speaker",
                getDisplayName().copy().withStyle(ChatFormatting.DARK_RED),
                Component.translatable(key).withStyle(ChatFormatting.RED));
    }

    private Component jekyllLine(String key) {
        return Component.translatable("chat.velnelio.speaker",
                Component.translatable("entity.velnelio.dr_jekyll").withStyle(ChatFormatting.GOLD),
                Component.translatable(key).withStyle(ChatFormatting.ITALIC));
    }

    // ---- restrictions ----

    @Override
    public boolean removeWhenFarAway(double distance) {
        // The boss never despawns through distance.
        return false;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    @Override
    protected boolean canRide(Entity vehicle) {
        return false;
    }

    @Override
    public boolean canChangeDimensions(Level from, Level to) {
        // The boss stays in its dimension.
        return false;
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        // Dropping out of tracking also removes the player from the bar.
        bossEvent.removePlayer(player);
    }

    @Override
    public void setCustomName(@Nullable Component name) {
        super.setCustomName(name);
        // Keeps the bar title in sync with a custom name.
        bossEvent.setName(getDisplayName());
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.HYDE_AMBIENT.get();
    }

    @Override
    public int getAmbientSoundInterval() {
        return 240;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.HYDE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.HYDE_DEATH.get();
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(ModSounds.HYDE_STEP.get(), 0.7f, 1.0f);
    }

    @Override
    protected float getSoundVolume() {
        return 1.4f;
    }

    @Override
    public int getMaxHeadYRot() {
        return 40;
    }

    // ---- persistence ----

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // SavedAt lets onAddedToLevel measure how long the boss was unloaded; Emerge is written
        // only while emerging.
        tag.put("Memory", memory);
        tag.put("House", house.save());
        tag.putInt("Phase", phase());
        tag.putLong("SavedAt", level().getGameTime());
        tag.putBoolean("Recovered", recovered);
        if (action() == HydeAction.EMERGE) tag.putInt("Emerge", actionTick);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        memory = tag.getCompound("Memory");
        // A missing or partial house falls back to the current position.
        HouseInfo h = HouseInfo.load(tag.getCompound("House"), blockPosition());
        house = h;
        restrictTo(h.home, (int) HOME_RADIUS);
        entityData.set(DATA_PHASE, Mth.clamp(tag.getInt("Phase"), 1, 3));
        savedAt = tag.contains("SavedAt") ? tag.getLong("SavedAt") : Long.MIN_VALUE;
        recovered = tag.getBoolean("Recovered");
        bossEvent.setColor(phase() == 1 ? BossEvent.BossBarColor.RED
                : phase() == 2 ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.WHITE);
        if (tag.contains("Emerge")) {
            // start stamps the load-time game time; the restored actionTick lets onAddedToLevel
            // backdate the start.
            start(HydeAction.EMERGE);
            actionTick = tag.getInt("Emerge");
        }
        if (hasCustomName()) bossEvent.setName(getDisplayName());
    }

    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        // Rewinds the synced start so actionTime continues from the saved progress.
        if (!level().isClientSide && action() == HydeAction.EMERGE)
            entityData.set(DATA_ACTION_START, level().getGameTime() - actionTick);
        // Unloaded for at least resetTicks means the boss recovers as if abandoned; savedAt is
        // then cleared so only the first addition checks it.
        if (!level().isClientSide && savedAt != Long.MIN_VALUE && level().getGameTime() - savedAt >= resetTicks())
            recover();
        savedAt = Long.MIN_VALUE;
    }

    @Override
    public boolean checkSpawnRules(LevelAccessor level, MobSpawnType reason) {
        // Always allows placement, so world spawn rules never block it.
        return true;
    }

    @Override
    public boolean isAlliedTo(Entity other) {
        // Jekyll counts as an ally and can never be attacked.
        return other instanceof JekyllEntity || super.isAlliedTo(other);
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        return !(target instanceof JekyllEntity) && super.canAttack(target);
    }

    // ---- goals ----

    static final class FightGoal extends Goal {
        /**
         * Stays usable while any action runs, even without a target, so its MOVE flag keeps
         * strolling and HomeGoal out mid-attack.
         */
        private final HydeEntity h;

        FightGoal(HydeEntity h) {
            this.h = h;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = h.getTarget();
            return h.action() != HydeAction.NONE || (t != null && t.isAlive());
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Runs every tick so fightTick's path timer and counters advance once per tick.
            return true;
        }

        @Override
        public void tick() {
            LivingEntity t = h.getTarget();
            // A running action continues through customServerAiStep even after the target is lost.
            if (t == null || !t.isAlive()) return;
            h.noTargetTicks = 0;
            h.fightTick(t);
        }

        @Override
        public void stop() {
            h.getNavigation().stop();
        }
    }

    static final class HomeGoal extends Goal {
        /**
         * Walks home at 0.8 speed after 100 untargeted checks, when more than 12 blocks away
         * (squared 144); it stops once a target appears or navigation finishes.
         */
        private final HydeEntity h;

        HomeGoal(HydeEntity h) {
            this.h = h;
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (h.getTarget() != null) {
                h.noTargetTicks = 0;
                return false;
            }
            h.noTargetTicks++;
            return h.noTargetTicks > 100 && h.blockPosition().distSqr(h.house.home) > 144;
        }

        @Override
        public boolean canContinueToUse() {
            return h.getTarget() == null && !h.getNavigation().isDone();
        }

        @Override
        public void start() {
            BlockPos p = h.house.home;
            h.getNavigation().moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, 0.8);
        }
    }
}
