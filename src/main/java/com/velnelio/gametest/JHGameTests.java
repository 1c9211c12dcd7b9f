/*
 * Drives the mod's story through a running server with NeoForge game tests. Helpers at the top
 * spawn the doctor and Mr. Hyde with a house record and a memory, and make mock or fully connected
 * survival players. The tests then place blocks in an empty template, call entity and block
 * methods directly, and assert on inventories, saved tags, block states and positions. Short
 * checks finish in the same tick with succeed(). Timed checks use runAtTickTime, onEachTick,
 * succeedWhen or startSequence, and most of them discard their entities and take their players off
 * the player list at the end. Some tests change server-wide state, such as the difficulty, the day
 * time and forced chunks.
 */
package com.velnelio.gametest;

import com.velnelio.VelneLio;
import com.velnelio.block.CabinetBlock;
import com.velnelio.block.ChandelierBlock;
import com.velnelio.block.LaboratoryDoorBlock;
import com.velnelio.block.SecretBookcaseBlock;
import com.velnelio.block.TransomBlock;
import com.velnelio.entity.HydeAction;
import com.velnelio.entity.HydeEntity;
import com.velnelio.entity.JekyllEntity;
import com.velnelio.item.ElixirEffect;
import com.velnelio.registry.ModBlocks;
import com.velnelio.registry.ModEffects;
import com.velnelio.registry.ModEntities;
import com.velnelio.registry.ModItems;
import com.velnelio.story.Progression;
import com.velnelio.story.TradeTable;
import com.velnelio.world.HouseInfo;
import com.velnelio.world.MansionPiece;
import com.velnelio.world.MansionPlan;
import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Game tests for the story: trading with the doctor, his letter and key, the
 * drawer and the transformation, the fight with Mr. Hyde, the house's doors and
 * furniture, the potions, the data files and the house itself.
 */
@GameTestHolder("velnelio")
@PrefixGameTestTemplate(false)
public final class JHGameTests {

    /**
     * Name of the structure template that every test in this class loads. Prefixing is turned off
     * on the class, so each test uses this bare name under the holder's namespace rather than a
     * name built from the class name.
     */
    private static final String EMPTY = "empty";

    /**
     * The class only holds static tests and helpers, so it is never instantiated.
     */
    private JHGameTests() {}

    /** A mock player to trade with, in survival mode. */
    static ServerPlayer visitor(GameTestHelper h, BlockPos at) {
        // A mock player created in the test level. It is not added to the server's player list,
        // yet tests still pass it to leave() afterwards.
        ServerPlayer p = h.makeMockServerPlayerInLevel();
        // Survival is set explicitly so that handing items over and counting them follows survival
        // rules in the trade and item tests.
        p.setGameMode(GameType.SURVIVAL);
        // The position is relative to the test; absoluteVec moves it into the world, and
        // atBottomCenterOf stands the player on the block's floor at its centre.
        p.moveTo(h.absoluteVec(Vec3.atBottomCenterOf(at)));
        return p;
    }

    /**
     * A connected survival player that is neither creative nor spectator, so that
     * mobs can target and hurt it. It is placed in the player list like a player
     * joining the server.
     */
    static ServerPlayer survivor(GameTestHelper h, BlockPos at) {
        // Unlike visitor(), this builds a real ServerPlayer and joins it to the player list, so
        // mob AI treats it like any other player on the server.
        MinecraftServer server = h.getLevel().getServer();
        // A fresh random UUID per call lets two survivors, or survivors from different tests, join
        // the same server without clashing profiles.
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(
                new GameProfile(UUID.randomUUID(), "test-survivor"), false);
        // The anonymous subclass pins isSpectator and isCreative to false, whatever game mode the
        // join applies, so Hyde's targeting and damage are never skipped for this player.
        ServerPlayer p = new ServerPlayer(server, h.getLevel(), cookie.gameProfile(), cookie.clientInformation()) {
            @Override public boolean isSpectator() { return false; }
            @Override public boolean isCreative() { return false; }
        };
        // SERVERBOUND marks this as the server's side of the connection, the side a joining
        // player's packets arrive on.
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        // The EmbeddedChannel registers the connection as its handler, which gives the connection
        // its channel; the channel object itself does not need to be kept.
        new EmbeddedChannel(connection); // a Connection needs a channel to talk to
        // Joining runs the server's normal path for a new player and adds it to the player list,
        // which is why leave() has to remove it again.
        server.getPlayerList().placeNewPlayer(connection, p, cookie);
        // Survival is set again after joining, because joining can apply the server's default game
        // mode to the new player.
        p.setGameMode(GameType.SURVIVAL);
        // The player is moved only after joining, so the position given here wins over wherever
        // the join placed it.
        p.moveTo(h.absoluteVec(Vec3.atBottomCenterOf(at)));
        return p;
    }

    /** Take players out of the player list again. */
    static void leave(GameTestHelper h, ServerPlayer... players) {
        // Each given player is removed from the server's player list in turn; with no arguments
        // this does nothing. Tests call it last, once their assertions have passed.
        for (ServerPlayer p : players) h.getLevel().getServer().getPlayerList().remove(p);
    }

    /**
     * Spawns the doctor at a test-relative position and gives him a house record built from his
     * absolute spawn point, so that point becomes his home.
     */
    static JekyllEntity doctor(GameTestHelper h, BlockPos at) {
        JekyllEntity j = h.spawn(ModEntities.DR_JEKYLL.get(), at);
        j.setHouse(HouseInfo.bare(h.absolutePos(at)));
        return j;
    }

    /** A doctor who has reached the end: full confidence and progress. */
    static JekyllEntity readyDoctor(GameTestHelper h, BlockPos at) {
        // Starts from a plain doctor and raises him to the end state in two independent steps:
        // confidence comes from xp and progress from addProgress.
        JekyllEntity j = doctor(h, at);
        // The last entry of LEVEL_XP is the highest threshold in the table; adding 6 puts his xp
        // above it. If that entry were X, his xp would become X + 6.
        j.setXp(Progression.LEVEL_XP[Progression.LEVEL_XP.length - 1] + 6);
        // Adds 130 progress on top of whatever the freshly spawned doctor already has. The letter
        // test expects this to bring him to the BRINK stage.
        j.addProgress(130);
        return j;
    }

    /** Mr. Hyde, carrying the memory of a doctor with confidence and progress. */
    static HydeEntity hyde(GameTestHelper h, BlockPos at) {
        // Hyde is spawned into the level, but the doctor below is only created, never added, and
        // serves solely as the source of a memory.
        HydeEntity hyde = h.spawn(ModEntities.MR_HYDE.get(), at);
        JekyllEntity source = ModEntities.DR_JEKYLL.get().create(h.getLevel());
        source.setHouse(HouseInfo.bare(h.absolutePos(at)));
        // 110 xp and 130 progress make up the memory Hyde carries. hydeFallsAndTheDoctorRisesOnce
        // checks that the freed doctor comes back with exactly this xp.
        source.setXp(110);
        source.addProgress(130);
        // Hyde gets the doctor's memory and a bare house at his own spawn point; the source doctor
        // is left unspawned and is not used again.
        hyde.setMemory(source.memory(), HouseInfo.bare(h.absolutePos(at)));
        return hyde;
    }

    /** Living entities of a type in and around the test area. */
    static <T extends Entity> List<T> around(GameTestHelper h, Class<T> type) {
        // Searches the test bounds widened by 2 blocks in x and z and 6 in y, so entities that
        // walk or leap just past the template are still counted. The isAlive filter drops dying
        // entities, so a Hyde whose health has reached zero is not counted even before he is
        // removed.
        return h.getLevel().getEntitiesOfClass(type,
                h.getBounds().inflate(2, 6, 2), Entity::isAlive);
    }

    /**
     * Builds a hit on the centre of an absolute block position, struck from above and not from
     * inside. Tests use it to call a block's use methods directly, without a real click.
     */
    static BlockHitResult hit(BlockPos abs) {
        return new BlockHitResult(Vec3.atCenterOf(abs), Direction.UP, abs, false);
    }

    /**
     * Counts the item across the player's whole inventory, not just the hand, so items given into
     * any slot are found.
     */
    static int count(ServerPlayer p, Item item) {
        return p.getInventory().countItem(item);
    }

    /**
     * Sets NORMAL difficulty on the whole server; the true flag forces the change. Hyde's hunting
     * and damage tests call this first, and nothing here resets the difficulty afterwards.
     */
    static void normalDifficulty(GameTestHelper h) {
        h.getLevel().getServer().setDifficulty(Difficulty.NORMAL, true);
    }

    // --- The doctor trades, remembers, and unlocks -----------------------------

    /** Trading earns his confidence; the next level's trades only come on a later day. */
    @GameTest(template = EMPTY)
    public static void tradingBuildsConfidenceAndNewTradesComeNextDay(GameTestHelper h) {
        // Player and doctor stand three blocks apart on the same row, close enough for interact()
        // to open the trade screen.
        ServerPlayer p = visitor(h, new BlockPos(3, 1, 5));
        JekyllEntity j = doctor(h, new BlockPos(6, 1, 5));

        // A direct interact stands in for a player's right-click and is expected to open the
        // merchant menu and bind him to this player.
        j.interact(p, InteractionHand.MAIN_HAND);
        h.assertTrue(p.containerMenu instanceof MerchantMenu, "talking to him opens his trades");
        h.assertTrue(j.getTradingPlayer() == p, "he is busy with this player");
        // The expected number of offers for level 1 in the not-freed table. The freed doctor's
        // table is read with true instead, as in the death test.
        int firstDay = TradeTable.available(1, false).size();
        h.assertTrue(j.getOffers().size() == firstDay,
                "an acquaintance is offered the level-1 trades only, got " + j.getOffers().size());

        // The offers are copied first so that notifyTrade can change his offer list without
        // disturbing the loop. Each offer is traded until it is out of stock, which buys out the
        // whole first day.
        for (MerchantOffer o : List.copyOf(j.getOffers())) {
            while (!o.isOutOfStock()) j.notifyTrade(o);
        }
        // Confidence is expected to reach at least 2 from one day of buying everything; the
        // message prints his xp to help when it falls short.
        h.assertTrue(j.confidence() >= 2, "a day's honest trade earns his confidence, xp " + j.xp());
        h.assertTrue(j.progress() > 0, "and moves his experiment on");
        // Even though confidence has risen, the offer count must still equal the level-1 count;
        // new trades are held back until a later day.
        h.assertTrue(j.getOffers().size() == firstDay,
                "but the next level's trades wait for another day");
        h.assertTrue(j.stage() == Progression.stageFor(j.progress(), j.confidence()),
                "his stage follows the hidden progress");

        // Closing the menu and clearing his trading player frees him, so the next interact starts
        // a new trade session instead of finding him still busy.
        p.closeContainer();
        j.setTradingPlayer(null);
        ServerLevel level = h.getLevel();
        // Advances the level clock by one full day (Level.TICKS_PER_DAY, 24000 ticks), which the
        // next interact should treat as a new day.
        level.setDayTime(level.getDayTime() + Level.TICKS_PER_DAY);
        j.interact(p, InteractionHand.MAIN_HAND);
        // On the new day his offers must match the table for his current confidence, and the first
        // offer must be back in stock after being sold out.
        h.assertTrue(j.getOffers().size() == TradeTable.available(j.confidence(), false).size(),
                "next day the patron's trades are out: " + j.getOffers().size());
        h.assertTrue(!j.getOffers().get(0).isOutOfStock(), "and he has restocked");
        p.closeContainer();
        leave(h, p);
        h.succeed();
    }

    /** Confidence, progress and the house all survive saving and loading. */
    @GameTest(template = EMPTY)
    public static void theDoctorRemembersEverythingWhenSaved(GameTestHelper h) {
        // Xp 70 and progress 60 give the doctor values that differ from a fresh one, so a load
        // that dropped them would show up in the comparison.
        ServerPlayer p = visitor(h, new BlockPos(3, 1, 5));
        JekyllEntity j = doctor(h, new BlockPos(6, 1, 5));
        j.setXp(70);
        j.addProgress(60);
        j.interact(p, InteractionHand.MAIN_HAND);
        MerchantOffer first = j.getOffers().get(0);
        // Three trades on the first offer leave a use count of 3 for the reloaded copy to match.
        for (int i = 0; i < 3; i++) j.notifyTrade(first);
        p.closeContainer();

        CompoundTag saved = new CompoundTag();
        // saveWithoutId writes the entity's state without its type id, which is enough because the
        // copy below is created from the same entity type.
        j.saveWithoutId(saved);
        // The copy is created but never added to the level; load() alone must restore xp,
        // progress, stage, phase, offers and house.
        JekyllEntity copy = ModEntities.DR_JEKYLL.get().create(h.getLevel());
        copy.load(saved);

        h.assertTrue(copy.xp() == j.xp() && copy.progress() == j.progress(),
                "confidence and progress survive saving");
        h.assertTrue(copy.stage() == j.stage() && copy.phase() == j.phase(),
                "and so do his stage and phase");
        h.assertTrue(copy.getOffers().size() == j.getOffers().size(), "his trades are the same");
        h.assertTrue(copy.getOffers().get(0).getUses() == 3, "and remember how much was bought");
        // Only the home position is compared; the house record as a whole is not.
        h.assertTrue(copy.house().home.equals(j.house().home), "he still knows his house");
        leave(h, p);
        h.succeed();
    }

    /** Full confidence: he hands over the letter and the key, exactly once. */
    @GameTest(template = EMPTY)
    public static void theReadyDoctorSendsHisLetterAndKeyOnce(GameTestHelper h) {
        ServerPlayer p = visitor(h, new BlockPos(3, 1, 5));
        JekyllEntity j = readyDoctor(h, new BlockPos(6, 1, 5));
        // readyDoctor must be enough on its own to make him ready and at the BRINK stage, before
        // any player talks to him.
        h.assertTrue(j.ready() && j.stage() == Progression.Stage.BRINK,
                "full confidence and progress: he is ready");

        // The first talk with a ready doctor hands over the letter and the key and moves his phase
        // to SUMMONED, to wait for the drawer.
        j.interact(p, InteractionHand.MAIN_HAND);
        h.assertTrue(count(p, ModItems.JEKYLLS_LETTER.get()) == 1, "he hands over his letter");
        h.assertTrue(count(p, ModItems.LABORATORY_KEY.get()) == 1, "and the key to his laboratory");
        h.assertTrue(j.phase() == JekyllEntity.Phase.SUMMONED, "and waits for the drawer");

        // A second talk while the player still holds both items must not duplicate them, and he
        // still opens the trade screen.
        j.interact(p, InteractionHand.MAIN_HAND);
        h.assertTrue(count(p, ModItems.JEKYLLS_LETTER.get()) == 1
                        && count(p, ModItems.LABORATORY_KEY.get()) == 1,
                "no second letter or key while the first is kept");
        h.assertTrue(p.containerMenu instanceof MerchantMenu, "he still trades");
        p.closeContainer();
        leave(h, p);
        h.succeed();
    }

    // --- The drawer -------------------------------------------------------------

    /** Before he is ready he will not drink, and the drawer is not taken. */
    @GameTest(template = EMPTY)
    public static void theDrawerIsRefusedBeforeItsTime(GameTestHelper h) {
        // Normal difficulty is set so that a refusal here cannot come from the server being
        // peaceful.
        normalDifficulty(h);
        ServerPlayer p = visitor(h, new BlockPos(3, 1, 5));
        JekyllEntity j = doctor(h, new BlockPos(6, 1, 5));
        // The drawer is put straight into the main hand, since interact() reads the item held in
        // that hand.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CABINET_DRAWER.get()));

        // Two calls in a row, because a ready doctor warns on the first offer of the drawer and
        // drinks on the second; an unready one must refuse both.
        j.interact(p, InteractionHand.MAIN_HAND);
        j.interact(p, InteractionHand.MAIN_HAND);
        h.assertTrue(!j.transforming() && j.phase() == JekyllEntity.Phase.NORMAL,
                "not ready: he will not drink");
        h.assertTrue(count(p, ModItems.CABINET_DRAWER.get()) == 1, "and the drawer is not taken");
        leave(h, p);
        h.succeed();
    }

    /** Full confidence: the first time you are warned, the second time he drinks. */
    @GameTest(template = EMPTY, timeoutTicks = 420, batch = "transformation")
    public static void theDrawerTwiceAndHydeComesOut(GameTestHelper h) {
        normalDifficulty(h);
        ServerPlayer p = visitor(h, new BlockPos(2, 1, 5));
        JekyllEntity j = readyDoctor(h, new BlockPos(6, 1, 5));
        // Talking to him once first hands over the letter and key and moves him to SUMMONED, so
        // the drawer offered next is the next step of the story.
        j.interact(p, InteractionHand.MAIN_HAND); // the letter and key first
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CABINET_DRAWER.get()));

        // First drawer: only a warning, no transformation, and the drawer stays with the player.
        j.interact(p, InteractionHand.MAIN_HAND);
        h.assertTrue(!j.transforming(), "the first time he only warns");
        h.assertTrue(count(p, ModItems.CABINET_DRAWER.get()) == 1, "and keeps his hands off the drawer");

        // Second drawer: he starts transforming and the drawer leaves the inventory.
        j.interact(p, InteractionHand.MAIN_HAND);
        h.assertTrue(j.transforming(), "given again, he drinks");
        h.assertTrue(count(p, ModItems.CABINET_DRAWER.get()) == 0, "the drawer is used up");
        // His xp is captured here, before the change, to compare with the memory saved in Hyde's
        // tag.
        int xp = j.xp();

        // 100 ticks in, the transformation must still be under way, with one doctor and no Hyde,
        // so the change is not instant.
        h.runAtTickTime(h.getTick() + 100L, () -> {
            h.assertTrue(around(h, JekyllEntity.class).size() == 1 && around(h, HydeEntity.class).isEmpty(),
                    "halfway through, he is still the doctor");
        });
        // succeedWhen retries this block every tick until it runs through without a failed
        // assertion or the 420-tick timeout ends the test. The discard and leave at the end
        // therefore run only on the passing tick.
        h.succeedWhen(() -> {
            List<HydeEntity> hydes = around(h, HydeEntity.class);
            h.assertTrue(around(h, JekyllEntity.class).isEmpty(), "the doctor is gone");
            h.assertTrue(hydes.size() == 1, "exactly one Mr. Hyde, found " + hydes.size());
            HydeEntity hyde = hydes.get(0);
            // He must be caught still in EMERGE, so the check has to pass early in his life,
            // before that action ends.
            h.assertTrue(hyde.action() == HydeAction.EMERGE, "he is still tearing free");
            // The spawned Hyde's max health is expected to be 260, within a float tolerance of
            // 0.01.
            h.assertTrue(Math.abs(hyde.getMaxHealth() - 260.0f) < 0.01f,
                    "with the configured health");
            CompoundTag t = new CompoundTag();
            hyde.saveWithoutId(t);
            // The xp is read from the Memory compound of Hyde's saved tag, which shows that the
            // doctor's state was copied across in the change.
            h.assertTrue(t.getCompound("Memory").getInt("Xp") == xp, "he carries what the doctor was");
            hyde.discard();
            leave(h, p);
        });
    }

    /** A transformation saved partway carries on after loading. */
    @GameTest(template = EMPTY, timeoutTicks = 420, batch = "transformation_saved")
    public static void theTransformationCarriesOnAfterSaving(GameTestHelper h) {
        // Each transformation test runs in its own batch, so no other test's doctor or Hyde ends
        // up inside around()'s widened search box.
        JekyllEntity j = readyDoctor(h, new BlockPos(5, 1, 5));
        // Starts the transformation directly, without the letter and drawer steps.
        j.forceTransformation(null);
        // 60 ticks in, the doctor is saved partway through the change, then replaced by a copy
        // loaded from that save.
        h.runAtTickTime(h.getTick() + 60, () -> {
            CompoundTag t = new CompoundTag();
            j.saveWithoutId(t);
            h.assertTrue(t.contains("Transform"), "the transformation is saved");
            // The original is discarded before the copy is added. The copy keeps the saved UUID,
            // and adding it while the original was still in the level would clash.
            j.discard();
            JekyllEntity copy = ModEntities.DR_JEKYLL.get().create(h.getLevel());
            copy.load(t);
            h.getLevel().addFreshEntity(copy);
            // The loaded copy must still be transforming, and succeedWhen then waits for it to
            // finish as a single Hyde.
            h.assertTrue(copy.transforming(), "and goes on after loading");
        });
        h.succeedWhen(() -> {
            h.assertTrue(around(h, JekyllEntity.class).isEmpty(), "the doctor is gone");
            // Exactly one Hyde, which shows that the discarded original did not also finish its
            // own change.
            h.assertTrue(around(h, HydeEntity.class).size() == 1, "one Hyde, no more");
            around(h, HydeEntity.class).forEach(Entity::discard);
        });
    }

    // --- Fighting Hyde ----------------------------------------------------------

    /** On normal difficulty he hunts a survival player and hurts them. */
    @GameTest(template = EMPTY, timeoutTicks = 400, batch = "hyde_fight")
    public static void hydeHuntsAndHurtsASurvivalPlayer(GameTestHelper h) {
        // Without at least NORMAL difficulty he would not attack, and the assertion on the
        // player's health would never pass.
        normalDifficulty(h);
        // A survivor rather than a visitor, so that targeting and damage apply. It stands about
        // seven blocks diagonally from Hyde.
        ServerPlayer p = survivor(h, new BlockPos(8, 1, 8));
        HydeEntity hyde = hyde(h, new BlockPos(3, 1, 3));
        h.succeedWhen(() -> {
            h.assertTrue(hyde.getTarget() == p, "he goes for the player");
            // A player killed outright would have no health left to compare, so dying also counts
            // as hurt.
            h.assertTrue(p.getHealth() < p.getMaxHealth() || p.isDeadOrDying(), "and hurts them");
            hyde.discard();
            leave(h, p);
        });
    }

    /**
     * A player standing out of walking reach is not safe: he leaps at them or
     * throws at them.
     */
    @GameTest(template = EMPTY, timeoutTicks = 600, batch = "hyde_unreachable", skyAccess = true)
    public static void aPlayerOutOfReachIsNotSafe(GameTestHelper h) {
        // skyAccess on this test lets the leap arc travel above the template without hitting a
        // ceiling.
        normalDifficulty(h);
        // A stone pillar with the player on top.
        for (int y = 1; y <= 5; y++) h.setBlock(new BlockPos(8, y, 8), Blocks.STONE);
        // The player stands on the sixth block, on top of the five-block pillar, out of walking
        // reach from the ground where Hyde is.
        ServerPlayer p = survivor(h, new BlockPos(8, 6, 8));
        HydeEntity hyde = hyde(h, new BlockPos(2, 1, 2));

        // A one-element array, because the tick lambda below must change a flag while lambdas can
        // only capture effectively final locals.
        boolean[] answered = {false};
        h.onEachTick(() -> {
            // A throw action, or an upward speed above 0.45 blocks per tick, counts as an answer.
            // Once set, the flag is never cleared, so a single leap on any tick is enough.
            if (hyde.action() == HydeAction.THROW || hyde.getDeltaMovement().y > 0.45) answered[0] = true;
        });
        h.succeedWhen(() -> {
            h.assertTrue(answered[0] || p.getHealth() < p.getMaxHealth(),
                    "he leaps at or throws at a player he cannot walk to");
            hyde.discard();
            leave(h, p);
        });
    }

    /**
     * Health is set to 55% and then 25% of max, just under the 60% and 30% lines in the messages.
     * thenWaitUntil is used after each drop because the new phase is expected to show on a later
     * tick, not at once.
     */
    @GameTest(template = EMPTY, timeoutTicks = 300, batch = "hyde_phases")
    public static void hydeChangesPhaseWithHisWounds(GameTestHelper h) {
        // Hyde from the helper carries a memory, so his phase starts from his own state with no
        // player present.
        HydeEntity hyde = hyde(h, new BlockPos(5, 1, 5));
        h.startSequence()
                .thenExecute(() -> h.assertTrue(hyde.phase() == 1, "he starts in phase 1"))
                .thenExecute(() -> hyde.setHealth(hyde.getMaxHealth() * 0.55f))
                .thenWaitUntil(() -> h.assertTrue(hyde.phase() == 2 && hyde.action() == HydeAction.RAGE,
                        "below 60%: phase 2, in a rage"))
                .thenExecute(() -> hyde.setHealth(hyde.getMaxHealth() * 0.25f))
                .thenWaitUntil(() -> h.assertTrue(hyde.phase() == 3, "below 30%: phase 3"))
                .thenExecute(() -> {
                    // Phases never go back while the fight lasts.
                    hyde.setHealth(hyde.getMaxHealth());
                    h.assertTrue(hyde.phase() == 3, "phases never go back while the fight lasts");
                    hyde.discard();
                })
                .thenSucceed();
    }

    /**
     * An abandoned Hyde recovers, but a server restart does not heal him: the
     * saved {@code SavedAt} decides how much time he has really spent alone.
     */
    @GameTest(template = EMPTY, timeoutTicks = 200, batch = "hyde_recovery")
    public static void anAbandonedHydeRecoversButARestartDoesNotHealHim(GameTestHelper h) {
        // No player is present, so nothing hits him and his recovery depends only on health and
        // saved time.
        HydeEntity hyde = hyde(h, new BlockPos(5, 1, 5));
        // 40% of max is below the 60% line, so he should move to phase 2 on a following tick.
        hyde.setHealth(hyde.getMaxHealth() * 0.4f);
        h.startSequence()
                .thenWaitUntil(() -> h.assertTrue(hyde.phase() == 2, "wounded: phase 2"))
                .thenExecute(() -> {
                    // recover() is called directly here, standing in for time spent alone, and
                    // must restore full health and phase 1 together.
                    hyde.recover();
                    h.assertTrue(hyde.getHealth() == hyde.getMaxHealth() && hyde.phase() == 1,
                            "recovered: full health, phase 1");

                    // Now hurt him again, save, and load as a fresh entity: the time he
                    // spent saved must not count, or every restart heals a fight.
                    hyde.setHealth(hyde.getMaxHealth() * 0.4f);
                    // The tag is taken with him at 40% health, then loaded twice below: once with
                    // its own SavedAt, once with SavedAt pushed back.
                    CompoundTag t = new CompoundTag();
                    hyde.saveWithoutId(t);
                    hyde.discard();

                    // A fresh Hyde loaded from the tag stands in for one loaded after a server
                    // restart.
                    HydeEntity restarted = ModEntities.MR_HYDE.get().create(h.getLevel());
                    restarted.load(t);
                    // Each load gets a new random UUID, because both copies come from the same tag
                    // and would otherwise share its UUID.
                    restarted.setUUID(UUID.randomUUID());
                    h.getLevel().addFreshEntity(restarted);
                    // Loaded at once with the original SavedAt, he must still be under half health
                    // (he was saved at 40%).
                    h.assertTrue(restarted.getHealth() < restarted.getMaxHealth() * 0.5f,
                            "a server restart does not heal him");
                    restarted.discard();

                    // But time that really does pass alone, with no one hitting him, heals.
                    t.putLong("SavedAt", h.getLevel().getGameTime() - 12_000L);
                    // With SavedAt 12,000 ticks before the current game time, the loaded Hyde must
                    // come back at full health and phase 1.
                    HydeEntity abandoned = ModEntities.MR_HYDE.get().create(h.getLevel());
                    abandoned.load(t);
                    abandoned.setUUID(UUID.randomUUID());
                    h.getLevel().addFreshEntity(abandoned);
                    h.assertTrue(abandoned.getHealth() == abandoned.getMaxHealth() && abandoned.phase() == 1,
                            "left alone, he recovers by the time anyone comes back");
                    abandoned.discard();
                })
                .thenSucceed();
    }

    /** A falling chandelier crushes Hyde and leaves him stunned. */
    @GameTest(template = EMPTY, timeoutTicks = 200, batch = "chandelier")
    public static void aFallingChandelierCrushesAndStunsHyde(GameTestHelper h) {
        // A separate batch keeps this Hyde away from other tests' entities and chandeliers.
        HydeEntity hyde = hyde(h, new BlockPos(5, 1, 5));
        // Gravity is switched on explicitly so that he stands on the floor under the chandelier
        // rather than floating.
        hyde.setNoGravity(false);
        // The stone block is placed above the chandelier, so the chandelier hangs beneath it when
        // it is set at y = 4.
        h.setBlock(new BlockPos(5, 5, 5), Blocks.STONE);
        h.setBlock(new BlockPos(5, 4, 5), ModBlocks.CHANDELIER.get());
        // Health is read before the fall, to measure the crush damage against.
        float before = hyde.getHealth();
        h.startSequence()
                .thenExecute(() -> {
                    // He is put at the centre of the column under the chandelier, and his
                    // navigation is stopped so he does not walk out before it lands.
                    hyde.moveTo(h.absoluteVec(new Vec3(5.5, 1, 5.5)));
                    hyde.getNavigation().stop();
                    // fall() returns null when nothing comes down, so a non-null result means the
                    // chandelier really fell.
                    h.assertTrue(ChandelierBlock.fall(h.getLevel(), h.absolutePos(new BlockPos(5, 4, 5))) != null,
                            "the chandelier comes down");
                })
                .thenWaitUntil(() -> {
                    // At least 20 health lost to the falling chandelier; the message prints his
                    // health when the check fails.
                    h.assertTrue(hyde.getHealth() <= before - 20f,
                            "it crushes him, health " + hyde.getHealth());
                    // The crush must also leave him in the STUNNED action and vulnerable.
                    h.assertTrue(hyde.action() == HydeAction.STUNNED && hyde.vulnerable(),
                            "and leaves him stunned and open");
                })
                .thenExecute(hyde::discard)
                .thenSucceed();
    }

    /**
     * When Hyde falls, after a while exactly one doctor is left: freed, remembering
     * his confidence, with the cane and the full statement dropped beside him.
     */
    @GameTest(template = EMPTY, timeoutTicks = 300, batch = "hyde_death")
    public static void hydeFallsAndTheDoctorRisesOnce(GameTestHelper h) {
        // The helper gives him a doctor's memory with 110 xp, which the freed doctor should keep.
        HydeEntity hyde = hyde(h, new BlockPos(5, 1, 5));
        // genericKill damage of 100,000 is far beyond his 260 max health seen elsewhere, so one
        // hit takes him to death.
        hyde.hurt(h.getLevel().damageSources().genericKill(), 100_000f);
        h.assertTrue(hyde.isDeadOrDying(), "he falls");

        // This check runs alongside the sequence below: 30 ticks after the kill there must still
        // be no doctor, so the change back takes time.
        h.runAtTickTime(h.getTick() + 30, () ->
                h.assertTrue(around(h, JekyllEntity.class).isEmpty(), "not at once: the death takes time"));

        // Waits for the first doctor, then idles 60 more ticks, so a second doctor spawned late
        // would also be caught.
        h.startSequence()
                .thenWaitUntil(() -> h.assertTrue(around(h, JekyllEntity.class).size() == 1,
                        "the doctor is left where he lay"))
                .thenIdle(60)
                .thenExecute(() -> {
                    List<JekyllEntity> docs = around(h, JekyllEntity.class);
                    h.assertTrue(docs.size() == 1, "only one doctor, ever (found " + docs.size() + ")");
                    h.assertTrue(around(h, HydeEntity.class).isEmpty(), "Hyde is gone");
                    JekyllEntity j = docs.get(0);
                    h.assertTrue(j.phase() == JekyllEntity.Phase.FREED, "freed");
                    // 110 is the xp the helper hyde() gave the memory source, so the doctor has
                    // his confidence back from Hyde's memory.
                    h.assertTrue(j.xp() == 110, "remembering the confidence he had");
                    h.assertTrue(j.stage() == Progression.Stage.RESPECTABLE, "and himself again");
                    // The freed doctor's offers must match the freed table (the second argument
                    // true) at level 0.
                    h.assertTrue(j.getOffers().size() == TradeTable.available(0, true).size(),
                            "with the freed doctor's trades");

                    // The drops are looked for among all item entities in the area; |= keeps a
                    // flag true once any matching stack is seen.
                    boolean cane = false, statement = false;
                    for (ItemEntity it : around(h, ItemEntity.class)) {
                        cane |= it.getItem().is(ModItems.JEKYLLS_CANE.get());
                        statement |= it.getItem().is(ModItems.FULL_STATEMENT.get());
                    }
                    h.assertTrue(cane && statement, "Hyde dropped the cane and the full statement");

                    // He is freed for good: he never transforms again.
                    j.forceTransformation(null);
                    // Forcing a transformation on the freed doctor must leave him not
                    // transforming.
                    h.assertTrue(!j.transforming(), "the freed doctor never transforms again");

                    // And saving him keeps him freed.
                    CompoundTag t = new CompoundTag();
                    j.saveWithoutId(t);
                    JekyllEntity copy = ModEntities.DR_JEKYLL.get().create(h.getLevel());
                    // The copy is only loaded, never added to the level, which is enough to check
                    // the saved phase.
                    copy.load(t);
                    h.assertTrue(copy.phase() == JekyllEntity.Phase.FREED, "and stays freed after saving");
                    j.discard();
                    // The dropped cane, statement and any other items are discarded, so they do
                    // not leak into the next test's item checks.
                    around(h, ItemEntity.class).forEach(Entity::discard);
                })
                .thenSucceed();
    }

    // --- Laboratory, cabinet, candlestick, transom -----------------------------

    /** The laboratory door is locked; the key unlocks both leaves, above and below. */
    @GameTest(template = EMPTY)
    public static void theLaboratoryDoorOpensOnlyWithTheKey(GameTestHelper h) {
        // The visitor stands two blocks north of the door; the door blocks themselves face north.
        ServerPlayer p = visitor(h, new BlockPos(5, 1, 3));
        // One base state facing north is reused for all four door blocks, varying only the hinge
        // and the half.
        BlockState lower = ModBlocks.LABORATORY_DOOR.get().defaultBlockState()
                .setValue(DoorBlock.FACING, Direction.NORTH);
        for (int x = 5; x <= 6; x++) {
            // The left leaf at x = 5 is hinged LEFT and the right leaf at x = 6 RIGHT, so the two
            // form a double door.
            DoorHingeSide hinge = x == 5 ? DoorHingeSide.LEFT : DoorHingeSide.RIGHT;
            h.setBlock(new BlockPos(x, 1, 5), lower.setValue(DoorBlock.HINGE, hinge).setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER));
            h.setBlock(new BlockPos(x, 2, 5), lower.setValue(DoorBlock.HINGE, hinge).setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
        }
        // Only the lower block of the left leaf is used and checked for opening; the unlock check
        // below covers all four.
        BlockPos a = h.absolutePos(new BlockPos(5, 1, 5));
        ServerLevel level = h.getLevel();

        // Using it by hand with no key must leave it the locked block and closed.
        level.getBlockState(a).useWithoutItem(level, p, hit(a));
        h.assertTrue(level.getBlockState(a).is(ModBlocks.LABORATORY_DOOR.get())
                        && !level.getBlockState(a).getValue(DoorBlock.OPEN),
                "without the key it stays shut");
        // The visitor does not build instantly, so a destroy progress of 0 means it never breaks.
        h.assertTrue(level.getBlockState(a).getDestroyProgress(p, level, a) == 0,
                "and cannot be broken");

        // The key is put in the main hand and passed to useItemOn together with that hand.
        ItemStack key = new ItemStack(ModItems.LABORATORY_KEY.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, key);
        level.getBlockState(a).useItemOn(key, level, p, InteractionHand.MAIN_HAND, hit(a));
        // All four blocks, both leaves and both halves, must have become the unlocked door block
        // after a single use of the key.
        for (int x = 5; x <= 6; x++) for (int y = 1; y <= 2; y++)
            h.assertTrue(h.getBlockState(new BlockPos(x, y, 5)).is(ModBlocks.LABORATORY_DOOR_UNLOCKED.get()),
                    "the key unlocks both leaves, both halves (" + x + "," + y + ")");
        // The key is used, not consumed; the player still has exactly one.
        h.assertTrue(count(p, ModItems.LABORATORY_KEY.get()) == 1, "the key is kept");

        // The lower left block is now the unlocked door, so using it by hand opens it like an
        // ordinary door.
        level.getBlockState(a).useWithoutItem(level, p, hit(a));
        h.assertTrue(level.getBlockState(a).getValue(DoorBlock.OPEN), "unlocked, it opens by hand");
        leave(h, p);
        h.succeed();
    }

    /** The cabinet gives the drawer only to someone who has been summoned. */
    @GameTest(template = EMPTY)
    public static void theCabinetGivesTheDrawerOnlyToTheSummoned(GameTestHelper h) {
        // The visitor starts with an empty inventory, so the first use tests the case with no
        // letter.
        ServerPlayer p = visitor(h, new BlockPos(5, 1, 3));
        // The cabinet's facing is set explicitly, so the block is placed the same way every run.
        h.setBlock(new BlockPos(5, 1, 5), ModBlocks.JEKYLLS_CABINET.get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));
        BlockPos c = h.absolutePos(new BlockPos(5, 1, 5));
        ServerLevel level = h.getLevel();

        // Using it with no letter in the inventory gives no drawer.
        level.getBlockState(c).useWithoutItem(level, p, hit(c));
        h.assertTrue(count(p, ModItems.CABINET_DRAWER.get()) == 0, "locked to anyone without his letter");

        // The letter is added anywhere in the inventory, not held; the cabinet is expected to find
        // it there.
        p.getInventory().add(new ItemStack(ModItems.JEKYLLS_LETTER.get()));
        level.getBlockState(c).useWithoutItem(level, p, hit(c));
        h.assertTrue(count(p, ModItems.CABINET_DRAWER.get()) == 1, "with the letter, the drawer comes out");
        // The DRAWER property going false shows the drawer gone from the cabinet's block state.
        h.assertTrue(!level.getBlockState(c).getValue(CabinetBlock.DRAWER), "and the cabinet shows it gone");

        // A third use while the drawer is held must not give a second one.
        level.getBlockState(c).useWithoutItem(level, p, hit(c));
        h.assertTrue(count(p, ModItems.CABINET_DRAWER.get()) == 1, "only one at a time");

        // A lost drawer must be obtainable again, or the story can lock up.
        p.getInventory().clearOrCountMatchingItems(
                s -> s.is(ModItems.CABINET_DRAWER.get()), 1, p.inventoryMenu.getCraftSlots());
        // After one drawer is removed from the inventory, the cabinet must hand over a drawer
        // again.
        level.getBlockState(c).useWithoutItem(level, p, hit(c));
        h.assertTrue(count(p, ModItems.CABINET_DRAWER.get()) == 1, "a lost drawer can be taken again: the story cannot dead-end");
        leave(h, p);
        h.succeed();
    }

    /**
     * A candlestick swings the whole case at once, and the case does not block
     * movement once it is open, because a passage you cannot step through is the bug.
     */
    @GameTest(template = EMPTY)
    public static void theCandlestickSwingsTheSecretBookcase(GameTestHelper h) {
        // The visitor stands apart from both the case and the candlestick; the block is used
        // directly with hit().
        ServerPlayer p = visitor(h, new BlockPos(2, 1, 2));
        // One shut state facing south is used for both blocks of the two-high case.
        BlockState shut = ModBlocks.SECRET_BOOKCASE.get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.SOUTH)
                .setValue(SecretBookcaseBlock.OPEN, false);
        h.setBlock(new BlockPos(5, 1, 5), shut);
        h.setBlock(new BlockPos(5, 2, 5), shut);
        // The candlestick is not next to the case: it sits two blocks west and one block north of
        // it, and must still swing it.
        h.setBlock(new BlockPos(3, 1, 4), ModBlocks.BRASS_CANDLESTICK.get());
        BlockPos cs = h.absolutePos(new BlockPos(3, 1, 4));
        ServerLevel level = h.getLevel();

        // One use of the candlestick must open both the lower and the upper block of the case.
        level.getBlockState(cs).useWithoutItem(level, p, hit(cs));
        h.assertTrue(h.getBlockState(new BlockPos(5, 1, 5)).getValue(SecretBookcaseBlock.OPEN)
                        && h.getBlockState(new BlockPos(5, 2, 5)).getValue(SecretBookcaseBlock.OPEN),
                "turning the candlestick opens the whole case");

        // And the space it turns through must be open: the bug is a wall.
        AABB swung = h.getBlockState(new BlockPos(5, 1, 5)).getCollisionShape(level, h.absolutePos(new BlockPos(5, 1, 5))).bounds();
        // The thinner horizontal side of the opened lower block's collision box must be 0.2 blocks
        // or less, so a player can pass beside the panel.
        h.assertTrue(Math.min(swung.getXsize(), swung.getZsize()) <= 0.2,
                "and swings aside to a thin panel you can walk past");

        // A second use must shut it again; only the lower block is checked for this.
        level.getBlockState(cs).useWithoutItem(level, p, hit(cs));
        h.assertTrue(!h.getBlockState(new BlockPos(5, 1, 5)).getValue(SecretBookcaseBlock.OPEN), "turning it again shuts it");
        leave(h, p);
        h.succeed();
    }

    /**
     * Opening a document on a lectern means taking it: the lectern's own screen is
     * cancelled and the document is put in the player's hand.
     */
    @GameTest(template = EMPTY)
    public static void aDocumentOnALecternIsTakenAndRead(GameTestHelper h) {
        // The visitor stands two blocks in front of the lectern.
        ServerPlayer p = visitor(h, new BlockPos(5, 1, 3));
        h.setBlock(new BlockPos(5, 1, 5), Blocks.LECTERN);
        // The position is made absolute once, because the block entity and block state are read
        // straight from the level.
        BlockPos at = h.absolutePos(new BlockPos(5, 1, 5));
        ServerLevel level = h.getLevel();

        // A vanilla lectern, so its block entity is a LecternBlockEntity, which the cast below
        // relies on.
        h.assertTrue(level.getBlockEntity(at) instanceof LecternBlockEntity,
                "a lectern");
        ((LecternBlockEntity) level.getBlockEntity(at))
                .setBook(new ItemStack(ModItems.LANYON_LETTER.get()));
        // setBook does not change the block state, so HAS_BOOK is set here too.
        level.setBlock(at, level.getBlockState(at).setValue(LecternBlock.HAS_BOOK, true), Block.UPDATE_ALL);

        // Fires the NeoForge right-click-block event as a real click would, without calling the
        // lectern's own use method, so only event handlers act on it.
        var e = CommonHooks.onRightClickBlock(p, InteractionHand.MAIN_HAND, at, hit(at));
        // The event must come back cancelled, which keeps the lectern's own screen from opening.
        h.assertTrue(e.isCanceled(), "the lectern's own screen is not opened (it would close at once)");
        // The letter must end up in the player's main hand, and the lectern's HAS_BOOK must go
        // false.
        h.assertTrue(p.getMainHandItem().is(ModItems.LANYON_LETTER.get()), "the letter is in the player's hand, open");
        h.assertTrue(!level.getBlockState(at).getValue(LecternBlock.HAS_BOOK),
                "and the lectern is empty");
        leave(h, p);
        h.succeed();
    }

    /** He closes the doors he opens. */
    @GameTest(template = EMPTY, timeoutTicks = 400, batch = "doors")
    public static void theDoctorClosesTheDoorsHeOpens(GameTestHelper h) {
        // A wall of stone bricks with a double doorway in it; the doctor walks
        // from one side to the other.
        for (int x = 0; x <= 10; x++) for (int y = 2; y <= 4; y++) {
            // Leaves a two-block gap at x = 5 and 6 in a wall along z = 5 from x = 0 to 10, rising
            // from y = 2 to 4.
            if (x < 5 || x > 6) h.setBlock(new BlockPos(x, y, 5), Blocks.STONE_BRICKS);
        }
        // Vanilla dark oak doors this time, to check how he treats an ordinary door.
        BlockState door = Blocks.DARK_OAK_DOOR.defaultBlockState()
                .setValue(DoorBlock.FACING, Direction.NORTH);
        for (int x = 5; x <= 6; x++) {
            DoorHingeSide hinge = x == 5 ? DoorHingeSide.LEFT : DoorHingeSide.RIGHT;
            h.setBlock(new BlockPos(x, 2, 5), door.setValue(DoorBlock.HINGE, hinge).setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER));
            // Upper halves at y = 3 fill the doorway up to the transom row at y = 4.
            h.setBlock(new BlockPos(x, 3, 5), door.setValue(DoorBlock.HINGE, hinge).setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
            // A transom over each leaf.
            h.setBlock(new BlockPos(x, 4, 5), ModBlocks.TRANSOM.get().defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));
        }
        // He starts at z = 1, north of the wall, and his target at z = 9.5 lies south of it, so he
        // has to pass through the doorway.
        JekyllEntity j = doctor(h, new BlockPos(5, 2, 1));
        // The target is in absolute coordinates, because the navigation below takes world
        // positions.
        Vec3 target = h.absoluteVec(new Vec3(5.5, 2, 9.5));

        // seen[0]: both leaves were open on the same tick. seen[1]: he got past z = 7.5. Once set,
        // neither flag is cleared.
        boolean[] seen = new boolean[2];
        h.onEachTick(() -> {
            // Only the lower halves are read; their OPEN value is taken as the state of each leaf.
            boolean a = h.getBlockState(new BlockPos(5, 2, 5)).getValue(DoorBlock.OPEN);
            boolean b = h.getBlockState(new BlockPos(6, 2, 5)).getValue(DoorBlock.OPEN);
            if (a && b) seen[0] = true;
            // Past z = 7.5 he is through. Until then, his path is set again whenever navigation
            // ends or a stroll of his own leads elsewhere (it may go round the wall's end), so one
            // failed search does not end the test.
            if (j.getZ() > h.absoluteVec(new Vec3(0, 0, 7.5)).z) seen[1] = true;
            else if (j.getNavigation().isDone() || !j.getNavigation().getPath().getTarget().equals(BlockPos.containing(target)))
                j.getNavigation().moveTo(target.x, target.y, target.z, 0.6);
        });
        // All three conditions must hold on the same tick: both leaves were opened, he passed
        // through, and both are now shut.
        h.succeedWhen(() -> {
            h.assertTrue(seen[0], "he opens both leaves");
            h.assertTrue(seen[1], "and walks through");
            h.assertTrue(!h.getBlockState(new BlockPos(5, 2, 5)).getValue(DoorBlock.OPEN)
                            && !h.getBlockState(new BlockPos(6, 2, 5)).getValue(DoorBlock.OPEN),
                    "and closes them behind him");
            // Removing him only when the test passes keeps him in place while succeedWhen retries.
            j.discard();
        });
    }

    /**
     * Hyde, chasing a player, comes through a doorway with transoms above it and
     * smashes at least one of them.
     */
    @GameTest(template = EMPTY, timeoutTicks = 400, batch = "transom")
    public static void hydeFitsUnderATransomAndSmashesIt(GameTestHelper h) {
        // Without NORMAL difficulty he would not chase the survivor toward the doorway.
        normalDifficulty(h);
        for (int x = 0; x <= 10; x++) for (int y = 2; y <= 4; y++) {
            // Same wall as in the door test, but the gap is at x = 4 and 5.
            if (x < 4 || x > 5) h.setBlock(new BlockPos(x, y, 5), Blocks.STONE_BRICKS);
        }
        BlockState door = Blocks.DARK_OAK_DOOR.defaultBlockState()
                .setValue(DoorBlock.FACING, Direction.NORTH);
        for (int x = 4; x <= 5; x++) {
            DoorHingeSide hinge = x == 4 ? DoorHingeSide.LEFT : DoorHingeSide.RIGHT;
            h.setBlock(new BlockPos(x, 2, 5), door.setValue(DoorBlock.HINGE, hinge).setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER));
            h.setBlock(new BlockPos(x, 3, 5), door.setValue(DoorBlock.HINGE, hinge).setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
            // A transom over each leaf at y = 4, the top of the wall.
            h.setBlock(new BlockPos(x, 4, 5), ModBlocks.TRANSOM.get().defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));
        }
        // Hyde starts north of the wall at z = 2; the survivor waits south of it at z = 9.
        HydeEntity hyde = hyde(h, new BlockPos(5, 2, 2));
        ServerPlayer p = survivor(h, new BlockPos(5, 2, 9));
        // His target is set directly, so the chase starts at once rather than waiting for him to
        // notice the player.
        hyde.setTarget(p);

        h.succeedWhen(() -> {
            // Past z = 6.5, more than a block beyond the wall at z = 5, he has come through.
            h.assertTrue(hyde.getZ() > h.absoluteVec(new Vec3(0, 0, 6.5)).z,
                    "he comes through the doorway");
            // At least one of the two blocks at y = 4 must no longer be a transom.
            h.assertTrue(!(h.getBlockState(new BlockPos(4, 4, 5)).getBlock() instanceof TransomBlock)
                            || !(h.getBlockState(new BlockPos(5, 4, 5)).getBlock() instanceof TransomBlock),
                    "smashing the glass over the door");
            hyde.discard();
            leave(h, p);
        });
    }

    // --- The potions ------------------------------------------------------------

    /** Sal volatile clears nausea, darkness and slowness, and steels the nerves. */
    @GameTest(template = EMPTY)
    public static void salVolatileClearsTheHeadAndSteadiesTheNerves(GameTestHelper h) {
        // A mock visitor is enough here, because drinking only changes effects on the player.
        ServerPlayer p = visitor(h, new BlockPos(5, 1, 5));
        // All three effects last 400 ticks, so none can wear off before the check in the same
        // tick.
        p.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 400));
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 400));
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 400));

        ItemStack salts = new ItemStack(ModItems.SAL_VOLATILE.get());
        // finishUsingItem applies the item's effect at once, as at the end of drinking, without
        // the use animation or its ticks.
        salts.finishUsingItem(h.getLevel(), p);

        h.assertTrue(!p.hasEffect(MobEffects.CONFUSION)
                        && !p.hasEffect(MobEffects.DARKNESS)
                        && !p.hasEffect(MobEffects.MOVEMENT_SLOWDOWN),
                "nausea, darkness and slowness are gone");
        // Besides clearing the three effects, the salts must add the mod's STEELED_NERVES effect.
        h.assertTrue(p.hasEffect(ModEffects.STEELED_NERVES), "the nerves are steeled");
        leave(h, p);
        h.succeed();
    }

    /** The elixir adds two hearts once, however many bottles and however many deaths. */
    @GameTest(template = EMPTY)
    public static void theElixirStrengthensOnceAndForGood(GameTestHelper h) {
        ServerPlayer p = visitor(h, new BlockPos(5, 1, 5));
        // The player's own max health is read before drinking, so the check does not depend on the
        // default value.
        double base = p.getAttributeValue(Attributes.MAX_HEALTH);

        new ItemStack(ModItems.ELIXIR_OF_CONSTITUTION.get()).finishUsingItem(h.getLevel(), p);
        // Two hearts are 4 health points, so max health must rise by exactly 4; the 0.01 tolerance
        // allows for double rounding.
        h.assertTrue(Math.abs(p.getAttributeValue(Attributes.MAX_HEALTH) - (base + 4)) < 0.01,
                "+2 hearts");

        // A second bottle followed by refresh() must leave max health at base + 4.
        new ItemStack(ModItems.ELIXIR_OF_CONSTITUTION.get()).finishUsingItem(h.getLevel(), p);
        ElixirEffect.refresh(p); // as on a respawn
        h.assertTrue(Math.abs(p.getAttributeValue(Attributes.MAX_HEALTH) - (base + 4)) < 0.01,
                "a second bottle, or a respawn, does not add more");
        leave(h, p);
        h.succeed();
    }

    // --- The data is all here ---------------------------------------------------

    /** Every recipe, loot table and advancement loads, and the house is a structure. */
    @GameTest(template = EMPTY)
    public static void everyDataFileLoads(GameTestHelper h) {
        // Each id is made with VelneLio.id and looked up in the server's loaded data; any missing
        // id fails with its name.
        MinecraftServer server = h.getLevel().getServer();
        for (String r : List.of("crimson_reagent", "sal_volatile", "physicians_restorative",
                "brass_candlestick", "secret_bookcase", "gas_sconce", "chandelier", "alembic",
                "cheval_glass", "jekylls_cabinet", "transom")) {
            // byKey returns an empty Optional for an unknown recipe id, so isPresent means the
            // recipe file loaded.
            h.assertTrue(server.getRecipeManager().byKey(VelneLio.id(r)).isPresent(), "recipe " + r);
        }
        // Three fixed tables, plus one chest table for each of the twelve names below.
        List<String> tables = new ArrayList<>(List.of(
                "entities/mr_hyde", "blocks/jekylls_cabinet", "blocks/secret_bookcase"));
        for (String c : List.of("parlour", "dining", "consulting", "kitchen", "study", "hidden_room",
                "bedroom", "library", "guest_room", "theatre", "theatre_store", "cabinet")) {
            tables.add("chests/" + c);
        }
        // A missing loot table key comes back as LootTable.EMPTY, so a table that is not EMPTY was
        // loaded from data.
        for (String t : tables) {
            LootTable table = server.reloadableRegistries()
                    .getLootTable(ResourceKey.create(
                            Registries.LOOT_TABLE, VelneLio.id(t)));
            h.assertTrue(table != LootTable.EMPTY, "loot table " + t);
        }
        for (String a : List.of("root", "first_trade", "confidant", "accomplice", "secret_bookcase",
                "laboratory_door", "letter", "drawer", "witness", "hyde_defeated",
                "read_full_statement", "all_documents", "elixir")) {
            // get returns null for an advancement that did not load.
            h.assertTrue(server.getAdvancements().get(VelneLio.id(a)) != null, "advancement " + a);
        }
        // The house is looked up by id in the structure registry.
        h.assertTrue(server.registryAccess()
                        .registryOrThrow(Registries.STRUCTURE)
                        .containsKey(VelneLio.id("jekyll_house")),
                "the house is a structure");

        // A physical document belongs on a lectern.
        h.assertTrue(new ItemStack(ModItems.TREATISE.get()).is(ItemTags.LECTERN_BOOKS),
                "documents go on lecterns");
        // All checks are lookups made in one tick, so the test passes at once.
        h.succeed();
    }

    /** The piece-local coordinates of a world position, for failure messages. */
    static String local(MansionPiece piece, BlockPos world) {
        // Scans the plan's W by D footprint at y = 0 for a cell whose world x and z match. The
        // cost is W times D calls to world().
        for (int x = 0; x < MansionPlan.W; x++) for (int z = 0; z < MansionPlan.D; z++) {
            BlockPos w = piece.world(x, 0, z);
            // The local y is the difference between the world y and the piece's origin y; x and z
            // come from the matching cell.
            if (w.getX() == world.getX() && w.getZ() == world.getZ())
                return "(" + x + "," + (world.getY() - piece.world(0, 0, 0).getY()) + "," + z + ")";
        }
        // A position outside the footprint falls back to plain world coordinates.
        return world.toShortString();
    }

    /**
     * Builds plans for seeds 0 to 39 without placing any blocks and collects every palette entry
     * that should be a block but came out as air. The message lists each bad entry once.
     */
    @GameTest(template = EMPTY, batch = "mansion")
    public static void everyBlockOfTheHouseIsReal(GameTestHelper h) {
        List<String> bad = new ArrayList<>();
        for (long seed = 0; seed < 40; seed++) {
            // Each piece is made at the world origin facing north, because only its plan and
            // states are read.
            MansionPiece piece = new MansionPiece(seed, 0, 0, 0, Direction.NORTH);
            List<String> pal = piece.plan().palette();
            // states() is read at the palette's indices, so its array must be at least as long as
            // the palette.
            BlockState[] st = piece.states();
            for (int i = 0; i < pal.size(); i++) {
                String s = pal.get(i);
                // A non-air palette entry that came out as air is a parse failure.
                if (!s.isEmpty() && !s.startsWith("minecraft:air") && st[i] != null && st[i].isAir() && !bad.contains(s))
                    bad.add(s);
            }
        }
        // All bad entries from all 40 seeds are reported together.
        h.assertTrue(bad.isEmpty(), "unparseable block states: " + bad);
        h.succeed();
    }

    /**
     * Builds the house, checks its furnishings, and walks the doctor and Hyde to
     * every room in it.
     */
    @GameTest(template = EMPTY, timeoutTicks = 1200, batch = "mansion_built")
    public static void theHouseIsBuiltFurnishedAndWalkable(GameTestHelper h) {
        // The house is built into the test level itself, far from the template, and must be
        // released again at the end.
        ServerLevel level = h.getLevel();
        // The house is placed 160 blocks off in x and z from the test's origin.
        BlockPos o = h.absolutePos(BlockPos.ZERO).offset(-160, 0, -160);
        // A fixed seed and facing make the same house each run; EAST differs from the NORTH used
        // in the parse test.
        MansionPiece piece = new MansionPiece(1886L, o.getX(), o.getY(), o.getZ(), Direction.EAST);
        // Force its chunks loaded and build it chunk by chunk.
        BoundingBox bb = piece.getBoundingBox();
        // >> 4 turns block coordinates into chunk coordinates, rounding down for negatives: x =
        // -170 gives chunk -11, which covers x -176 to -161.
        for (int cx = bb.minX() >> 4; cx <= bb.maxX() >> 4; cx++)
            for (int cz = bb.minZ() >> 4; cz <= bb.maxZ() >> 4; cz++) {
                level.getChunk(cx, cz); // a forced chunk still has to be made
                // Forced chunks stay loaded while the test waits for the doctor and walks the
                // rooms.
                level.setChunkForced(cx, cz, true);
                ChunkPos cp = new ChunkPos(cx, cz);
                // One chunk's column, across the level's whole build height, so each postProcess
                // call writes only into that chunk.
                BoundingBox box = new BoundingBox(cp.getMinBlockX(), level.getMinBuildHeight(), cp.getMinBlockZ(),
                        cp.getMaxBlockX(), level.getMaxBuildHeight() - 1, cp.getMaxBlockZ());
                // The piece is built chunk by chunk with o as its reference position, as world
                // generation would do.
                piece.postProcess(level, level.structureManager(), level.getChunkSource().getGenerator(),
                        level.random, box, cp, o);
            }
        // The search box for the doctor is the piece's bounds widened by 2 blocks.
        AABB area = AABB.of(bb).inflate(2);
        // Holds the doctor and Hyde so that the later sequence steps can reach them.
        Mob[] walkers = new Mob[2];
        // Lower halves of laboratory door blocks, gathered before the night pass unlocks them.
        List<BlockPos> locked = new ArrayList<>();

        h.startSequence()
                .thenWaitUntil(() -> h.assertTrue(!level.getEntitiesOfClass(JekyllEntity.class, area).isEmpty(),
                        "the doctor is at home"))
                .thenExecute(() -> {
                    // Exactly one doctor must be in the area; a second would mean the house placed
                    // him twice.
                    List<JekyllEntity> docs = level.getEntitiesOfClass(JekyllEntity.class, area);
                    h.assertTrue(docs.size() == 1, "one doctor lives in the house, found " + docs.size());

                    // Counters checked against the thresholds below.
                    int loot = 0, lecterns = 0, docsPlaced = 0, labDoors = 0;
                    boolean cabinet = false, bookcase = false, candlestick = false;
                    // Each planned feature is checked at its world position; h.fail throws, so the
                    // test stops at the first missing one.
                    for (MansionPlan.Feature f : piece.plan().features()) {
                        BlockPos at = piece.world(f.x(), f.y(), f.z());
                        switch (f.type()) {
                            case LOOT -> {
                                // A LOOT feature needs a container with a loot table still set,
                                // which shows the table was assigned and the chest not yet opened.
                                if (level.getBlockEntity(at) instanceof RandomizableContainerBlockEntity rc
                                        && rc.getLootTable() != null) loot++;
                                else h.fail("no loot container for " + f.data() + " at " + at);
                            }
                            // A LECTERN feature needs both a book in the block entity and HAS_BOOK
                            // on the state.
                            case LECTERN -> {
                                // Each lectern must hold its book.
                                if (level.getBlockEntity(at) instanceof LecternBlockEntity l
                                        && !l.getBook().isEmpty()
                                        && level.getBlockState(at).getValue(LecternBlock.HAS_BOOK))
                                    lecterns++;
                                else h.fail("no book on the lectern for " + f.data());
                            }
                            // A DOCUMENT feature needs a container that is not empty.
                            case DOCUMENT -> {
                                // Each document container must not be empty.
                                if (level.getBlockEntity(at) instanceof RandomizableContainerBlockEntity rc
                                        && !rc.isEmpty()) docsPlaced++;
                                else h.fail("document " + f.data() + " missing");
                            }
                            default -> { }
                        }
                    }
                    // Scans every block in the bounds; laboratory doors are counted by their lower
                    // halves only, so each leaf counts once.
                    for (BlockPos p : BlockPos.betweenClosed(bb.minX(), bb.minY(), bb.minZ(), bb.maxX(), bb.maxY(), bb.maxZ())) {
                        BlockState s = level.getBlockState(p);
                        if (s.is(ModBlocks.LABORATORY_DOOR.get()) && s.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER) labDoors++;
                        cabinet |= s.is(ModBlocks.JEKYLLS_CABINET.get());
                        bookcase |= s.is(ModBlocks.SECRET_BOOKCASE.get());
                        candlestick |= s.is(ModBlocks.BRASS_CANDLESTICK.get());
                    }
                    // At least 12 loot chests, exactly 3 lecterns and at least 4 documents.
                    h.assertTrue(loot >= 12 && lecterns == 3 && docsPlaced >= 4,
                            "furnished: " + loot + " chests, " + lecterns + " lecterns, " + docsPlaced + " documents");
                    // Two or more locked leaves left after building.
                    h.assertTrue(labDoors >= 2, "the laboratory is locked (" + labDoors + " locked leaves)");
                    h.assertTrue(cabinet && bookcase && candlestick, "the cabinet, the secret bookcase and its candlestick are there");

                    // A Hyde beside the doctor, with his memory and house, to walk the rooms too.
                    JekyllEntity j = docs.get(0);
                    // Hyde is created at the doctor's position, with his memory and his house, so
                    // he walks the same spots from the same place.
                    HydeEntity hyde = ModEntities.MR_HYDE.get().create(level);
                    hyde.moveTo(j.getX(), j.getY(), j.getZ(), 0, 0);
                    hyde.setMemory(j.memory(), j.house());
                    level.addFreshEntity(hyde);
                    // Slot 0 is the doctor and slot 1 Hyde; the later step casts them back by
                    // these slots.
                    walkers[0] = j;
                    walkers[1] = hyde;
                })
                // Falling takes a few ticks, and a path search from mid-air is not a test
                // of the house.
                .thenWaitUntil(() -> h.assertTrue(walkers[0].onGround() && walkers[1].onGround(),
                        "both stand on the floor"))
                .thenExecute(() -> {
                    // The casts match the types stored in the previous step.
                    JekyllEntity j = (JekyllEntity) walkers[0];
                    HydeEntity hyde = (HydeEntity) walkers[1];
                    List<String> stuck = new ArrayList<>();
                    // The places he goes by day.
                    List<HouseInfo.Spot> spots = new ArrayList<>(j.house().spots.stream()
                            .filter(sp -> !sp.room().night()).toList());
                    // His night places, in the laboratory behind the locked doors.
                    List<HouseInfo.Spot> night = j.house().spots.stream()
                            .filter(sp -> sp.room().night()).toList();
                    // Collects the lower halves of locked laboratory doors, used in the second
                    // pass.
                    for (BlockPos p : BlockPos.betweenClosed(bb.minX(), bb.minY(), bb.minZ(), bb.maxX(), bb.maxY(), bb.maxZ())) {
                        BlockState s = level.getBlockState(p);
                        if (s.is(ModBlocks.LABORATORY_DOOR.get()) && s.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER)
                            locked.add(p.immutable());
                    }
                    // The longest pair of path searches, in nanoseconds.
                    long slowest = 0L;
                    // First the day places with the laboratory locked, then the night
                    // places after unlocking its doors.
                    for (int pass = 0; pass < 2; pass++) {
                        // The second pass unlocks each collected door that is still locked. One
                        // unlock can unlock the other leaf too, and the check skips a leaf already
                        // unlocked this way.
                        if (pass == 1) {
                            for (BlockPos d : locked) if (level.getBlockState(d).is(ModBlocks.LABORATORY_DOOR.get()))
                                LaboratoryDoorBlock.unlock(level, d);
                            // The night list replaces the day list for the second pass.
                            spots = new ArrayList<>(night);
                        }
                        for (HouseInfo.Spot spot : spots) {
                            // The timing covers the doctor's and Hyde's searches for one spot
                            // together.
                            long t0 = System.nanoTime();
                            // Accuracy 1: the doctor's path counts as reaching the spot if it ends
                            // within 1 block of it.
                            Path pj = j.getNavigation().createPath(spot.pos(), 1);
                            // When a spot is not reached, the entry records the room, the spot's
                            // local position and the end of the path, its node count and the
                            // distance walked, to find where the route stops.
                            if (pj == null || !pj.canReach()) stuck.add("doctor->" + spot.room() + " "
                                    + local(piece, spot.pos()) + " ends " + (pj == null ? "null" : local(piece, pj.getEndNode().asBlockPos())
                                    + " n=" + pj.getNodeCount() + " walked=" + pj.getEndNode().walkedDistance));
                            // Hyde's search allows 2 blocks of accuracy, one more than the
                            // doctor's.
                            Path ph = hyde.getNavigation().createPath(spot.pos(), 2);
                            if (ph == null || !ph.canReach())
                                stuck.add("hyde->" + spot.room() + " ends " + (ph == null ? "null" : local(piece, ph.getEndNode().asBlockPos())));
                            // The slowest pair of path searches, for the log.
                            slowest = Math.max(slowest, System.nanoTime() - t0);
                        }
                    }
                    // Logs the number of spots and the slowest pair in ms, nanoseconds divided by
                    // 1,000,000.
                    VelneLio.LOGGER.info("House walk: {} rooms reached by the doctor and by Hyde; slowest pair of path searches {} ms",
                            j.house().spots.size(), slowest / 1_000_000);
                    // Hyde is removed before the checks, so a failing assertion does not leave him
                    // in the level.
                    hyde.discard();
                    // The chunks forced while building are released before the checks, or an
                    // unreachable room would leave them loaded after the test.
                    for (int cx = bb.minX() >> 4; cx <= bb.maxX() >> 4; cx++)
                        for (int cz = bb.minZ() >> 4; cz <= bb.maxZ() >> 4; cz++) level.setChunkForced(cx, cz, false);
                    // All spots that were not reached are listed in one failure.
                    h.assertTrue(stuck.isEmpty(), "unreachable rooms: " + stuck);
                    // Finding no night spots would make the second pass check nothing, so an empty
                    // list fails too.
                    h.assertTrue(!night.isEmpty(), "he has places in the laboratory for the night");
                    // The doctor is discarded last, after the checks have read his house.
                    j.discard();
                })
                .thenSucceed();
    }
}
