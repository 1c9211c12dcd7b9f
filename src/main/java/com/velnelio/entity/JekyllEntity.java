/*
 * A house-bound NPC trades with players. Each trade adds xp, which sets his confidence level, and
 * story progress, which together with confidence sets his Progression stage. As the stage worsens
 * he coughs, makes nearby gas sconces gutter and places the house's marks. Once he is ready, a
 * player without his letter is given the letter and the laboratory key. A confirmed drawer then
 * starts a tick-driven transformation that spawns a HydeEntity carrying his memory() and discards
 * him. freed() later rebuilds him from that memory under the FREED rules. Phase, stage and several
 * start times are synced so the client can time its effects, and the server tick handles doors,
 * then any transformation (which pre-empts everything else), then the trading session, timers and
 * greetings.
 */
package com.velnelio.entity;

import com.velnelio.VelneLio;
import com.velnelio.block.GasSconceBlock;
import com.velnelio.config.JHConfig;
import com.velnelio.entity.ai.DoorManners;
import com.velnelio.entity.ai.JekyllGoals;
import com.velnelio.network.JekyllScreenPayload;
import com.velnelio.network.ModNetwork;
import com.velnelio.registry.ModBlocks;
import com.velnelio.registry.ModEntities;
import com.velnelio.registry.ModItems;
import com.velnelio.registry.ModSounds;
import com.velnelio.registry.ModTriggers;
import com.velnelio.story.Dialogue;
import com.velnelio.story.Progression;
import com.velnelio.story.TradeTable;
import com.velnelio.story.Transformation;
import com.velnelio.world.HouseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.npc.Npc;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Takes no ordinary damage, is never despawned or leashed, and keeps his trading stock in his own
 * save data instead of the vanilla villager machinery.
 */
public class JekyllEntity extends PathfinderMob implements Merchant, Npc {

    /**
     * Synced by ordinal through DATA_PHASE but saved by name, so save data survives a reordering
     * of the constants. sendFor sets SUMMONED, the deed sets TRANSFORMING, and freed() sets FREED.
     */
    public enum Phase {
        NORMAL, SUMMONED, TRANSFORMING, FREED;

        /**
         * Any ordinal outside the constants falls back to NORMAL, so a bad synced value can't
         * throw; for example 9 gives NORMAL.
         */
        public static Phase of(int ordinal) {
            Phase[] all = values();
            return ordinal >= 0 && ordinal < all.length ? all[ordinal] : NORMAL;
        }
    }

    /**
     * Holds the ordinal of the current Progression.Stage. Only updateStage writes it.
     */
    private static final EntityDataAccessor<Integer> DATA_STAGE = SynchedEntityData.defineId(JekyllEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_PHASE = SynchedEntityData.defineId(JekyllEntity.class, EntityDataSerializers.INT);
    /**
     * DATA_TRANSFORM_START, DATA_TALK and DATA_RISE hold game times, and -1 means the event has
     * not happened. Readers turn them into elapsed ticks.
     */
    private static final EntityDataAccessor<Long> DATA_TRANSFORM_START = SynchedEntityData.defineId(JekyllEntity.class, EntityDataSerializers.LONG);
    private static final EntityDataAccessor<Long> DATA_TALK = SynchedEntityData.defineId(JekyllEntity.class, EntityDataSerializers.LONG);
    private static final EntityDataAccessor<Long> DATA_RISE = SynchedEntityData.defineId(JekyllEntity.class, EntityDataSerializers.LONG);
    /**
     * Holds the ordinal of a HouseInfo.Room, or -1 for no activity.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTIVITY = SynchedEntityData.defineId(JekyllEntity.class, EntityDataSerializers.INT);

    /**
     * The greeting box is his bounding box grown by 5 blocks, and a greeted player is not greeted
     * again for 3600 ticks.
     */
    public static final int GREET_RANGE = 5;
    public static final long GREET_COOLDOWN = 3600;
    /**
     * The second drawer offer must come within 300 ticks (15 seconds) of the warning. Rising after
     * freed() takes 80 ticks.
     */
    public static final int CONFIRM_TICKS = 300;
    public static final int RISE_TICKS = 80;
    /**
     * Half a 24000-tick day of game time forces a restock even if the day number has not changed.
     */
    public static final long RESTOCK_TICKS = 12000;

    // ---- persistent memory of the man ----
    private int xp;
    /**
     * Progress is clamped at zero when it is changed through addProgress. Dressed is the highest
     * stage ordinal whose house marks have been applied.
     */
    private int progress;
    private int dressed;

    // The stock is restocked on a new day; offeredLevel caps which trades are unlocked
    // until the next restock.
    private @Nullable MerchantOffers offers;
    /**
     * Runs parallel to offers: the id at index i names the TradeTable trade behind offer i.
     * notifyTrade and the save code rely on that alignment.
     */
    private final List<String> offerIds = new ArrayList<>();
    /**
     * -1 makes the first restockIfNewDay call always restock.
     */
    private long lastRestockDay = -1;
    /** GameTime of the last restock. */
    private long lastRestockTime = -1;
    /**
     * Starts at 1. restockIfNewDay and setXp raise it to the current confidence, so a level gained
     * through trades unlocks new trades only at the next restock.
     */
    private int offeredLevel = 1;
    /**
     * Holds a bare house at the origin until setHouse or a load replaces it.
     */
    private HouseInfo house;
    /**
     * Players who have already been sent the letter. A repeat send picks the letter_again
     * dialogue.
     */
    private final Set<UUID> summoned = new HashSet<>();

    // ---- upheaval ----
    private @Nullable UUID witness;
    /**
     * -1 when idle. Otherwise it counts server ticks since the deed began and is saved so the deed
     * resumes after a reload.
     */
    private int transformTick = -1;
    /**
     * The player who was warned about the drawer. confirmTicks counts down the window for their
     * second offer.
     */
    private @Nullable UUID confirming;
    private int confirmTicks;

    // ---- trading session ----
    private @Nullable Player tradingPlayer;

    // ---- wariness of strangers ----
    private final Map<UUID, Long> greeted = new HashMap<>();
    /**
     * Start delays for the first cough and the first lamp flicker. Each is later reset from the
     * stage.
     */
    private int coughTimer = 400;
    private int flickerTimer = 300;
    /**
     * Limits "struck" remarks to one per 60 ticks.
     */
    private int struckCooldown;

    /**
     * Ticked first in every server AI step, before the transformation check.
     */
    private final DoorManners doors = new DoorManners(this);

    /**
     * Marks the mob as persistent, and starts him with a placeholder house at the origin until
     * ofHouse, freed() or a load supplies the real one.
     */
    public JekyllEntity(EntityType<? extends JekyllEntity> type, Level level) {
        super(type, level);
        this.house = HouseInfo.bare(BlockPos.ZERO);
        setPersistenceRequired();
        // He opens and goes through doors.
        if (getNavigation() instanceof GroundPathNavigation nav) {
            nav.setCanOpenDoors(true);
            nav.setCanPassDoors(true);
        }
    }

    /**
     * 40 health, speed 0.5 and a 64-block follow range.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 40.0)
            .add(Attributes.MOVEMENT_SPEED, 0.5)
            .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    /**
     * The -1 defaults mean not transforming, never spoken, already risen and no activity.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STAGE, 0);
        builder.define(DATA_PHASE, 0);
        builder.define(DATA_TRANSFORM_START, -1L);
        builder.define(DATA_TALK, -1L);
        builder.define(DATA_RISE, -1L);
        builder.define(DATA_ACTIVITY, -1);
    }

    /**
     * Goal registration lives in JekyllGoals, which receives this entity and its goal selector.
     */
    @Override
    protected void registerGoals() {
        JekyllGoals.register(this, this.goalSelector);
    }

    /**
     * Overrides path creation so a route is planned with a range of at least 192 blocks and a
     * search of at least 3072 nodes, even when smaller values are asked for. The navigation also
     * opens doors, passes through them and swims.
     */
    @Override
    protected PathNavigation createNavigation(Level level) {
        // Raise the search range and the node cap so long walks are planned in full.
        GroundPathNavigation nav = new GroundPathNavigation(this, level) {
            @Override
            protected Path createPath(
                Set<BlockPos> targets, int regionOffset, boolean offsetUpward, int accuracy, float followRange) {
                return super.createPath(targets, regionOffset, offsetUpward, accuracy, Math.max(followRange, 192.0F));
            }

            @Override
            protected PathFinder createPathFinder(int maxVisitedNodes) {
                return super.createPathFinder(Math.max(maxVisitedNodes, 3072));
            }
        };
        nav.setCanOpenDoors(true);
        nav.setCanPassDoors(true);
        nav.setCanFloat(true);
        return nav;
    }

    // ---------- factories ----------

    public static JekyllEntity ofHouse(EntityType<? extends JekyllEntity> type, Level level, HouseInfo house) {
        // Places him centred on the house's home block with a random yaw. setHouse also restricts
        // his wandering around that block.
        JekyllEntity j = new JekyllEntity(type, level);
        j.setHouse(house);
        j.moveTo(house.home.getX() + 0.5, house.home.getY(), house.home.getZ() + 0.5,
            level.random.nextFloat() * 360f, 0f);
        return j;
    }

    /** The freed man, rebuilt from the given memory and rising in place. */
    public static JekyllEntity freed(Level level, Vec3 at, float yaw, CompoundTag memory) {
        JekyllEntity j = new JekyllEntity(ModEntities.DR_JEKYLL.get(), level);
        j.readMemory(memory, BlockPos.containing(at));
        j.setPhase(Phase.FREED);
        j.updateStage(false);
        // Start a fresh stock under the freed rules.
        j.offers = null;
        j.offerIds.clear();
        j.moveTo(at.x, at.y, at.z, yaw, 0f);
        j.entityData.set(DATA_RISE, level.getGameTime());
        return j;
    }

    /**
     * The restriction radius is 22 blocks when the house has bounds and 12 when it does not.
     */
    public void setHouse(HouseInfo house) {
        this.house = house;
        this.restrictTo(house.home, house.bounds != null ? 22 : 12);
    }

    public HouseInfo house() {
        return house;
    }

    // ---------- memory ----------

    public CompoundTag memory() {
        CompoundTag t = new CompoundTag();
        t.putInt("Xp", xp);
        t.putInt("Progress", progress);
        t.putInt("Dressed", dressed);
        t.put("House", house.save());
        return t;
    }

    /**
     * Missing integer keys read as 0. The house falls back to the given position when its compound
     * gives none.
     */
    private void readMemory(CompoundTag t, BlockPos fallback) {
        this.xp = t.getInt("Xp");
        this.progress = t.getInt("Progress");
        this.dressed = t.getInt("Dressed");
        setHouse(HouseInfo.load(t.getCompound("House"), fallback));
        updateStage(false);
    }

    public Phase phase() {
        return Phase.of(entityData.get(DATA_PHASE));
    }

    private void setPhase(Phase p) {
        entityData.set(DATA_PHASE, p.ordinal());
    }

    public Progression.Stage stage() {
        return Progression.Stage.of(entityData.get(DATA_STAGE));
    }

    /**
     * Derived from xp on every call, never stored. The trading level, the dialogue keys and stage
     * selection all use it.
     */
    public int confidence() {
        return Progression.levelFor(xp);
    }

    public int xp() {
        return xp;
    }

    public int progress() {
        return progress;
    }

    public boolean ready() {
        return Progression.ready(progress, confidence());
    }

    public boolean transforming() {
        return entityData.get(DATA_TRANSFORM_START) >= 0;
    }

    /**
     * Returns ticks since the deed began plus the partial tick, or -1 when no deed is running.
     */
    public float transformTime(float partial) {
        long start = entityData.get(DATA_TRANSFORM_START);
        return start < 0 ? -1 : level().getGameTime() - start + partial;
    }

    /**
     * Reports 1000 when he has never spoken, so callers see a talk long past.
     */
    public float talkTime(float partial) {
        long t = entityData.get(DATA_TALK);
        return t < 0 ? 1000 : level().getGameTime() - t + partial;
    }

    /** 0 = still rising, 1 = risen. */
    public float riseProgress(float partial) {
        long t = entityData.get(DATA_RISE);
        if (t < 0) return 1f;
        return Math.min(1f, (level().getGameTime() - t + partial) / (float) RISE_TICKS);
    }

    /**
     * Returns null for -1 or any index outside the Room constants.
     */
    public @Nullable HouseInfo.Room activity() {
        int index = entityData.get(DATA_ACTIVITY);
        HouseInfo.Room[] v = HouseInfo.Room.values();
        return index >= 0 && index < v.length ? v[index] : null;
    }

    public void setActivity(@Nullable HouseInfo.Room room) {
        entityData.set(DATA_ACTIVITY, room == null ? -1 : room.ordinal());
    }

    /**
     * greetNearby and getAmbientSound use this to stay quiet while he trades, transforms or rises.
     */
    public boolean busy() {
        return tradingPlayer != null || transforming() || riseProgress(0f) < 1f;
    }

    // ---------- the slow work ----------

    /** Adds story progress; advancing to a new stage is announced. */
    public void addProgress(int amount) {
        progress = Math.max(0, progress + amount);
        updateStage(true);
    }

    /**
     * Confidence is computed before and after the change. The stock is refreshed only when the
     * level changes, while offeredLevel always follows the new level, so trades unlocked this way
     * appear at once without waiting for a restock.
     */
    public void setXp(int value) {
        int before = confidence();
        this.xp = Math.max(0, value);
        this.offeredLevel = confidence();
        if (confidence() != before) {
            refreshOffers();
        }
        updateStage(true);
    }

    /**
     * A FREED man always stays RESPECTABLE. Otherwise the stage comes from progress and
     * confidence. A drop is stored silently. A rise is announced only when asked and only on the
     * server: a line to players within 16 blocks, a groan from stage ordinal 2 (a cough below
     * that), and house dressing.
     */
    private void updateStage(boolean announce) {
        Progression.Stage s = phase() == Phase.FREED ? Progression.Stage.RESPECTABLE
            : Progression.stageFor(progress, confidence());
        Progression.Stage old = stage();
        entityData.set(DATA_STAGE, s.ordinal());
        if (s.ordinal() > old.ordinal() && announce && level() instanceof ServerLevel server) {
            sayNear(Dialogue.pick("stage." + s.ordinal(), random::nextInt), 16);
            playSound(s.ordinal() >= 2 ? ModSounds.JEKYLL_GROAN.get() : ModSounds.JEKYLL_COUGH.get(), 0.8f, 1f);
            dress(server);
        }
    }

    // ---------- speech ----------

    public MutableComponent line(String key) {
        Progression.Stage s = stage();
        // Freed speech is gray; from stage 2 on it is italic.
        ChatFormatting style = phase() == Phase.FREED ? ChatFormatting.GRAY
            : s.ordinal() >= 2 ? ChatFormatting.ITALIC : ChatFormatting.WHITE;
        return Component.translatable("chat.velnelio.speaker",
            getDisplayName().copy().withStyle(ChatFormatting.GOLD),
            Component.translatable(key).withStyle(style));
    }

    /**
     * DATA_TALK is stamped even when the config turns chat dialogue off, so the client's talk
     * timing still runs.
     */
    public void say(Player player, String key) {
        entityData.set(DATA_TALK, level().getGameTime());
        if (JHConfig.bool(JHConfig.DIALOGUE_IN_CHAT, true)) {
            player.sendSystemMessage(line(key));
        }
    }

    /**
     * Every player in his bounding box grown by range gets the line, whatever the config says
     * about chat dialogue.
     */
    public void sayNear(String key, double range) {
        entityData.set(DATA_TALK, level().getGameTime());
        for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(range))) {
            p.sendSystemMessage(line(key));
        }
    }

    /**
     * Chooses the line by precedence: freed, then summoned, then night at stage 2 or above, then
     * the staged screen line.
     */
    private String screenLine() {
        if (phase() == Phase.FREED) return Dialogue.pick("freed.screen", random::nextInt);
        if (phase() == Phase.SUMMONED) return Dialogue.pick("awaiting", random::nextInt);
        if (stage().ordinal() >= 2 && !level().isDay()) return Dialogue.pick("night", random::nextInt);
        return Dialogue.pick(Dialogue.staged("screen", stage()), random::nextInt);
    }

    // ---------- interaction ----------

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND || !isAlive()) return InteractionResult.PASS;
        if (level().isClientSide) return InteractionResult.SUCCESS;
        if (transforming() || riseProgress(0f) < 1f) return InteractionResult.CONSUME;

        ItemStack held = player.getItemInHand(hand);
        lookAt(player, 30f, 30f);

        if (held.is(ModItems.CABINET_DRAWER.get())) {
            offerDrawer(player, held);
            return InteractionResult.CONSUME;
        }
        // Once he is ready, a player without his letter is sent for.
        if (phase() != Phase.FREED && ready()
            && !player.getInventory().contains(s -> s.is(ModItems.JEKYLLS_LETTER.get()))) {
            sendFor(player);
            return InteractionResult.CONSUME;
        }
        if (tradingPlayer != null && tradingPlayer != player) {
            say(player, Dialogue.pick("busy", random::nextInt));
            return InteractionResult.CONSUME;
        }
        startTrading(player);
        return InteractionResult.CONSUME;
    }

    /**
     * Whether this is a repeat is read before the player is added to summoned. A key is given only
     * when the player holds none, but the letter is given every time.
     */
    private void sendFor(Player player) {
        boolean again = summoned.contains(player.getUUID());
        give(player, new ItemStack(ModItems.JEKYLLS_LETTER.get()));
        if (!player.getInventory().contains(s -> s.is(ModItems.LABORATORY_KEY.get()))) {
            give(player, new ItemStack(ModItems.LABORATORY_KEY.get()));
        }
        summoned.add(player.getUUID());
        setPhase(Phase.SUMMONED);
        playSound(ModSounds.JEKYLL_GROAN.get(), 0.7f, 1.05f);
        say(player, again ? Dialogue.pick("letter_again", random::nextInt)
            : Dialogue.pick("letter", random::nextInt));
        if (player instanceof ServerPlayer sp) {
            ModTriggers.MILESTONE.get().trigger(sp, "letter");
        }
    }

    /**
     * Items that don't fit in the inventory are dropped at the player.
     */
    private static void give(Player player, ItemStack stack) {
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    /**
     * Confirmation takes two steps. The first offer (or an offer after the window has lapsed, or
     * from a different player) arms a 300-tick window for this player. A second offer inside it
     * consumes one drawer, unless the player is in creative instabuild, and starts the deed. A
     * freed man, a man not yet ready and Peaceful difficulty all refuse before the window is
     * checked.
     */
    private void offerDrawer(Player player, ItemStack drawer) {
        if (phase() == Phase.FREED) {
            say(player, Dialogue.pick("freed.greet", random::nextInt));
            return;
        }
        if (!ready()) {
            playSound(ModSounds.JEKYLL_REFUSE.get(), 0.8f, 1f);
            say(player, Dialogue.pick("drawer_early", random::nextInt));
            return;
        }
        if (level().getDifficulty() == Difficulty.PEACEFUL) {
            say(player, Dialogue.pick("peaceful", random::nextInt));
            return;
        }
        if (player.getUUID().equals(confirming) && confirmTicks > 0) {
            if (!player.getAbilities().instabuild) {
                drawer.shrink(1);
            }
            say(player, Dialogue.pick("drawer_confirm", random::nextInt));
            startTransformation(player);
        } else {
            confirming = player.getUUID();
            confirmTicks = CONFIRM_TICKS;
            playSound(ModSounds.JEKYLL_GASP.get(), 0.9f, 1f);
            say(player, Dialogue.pick("drawer_warn", random::nextInt));
            player.sendSystemMessage(Component.translatable("message.velnelio.drawer_confirm")
                .withStyle(ChatFormatting.RED));
        }
    }

    /**
     * Restocks before the screen opens so it shows the current stock. The custom screen payload
     * goes out ahead of the vanilla trading screen, and the screen is given confidence as its
     * level. The greeting sound plays only on a player's first meeting, and the time stamp it
     * records also holds off greetNearby for the cooldown.
     */
    private void startTrading(Player player) {
        restockIfNewDay();
        setTradingPlayer(player);
        getNavigation().stop();
        if (player instanceof ServerPlayer sp) {
            ModNetwork.send(sp, screenPayload(screenLine()));
            openTradingScreen(player, getDisplayName(), confidence());
        }
        if (!greeted.containsKey(player.getUUID())) {
            playSound(ModSounds.JEKYLL_GREET.get(), 0.8f, 1f);
            greeted.put(player.getUUID(), level().getGameTime());
        }
        entityData.set(DATA_TALK, level().getGameTime());
    }

    /**
     * The screen receives the entity id, the level, xp, stage and phase ordinals, and the line to
     * show.
     */
    public JekyllScreenPayload screenPayload(String line) {
        boolean freed = phase() == Phase.FREED;
        // A freed Jekyll reports the redeemed level to the screen whatever his xp.
        return new JekyllScreenPayload(getId(), freed ? TradeTable.REDEEMED : confidence(), xp,
            stage().ordinal(), phase().ordinal(), line);
    }

    // ---------- Merchant ----------

    @Override
    public void setTradingPlayer(@Nullable Player player) {
        this.tradingPlayer = player;
    }

    @Override
    public @Nullable Player getTradingPlayer() {
        return tradingPlayer;
    }

    /**
     * Builds the stock lazily on first use, for example after freed() or a load that rejected the
     * saved offers.
     */
    @Override
    public MerchantOffers getOffers() {
        if (offers == null) {
            refreshOffers();
        }
        return offers;
    }

    // Offers are built here; overrides are ignored.
    @Override
    public void overrideOffers(MerchantOffers newOffers) {
    }

    // ---------- the stock ----------

    /**
     * Only adds trades the table has since unlocked; existing offers keep their order.
     */
    private void refreshOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            offerIds.clear();
        }
        boolean freed = phase() == Phase.FREED;
        for (TradeTable.Trade t : TradeTable.available(Math.min(offeredLevel, confidence()), freed)) {
            if (!offerIds.contains(t.id())) {
                MerchantOffer o = toOffer(t);
                if (o != null) {
                    offers.add(o);
                    offerIds.add(t.id());
                }
            }
        }
    }

    /**
     * Returns null when any item id is unknown, which drops the whole trade. The offer starts with
     * 0 uses, takes its max uses and villager xp from the table, and has a price multiplier of 0,
     * so demand never changes its price.
     */
    static @Nullable MerchantOffer toOffer(TradeTable.Trade t) {
        Item costItem = item(t.costA().item());
        Item resultItem = item(t.result().item());
        if (costItem == null || resultItem == null) return null;
        Optional<ItemCost> secondCost = Optional.empty();
        if (t.costB() != null) {
            Item second = item(t.costB().item());
            if (second == null) return null;
            secondCost = Optional.of(new ItemCost(second, t.costB().count()));
        }
        return new MerchantOffer(
            new ItemCost(costItem, t.costA().count()), secondCost,
            new ItemStack(resultItem, t.result().count()),
            0, t.uses(), t.xp(), 0f);
    }

    /**
     * tryParse yields null for a malformed id, and an id missing from the item registry is treated
     * the same. Both cases are logged.
     */
    private static @Nullable Item item(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl != null && BuiltInRegistries.ITEM.containsKey(rl)) {
            return BuiltInRegistries.ITEM.get(rl);
        }
        VelneLio.LOGGER.error("Dr. Jekyll's trade uses an unknown item {}", id);
        return null;
    }

    /**
     * Resetting ambientSoundTime delays the next idle sound. The trade is found through the
     * offer's index in offerIds, and a missing match gives no story progress. xp is added directly
     * rather than through setXp, so offeredLevel and the stock wait for the next restock.
     */
    @Override
    public void notifyTrade(MerchantOffer offer) {
        offer.increaseUses();
        this.ambientSoundTime = -getAmbientSoundInterval();

        int index = offers == null ? -1 : offers.indexOf(offer);
        TradeTable.Trade trade = index >= 0 && index < offerIds.size() ? TradeTable.byId(offerIds.get(index)) : null;

        int levelBefore = confidence();
        Progression.Stage stageBefore = stage();
        xp += offer.getXp();
        // Story progress comes only from trades with positive progress, and never when freed. It
        // is scaled by the configured speed, which defaults to 1.0.
        if (trade != null && trade.progress() > 0 && phase() != Phase.FREED) {
            progress += Progression.scaled(trade.progress(), JHConfig.decimal(JHConfig.PROGRESSION_SPEED, 1.0));
        }

        // A level-up line takes precedence. Otherwise there is a 1-in-4 chance of a trade remark.
        Player p = tradingPlayer;
        if (confidence() > levelBefore) {
            if (p != null) {
                say(p, Dialogue.pick("level." + confidence(), random::nextInt));
            }
        } else if (p != null && random.nextInt(4) == 0) {
            say(p, phase() == Phase.FREED ? Dialogue.pick("freed.trade", random::nextInt)
                : Dialogue.pick(Dialogue.staged("trade", stage()), random::nextInt));
        }
        updateStage(true);

        // The offers are resent so the client sees the new uses and level. The screen line is
        // empty unless the stage or level changed during this trade.
        if (p instanceof ServerPlayer sp) {
            ModTriggers.CONFIDENCE.get().trigger(sp, confidence());
            // Resend the current offers to the client.
            sp.sendMerchantOffers(sp.containerMenu.containerId, getOffers(),
                confidence(), xp, false, false);
            ModNetwork.send(sp, screenPayload(stage() == stageBefore && confidence() == levelBefore ? "" : screenLine()));
        }
        playSound(ModSounds.JEKYLL_TRADE.get(), 0.7f, 1f);
    }

    /**
     * Sound throttle: ambientSoundTime counts up each tick from its reset at -400, so a sound
     * plays only once it exceeds -380, at least 20 ticks after the last reset. An empty result
     * slot plays the refusal sound.
     */
    @Override
    public void notifyTradeUpdated(ItemStack stack) {
        if (!level().isClientSide && this.ambientSoundTime > -getAmbientSoundInterval() + 20) {
            this.ambientSoundTime = -getAmbientSoundInterval();
            playSound(stack.isEmpty() ? ModSounds.JEKYLL_REFUSE.get() : ModSounds.JEKYLL_IDLE.get(), 0.5f, 1f);
        }
    }

    /**
     * The trading screen's xp is his own xp. Attempts to override it are ignored.
     */
    @Override
    public int getVillagerXp() {
        return xp;
    }

    @Override
    public void overrideXp(int value) {
    }

    @Override
    public boolean showProgressBar() {
        return false;
    }

    @Override
    public SoundEvent getNotifyTradeSound() {
        return ModSounds.JEKYLL_TRADE.get();
    }

    @Override
    public boolean isClientSide() {
        return level().isClientSide;
    }

    /**
     * Vanilla restocking is off. restockIfNewDay resets uses instead.
     */
    @Override
    public boolean canRestock() {
        return false;
    }

    /**
     * Restocks on a new day number, on the first call, or after 12000 game ticks. Example: day
     * time 50000 gives day 2. Every existing offer's uses are reset, offeredLevel catches up to
     * confidence, and any newly unlocked trades are appended.
     */
    private void restockIfNewDay() {
        long day = level().getDayTime() / Level.TICKS_PER_DAY;
        long now = level().getGameTime();
        if (day != lastRestockDay || lastRestockTime < 0 || now - lastRestockTime >= RESTOCK_TICKS) {
            lastRestockDay = day;
            lastRestockTime = now;
            offeredLevel = confidence();
            if (offers != null) {
                for (MerchantOffer o : offers) {
                    o.resetUses();
                }
            }
            refreshOffers();
        }
    }

    // ---------- AI ----------

    @Override
    public void aiStep() {
        super.aiStep();
        if (level().isClientSide) {
            clientEffects();
        }
    }

    /**
     * The transformation returns early, so while it runs the trading session, the timers,
     * greetings, coughs and dressing are all suspended.
     */
    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!(level() instanceof ServerLevel server)) return;

        doors.tick(server);

        if (transformTick >= 0) {
            tickTransformation(server);
            return;
        }

        // The session ends when the trader dies, moves farther than 8 blocks away (64 is the
        // squared distance), or no longer has a merchant menu open. Any menu still open is closed
        // first.
        if (tradingPlayer != null) {
            boolean gone = !tradingPlayer.isAlive() || tradingPlayer.distanceToSqr(this) > 64
                || !(tradingPlayer.containerMenu instanceof MerchantMenu);
            if (gone) {
                if (tradingPlayer.containerMenu instanceof MerchantMenu) {
                    tradingPlayer.closeContainer();
                }
                setTradingPlayer(null);
            }
        }

        // The confirmation window lapses to null exactly when the countdown reaches zero.
        if (confirmTicks > 0 && --confirmTicks == 0) confirming = null;
        if (struckCooldown > 0) struckCooldown--;
        if (tickCount % 20 == 0) greetNearby();

        // Coughing, guttering lamps and house marks as his stage worsens.
        Progression.Stage s = stage();
        if (s.ordinal() >= 1 && phase() != Phase.FREED && --coughTimer <= 0) {
            // Example: stage ordinal 2 gives 600 + [0,1200) - 300, so the next cough comes 300 to
            // 1499 ticks later. At night from stage 2 the cough becomes a groan.
            coughTimer = 600 + random.nextInt(1200) - s.ordinal() * 150;
            playSound(s.ordinal() >= 2 && !level().isDay() ? ModSounds.JEKYLL_GROAN.get() : ModSounds.JEKYLL_COUGH.get(),
                0.6f, 0.95f + random.nextFloat() * 0.1f);
        }
        if (s.ordinal() >= 2 && phase() != Phase.FREED && --flickerTimer <= 0) {
            // BRINK makes a lamp gutter every 160 to 559 ticks. Other stages from 2 on wait 320 to
            // 719 ticks.
            flickerTimer = (s == Progression.Stage.BRINK ? 160 : 320) + random.nextInt(400);
            gutterOne(server, 12);
        }
        // Catches stages set by updateStage(false), such as after loading, which do not dress the
        // house themselves.
        if (tickCount % 100 == 0 && dressed < s.ordinal()) {
            dress(server);
        }
    }

    /**
     * At most one player is greeted per call: the first one found who is not a spectator, is in
     * sight and is outside their cooldown. The greeting line follows the same precedence as
     * screenLine.
     */
    private void greetNearby() {
        if (busy()) return;
        long now = level().getGameTime();
        for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(GREET_RANGE))) {
            if (p.isSpectator() || !hasLineOfSight(p)) continue;
            Long last = greeted.get(p.getUUID());
            if (last != null && now - last < GREET_COOLDOWN) continue;
            greeted.put(p.getUUID(), now);

            String key;
            if (phase() == Phase.FREED) key = Dialogue.pick("freed.greet", random::nextInt);
            else if (phase() == Phase.SUMMONED) key = Dialogue.pick("awaiting", random::nextInt);
            else if (stage().ordinal() >= 2 && !level().isDay()) key = Dialogue.pick("night", random::nextInt);
            else key = Dialogue.pick(Dialogue.staged("greet", stage()), random::nextInt);

            getLookControl().setLookAt(p, 30f, 30f);
            playSound(ModSounds.JEKYLL_GREET.get(), 0.7f, stage().ordinal() >= 2 ? 0.9f : 1f);
            say(p, key);
            return;
        }
    }

    /**
     * Scans a box r blocks out horizontally, 4 blocks down and 6 up. With r = 12 that is 25 x 25 x
     * 11 = 6875 positions. One lit sconce is picked at random and gutters for 10 to 39 ticks.
     */
    private void gutterOne(ServerLevel server, int r) {
        BlockPos c = blockPosition();
        List<BlockPos> lit = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -4, -r), c.offset(r, 6, r))) {
            BlockState s = server.getBlockState(p);
            if (s.getBlock() instanceof GasSconceBlock && s.getValue(GasSconceBlock.LIT)) {
                lit.add(p.immutable());
            }
        }
        if (!lit.isEmpty()) {
            GasSconceBlock.gutter(server, lit.get(random.nextInt(lit.size())), 10 + random.nextInt(30));
        }
    }

    /** Applies the house's marks for every stage reached since the last dressing. */
    private void dress(ServerLevel server) {
        int stage = stage().ordinal();
        if (!JHConfig.bool(JHConfig.STAGE_DRESSING, true)) {
            dressed = stage;
            return;
        }
        for (HouseInfo.Mark m : house.marks) {
            if (m.stage() > stage || m.stage() <= dressed || !server.isLoaded(m.pos())) continue;
            BlockState at = server.getBlockState(m.pos());
            switch (m.kind()) {
                // Blows out only a gas sconce actually standing at the mark. The other kinds go
                // through place.
                case CANDLE_OUT -> {
                    if (at.getBlock() instanceof GasSconceBlock) {
                        server.setBlock(m.pos(), at.setValue(GasSconceBlock.LIT, false), Block.UPDATE_ALL);
                    }
                }
                case CLAW -> place(server, m.pos(), at,
                    ModBlocks.CLAW_MARKS.get().defaultBlockState()
                        .setValue(HorizontalDirectionalBlock.FACING, m.facing()));
                case SPILL -> place(server, m.pos(), at,
                    ModBlocks.SPILLED_DRAUGHT.get().defaultBlockState()
                        .setValue(HorizontalDirectionalBlock.FACING, m.facing()));
                case GLASS -> place(server, m.pos(), at,
                    ModBlocks.BROKEN_GLASS.get().defaultBlockState()
                        .setValue(HorizontalDirectionalBlock.FACING, m.facing()));
                default -> {
                }
            }
        }
        dressed = Math.max(dressed, stage);
    }

    /**
     * Places the block only into air where the new state can survive, so existing blocks are never
     * overwritten.
     */
    private static void place(ServerLevel server, BlockPos pos, BlockState at, BlockState s) {
        if (at.isAir() && s.canSurvive(server, pos)) {
            server.setBlock(pos, s, Block.UPDATE_ALL);
        }
    }

    /**
     * At BRINK, outside FREED and not transforming, a drip falls near his eyes on about 1 in 40
     * client ticks.
     */
    private void clientEffects() {
        if (transforming()) return;
        Progression.Stage s = stage();
        if (s == Progression.Stage.BRINK && phase() != Phase.FREED && random.nextInt(40) == 0) {
            level().addParticle(ParticleTypes.FALLING_WATER,
                getX() + (random.nextDouble() - 0.5) * 0.3, getEyeY() + 0.15,
                getZ() + (random.nextDouble() - 0.5) * 0.3, 0, 0, 0);
        }
    }

    // ---------- the deed ----------

    private void startTransformation(Player witness) {
        this.witness = witness.getUUID();
        this.transformTick = 0;
        entityData.set(DATA_TRANSFORM_START, level().getGameTime());
        setPhase(Phase.TRANSFORMING);
        if (tradingPlayer != null) {
            tradingPlayer.closeContainer();
            setTradingPlayer(null);
        }
        this.getNavigation().stop();
        this.confirming = null;
        for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(48.0))) {
            p.sendSystemMessage(Component.translatable("message.velnelio.transform_begins")
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
        }
    }

    /** Starts the transformation without the drawer; the witness may be absent. */
    public void forceTransformation(@Nullable Player witness) {
        if (!transforming() && phase() != Phase.FREED) {
            if (witness != null) {
                startTransformation(witness);
            } else {
                transformTick = 0;
                entityData.set(DATA_TRANSFORM_START, level().getGameTime());
                setPhase(Phase.TRANSFORMING);
            }
        }
    }

    /**
     * t is the value before the increment, so the first tick runs with t = 0. Horizontal motion is
     * zeroed and vertical motion kept, so he can still fall.
     */
    private void tickTransformation(ServerLevel server) {
        int t = transformTick++;
        getNavigation().stop();
        setDeltaMovement(getDeltaMovement().multiply(0, 1, 0));
        Player w = witness == null ? null : server.getPlayerByUUID(witness);
        if (w != null && t < Transformation.AGONY) {
            getLookControl().setLookAt(w, 20f, 20f);
        }
        // A point 0.35 blocks ahead of his body's facing, where the draught is drawn. At yaw 0 it
        // sits at z + 0.35.
        double hx = getX() - Math.sin(yBodyRot * Math.PI / 180.0) * 0.35;
        double hz = getZ() + Math.cos(yBodyRot * Math.PI / 180.0) * 0.35;

        if (t == Transformation.POUR) playSound(ModSounds.TRANSFORM_POUR.get(), 1f, 1f);
        // Dust is purple from PURPLE until GREEN, then green until DRINK.
        if (t >= Transformation.PURPLE && t < Transformation.DRINK) {
            // pouring: the draught in his hands shifts from purple to green
            Vector3f c = t < Transformation.GREEN ? new Vector3f(0.45f, 0.1f, 0.55f) : new Vector3f(0.35f, 0.75f, 0.4f);
            server.sendParticles(new DustParticleOptions(c, 0.7f), hx, getY() + 1.3, hz, 3, 0.05, 0.08, 0.05, 0);
            if (t % 4 == 0) {
                server.sendParticles(ParticleTypes.BUBBLE_POP, hx, getY() + 1.35, hz, 2, 0.04, 0.02, 0.04, 0.01);
            }
        }
        if (t == Transformation.DRINK) playSound(ModSounds.TRANSFORM_DRINK.get(), 1f, 1f);
        if (t == Transformation.AGONY) playSound(ModSounds.TRANSFORM_AGONY.get(), 1.5f, 1f);

        // heartbeats at the interval Transformation gives for this tick
        int beat = Transformation.heartbeatInterval(t);
        if (beat != Integer.MAX_VALUE && (t - Transformation.AGONY) % beat == 0) {
            server.playSound(null, blockPosition(), ModSounds.TRANSFORM_HEARTBEAT.get(),
                SoundSource.HOSTILE, 1.6f, 0.9f + t / 600f);
        }
        // After the agony begins, bones crack every 17 ticks with a random pitch between 0.8 and
        // 1.2.
        if (t > Transformation.AGONY && t % 17 == 0) {
            playSound(ModSounds.TRANSFORM_CRACK.get(), 1f, 0.8f + random.nextFloat() * 0.4f);
        }
        if (t > Transformation.AGONY && t < Transformation.BURST && t % 3 == 0) {
            server.sendParticles(new DustParticleOptions(new Vector3f(0.45f, 0.05f, 0.08f), 1f),
                getX(), getY() + 1.0, getZ(), 2, 0.4, 0.6, 0.4, 0);
            if (t > Transformation.KNEES) {
                server.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 0.8, getZ(),
                    1, 0.4, 0.5, 0.4, 0.01);
            }
        }
        // Covers a box 16 blocks out horizontally, 5 down and 8 up. Every lit sconce in it gutters
        // for 110 to 149 ticks.
        if (t == Transformation.LIGHTS_OUT) {
            // every lit sconce nearby gutters at once
            BlockPos c = blockPosition();
            for (BlockPos p : BlockPos.betweenClosed(c.offset(-16, -5, -16), c.offset(16, 8, 16))) {
                BlockState s = server.getBlockState(p);
                if (s.getBlock() instanceof GasSconceBlock && s.getValue(GasSconceBlock.LIT)) {
                    GasSconceBlock.gutter(server, p.immutable(), 110 + random.nextInt(40));
                }
            }
            playSound(ModSounds.TRANSFORM_AGONY.get(), 1.5f, 0.85f);
        }
        if (t == Transformation.DARKNESS) {
            // brief darkness for nearby players
            for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(16.0))) {
                // Darkness lasts 60 ticks and is neither ambient nor shown as particles, but its
                // icon is shown.
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false, true), this);
            }
        }

        // emergeHyde discards him, so this normally runs once. If creating Hyde fails, the tick
        // keeps counting and the attempt repeats on the next tick.
        if (t >= Transformation.BURST) {
            emergeHyde(server);
        }
    }

    /**
     * Hyde receives the position, body rotation, memory and house before it is added to the world.
     * Players within 24 blocks get the witness milestone.
     */
    private void emergeHyde(ServerLevel server) {
        HydeEntity hyde = ModEntities.MR_HYDE.get().create(server);
        if (hyde == null) {
            return;
        }
        hyde.moveTo(getX(), getY(), getZ(), yBodyRot, 0f);
        hyde.yHeadRot = yBodyRot;
        hyde.yBodyRot = yBodyRot;
        hyde.setMemory(memory(), house);
        hyde.beginEmerging();

        server.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 1.2, getZ(), 70, 0.7, 1.0, 0.7, 0.04);
        server.sendParticles(new DustParticleOptions(new Vector3f(0.5f, 0.04f, 0.06f), 1.6f),
            getX(), getY() + 1.2, getZ(), 50, 0.8, 1.0, 0.8, 0);
        server.playSound(null, blockPosition(), ModSounds.TRANSFORM_EMERGE.get(), SoundSource.HOSTILE, 2.5f, 1f);

        server.addFreshEntity(hyde);

        for (ServerPlayer p : server.getEntitiesOfClass(ServerPlayer.class,
            getBoundingBox().inflate(24.0))) {
            ModTriggers.MILESTONE.get().trigger(p, "witness");
        }

        transformTick = -1;
        discard();
    }

    // ---------- excess and wariness ----------

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return super.hurt(source, amount);
        }
        if (!level().isClientSide && struckCooldown <= 0 && source.getEntity() instanceof Player p && !transforming()) {
            struckCooldown = 60;
            playSound(ModSounds.JEKYLL_REFUSE.get(), 0.9f, 0.9f);
            say(p, Dialogue.pick(Dialogue.staged("struck", stage()), random::nextInt));
        }
        return false;
    }

    /**
     * Matches hurt: anything that does not bypass invulnerability counts as invulnerable.
     */
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) || super.isInvulnerableTo(source);
    }

    @Override
    public boolean removeWhenFarAway(double d) {
        return false;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    /**
     * During the deed he neither gets pushed nor pushes others, which keeps him on his spot.
     */
    @Override
    public boolean isPushable() {
        return !transforming() && super.isPushable();
    }

    @Override
    protected void pushEntities() {
        if (!transforming()) super.pushEntities();
    }

    // ---------- sound ----------

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        // Silent while busy or freed. From stage ordinal 2 the idle sound becomes a groan.
        if (busy() || phase() == Phase.FREED) return null;
        return stage().ordinal() >= 2 ? ModSounds.JEKYLL_GROAN.get() : ModSounds.JEKYLL_IDLE.get();
    }

    /**
     * Also the basis of the trade sound throttle in notifyTrade and notifyTradeUpdated.
     */
    @Override
    public int getAmbientSoundInterval() {
        return 400;
    }

    @Override
    protected float getSoundVolume() {
        return 0.6f;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.JEKYLL_REFUSE.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.JEKYLL_GASP.get();
    }

    // ---------- persistence ----------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Xp", xp);
        tag.putInt("Progress", progress);
        tag.putInt("Dressed", dressed);
        tag.putString("Phase", phase().name());
        tag.putLong("RestockDay", lastRestockDay);
        tag.putLong("RestockTime", lastRestockTime);
        tag.putInt("OfferedLevel", offeredLevel);
        tag.put("House", house.save());
        if (offers != null) {
            MerchantOffers.CODEC.encodeStart(registryAccess().createSerializationContext(NbtOps.INSTANCE), offers)
                .resultOrPartial(VelneLio.LOGGER::error)
                .ifPresent(t -> tag.put("Offers", t));
            ListTag ids = new ListTag();
            for (String id : offerIds) {
                ids.add(StringTag.valueOf(id));
            }
            tag.put("OfferIds", ids);
        }
        ListTag summonedIds = new ListTag();
        for (UUID u : summoned) {
            summonedIds.add(StringTag.valueOf(u.toString()));
        }
        tag.put("Summoned", summonedIds);
        if (transformTick >= 0) {
            tag.putInt("Transform", transformTick);
            if (witness != null) tag.putUUID("Witness", witness);
        }
        if (entityData.get(DATA_RISE) >= 0) {
            tag.putInt("Rise", (int) Math.min(RISE_TICKS, level().getGameTime() - entityData.get(DATA_RISE)));
        }
    }

    /**
     * A phase name matching no Phase gives NORMAL. A missing RestockTime becomes -1, so the next
     * trade restocks. The house falls back to the position already read by the superclass.
     */
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        xp = tag.getInt("Xp");
        progress = tag.getInt("Progress");
        dressed = tag.getInt("Dressed");
        Phase p;
        try {
            p = Phase.valueOf(tag.getString("Phase"));
        } catch (IllegalArgumentException e) {
            p = Phase.NORMAL;
        }
        lastRestockDay = tag.getLong("RestockDay");
        lastRestockTime = tag.contains("RestockTime") ? tag.getLong("RestockTime") : -1L;
        // A missing value starts at level 1.
        offeredLevel = Math.max(1, tag.getInt("OfferedLevel"));
        setHouse(HouseInfo.load(tag.getCompound("House"), blockPosition()));
        offers = null;
        offerIds.clear();
        // Offers that fail to parse, or whose count differs from the id list, are dropped.
        // getOffers then rebuilds the stock from the table.
        if (tag.contains("Offers")) {
            MerchantOffers loaded = MerchantOffers.CODEC
                .parse(registryAccess().createSerializationContext(NbtOps.INSTANCE), tag.get("Offers"))
                .resultOrPartial(VelneLio.LOGGER::error).orElse(null);
            List<String> ids = new ArrayList<>();
            for (Tag e : tag.getList("OfferIds", Tag.TAG_STRING)) {
                ids.add(e.getAsString());
            }
            // Offers and ids must line up; otherwise the stock is rebuilt.
            if (loaded != null && loaded.size() == ids.size()) {
                offers = loaded;
                offerIds.addAll(ids);
            }
        }
        summoned.clear();
        // Entries that are not valid UUIDs are skipped one by one.
        for (Tag e : tag.getList("Summoned", Tag.TAG_STRING)) {
            try {
                summoned.add(UUID.fromString(e.getAsString()));
            } catch (IllegalArgumentException ignored) {
            }
        }
        // A saved deed overrides the saved phase with TRANSFORMING. The phase must be set before
        // updateStage, because FREED changes the stage rule.
        if (tag.contains("Transform")) {
            transformTick = tag.getInt("Transform");
            witness = tag.hasUUID("Witness") ? tag.getUUID("Witness") : null;
            p = Phase.TRANSFORMING;
        }
        setPhase(p);
        updateStage(false);
        if (offers == null) {
            refreshOffers();
        }
        // Rebuilds the start time from the elapsed ticks. Example: 30 gives now - 30, so the rise
        // resumes at 30/80. 80 or more means already risen (-1).
        if (tag.contains("Rise")) {
            int done = tag.getInt("Rise");
            entityData.set(DATA_RISE, done >= RISE_TICKS ? -1L : level().getGameTime() - done);
        }
    }

    /**
     * Back-dates the synced start by the saved tick so client timing matches the resumed deed.
     * Example: tick 120 gives now - 120.
     */
    @Override
    public void onAddedToLevel() {
        super.onAddedToLevel();
        if (!level().isClientSide && transformTick >= 0) {
            entityData.set(DATA_TRANSFORM_START, level().getGameTime() - transformTick);
        }
    }

    // ---------- his day ----------

    public boolean atNight() {
        // Night is day time strictly between 13000 and 23000.
        long t = level().getDayTime() % Level.TICKS_PER_DAY;
        return t > 13000 && t < 23000;
    }

    /** Where he wants to be for the hour we are in. */
    public List<HouseInfo.Spot> wantedSpots() {
        List<HouseInfo.Spot> out = new ArrayList<>();
        boolean lab = phase() != Phase.FREED && atNight() && stage().ordinal() >= 1;
        for (HouseInfo.Spot s : house.spots) {
            boolean fits = phase() == Phase.FREED
                ? s.room() == HouseInfo.Room.STUDY || s.room() == HouseInfo.Room.PARLOUR
                || s.room() == HouseInfo.Room.LIBRARY
                : lab == s.room().night();
            if (fits) out.add(s);
        }
        if (out.isEmpty()) out.addAll(house.spots);
        return out;
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        return false;
    }

    @Override
    public boolean isPersistenceRequired() {
        return true;
    }

    @Override
    public boolean shouldShowName() {
        return false;
    }

    /** The direction his body faces. */
    public Direction facing() {
        // Rounds the body yaw to the nearest horizontal direction.
        return Direction.fromYRot(yBodyRot);
    }

    /**
     * Returns null on the client, when there is no witness, or when the witness entity can't be
     * found in this level.
     */
    public @Nullable Entity witnessEntity() {
        return witness == null || !(level() instanceof ServerLevel s) ? null : s.getEntity(witness);
    }
}
