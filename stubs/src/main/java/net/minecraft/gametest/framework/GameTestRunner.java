// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.gametest.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Runs game tests as the host's game-test server does: batch by batch, each test in its own area
 * built from its template, all tests of a batch ticking together until each passes, fails or times out.
 */
public final class GameTestRunner {
    private static final int SPACING = 16;
    private static final int FLOOR_Y = -61;

    private GameTestRunner() {}

    /** Names of the tests that passed, and the failure message of each that did not. */
    public record Report(List<String> passed, Map<String, String> failed) {}

    private record TestFunction(String name, Method method, GameTest test, String template) {}

    public static Report runAll(MinecraftServer server, List<Class<?>> holders, Consumer<String> out) {
        Map<String, List<TestFunction>> batches = new LinkedHashMap<>();
        for (TestFunction f : collect(holders)) batches.computeIfAbsent(f.test().batch(), b -> new ArrayList<>()).add(f);
        List<String> passed = new ArrayList<>();
        Map<String, String> failed = new LinkedHashMap<>();
        for (List<TestFunction> batch : batches.values()) {
            for (GameTestInfo info : runBatch(server, batch)) {
                if (info.passed()) {
                    passed.add(info.getName());
                    out.accept("PASS " + info.getName());
                } else {
                    failed.put(info.getName(), info.getError());
                    out.accept("FAIL " + info.getName() + ": " + info.getError());
                }
            }
        }
        out.accept(passed.size() + " passed, " + failed.size() + " failed");
        return new Report(passed, failed);
    }

    /** Every public static method taking a GameTestHelper and marked @GameTest, with its template id. */
    private static List<TestFunction> collect(List<Class<?>> holders) {
        List<TestFunction> out = new ArrayList<>();
        for (Class<?> c : holders) {
            GameTestHolder holder = c.getAnnotation(GameTestHolder.class);
            String namespace = holder != null ? holder.value() : "minecraft";
            PrefixGameTestTemplate prefix = c.getAnnotation(PrefixGameTestTemplate.class);
            for (Method m : c.getMethods()) {
                GameTest t = m.getAnnotation(GameTest.class);
                if (t == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || m.getParameterTypes()[0] != GameTestHelper.class)
                    continue;
                String template = (prefix == null || prefix.value() ? c.getSimpleName().toLowerCase() + "." : "") + t.template();
                // The test is named by its method name alone here, while the host names each test
                // by its class's simple name and its method name, both lower-cased and joined by a
                // dot.
                out.add(new TestFunction(m.getName(), m, t, namespace + ":" + template));
            }
        }
        out.sort((a, b) -> a.name().compareTo(b.name()));
        return out;
    }

    private static List<GameTestInfo> runBatch(MinecraftServer server, List<TestFunction> batch) {
        ServerLevel level = server.overworld();
        List<GameTestInfo> infos = new ArrayList<>();
        for (int i = 0; i < batch.size(); i++) {
            TestFunction f = batch.get(i);
            CompoundTag template = template(f.template());
            ListTag s = template.getList("size", Tag.TAG_INT);
            BlockPos size = new BlockPos(s.getInt(0), s.getInt(1), s.getInt(2));
            BlockPos origin = new BlockPos(64 + i * (size.getX() + SPACING), FLOOR_Y, 64);
            place(level, origin, size, template);
            infos.add(new GameTestInfo(f.name(), f.method(), level, origin, size, f.test().timeoutTicks()));
        }
        for (GameTestInfo info : infos) info.start();
        int limit = infos.stream().mapToInt(GameTestInfo::getTimeoutTicks).max().orElse(0) + 2;
        for (int t = 0; t <= limit && !infos.stream().allMatch(GameTestInfo::isDone); t++) {
            server.tickServer();
            for (GameTestInfo info : infos) info.tick();
        }
        for (GameTestInfo info : infos) if (!info.isDone()) info.fail("Didn't succeed or fail within " + info.getTimeoutTicks() + " ticks");
        cleanUp(server, infos);
        return infos;
    }

    private static CompoundTag template(String id) {
        String[] parts = id.split(":", 2);
        try (InputStream in = ResourceManager.open("data/" + parts[0] + "/structure/" + parts[1] + ".nbt")) {
            if (in == null) throw new IllegalStateException("Missing game-test template " + id);
            return NbtIo.readCompressed(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Clears the area and a margin around it, then sets the template's blocks. */
    private static void place(ServerLevel level, BlockPos origin, BlockPos size, CompoundTag template) {
        // Blocks are set straight into the level here, while the host builds each test area
        // through a structure block that also marks the test's bounds.
        int flags = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;
        for (BlockPos p : BlockPos.betweenClosed(origin.offset(-2, 0, -2), origin.offset(size.getX() + 1, size.getY() + 4, size.getZ() + 1)))
            level.setBlock(p, p.getY() == origin.getY() ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.AIR.defaultBlockState(), flags);
        // Only the single palette list and the blocks list are read here; the host's structure
        // templates also take a palettes list, block-entity data under each block's nbt key and
        // the template's entities, all of which this stub skips.
        ListTag palette = template.getList("palette", Tag.TAG_COMPOUND);
        List<BlockState> states = new ArrayList<>();
        for (int i = 0; i < palette.size(); i++) states.add(NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), palette.getCompound(i)));
        ListTag blocks = template.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.getCompound(i);
            ListTag pos = b.getList("pos", Tag.TAG_INT);
            level.setBlock(origin.offset(pos.getInt(0), pos.getInt(1), pos.getInt(2)), states.get(b.getInt("state")), flags);
        }
    }

    /** Takes away what the tests left: their entities and test players. */
    private static void cleanUp(MinecraftServer server, List<GameTestInfo> infos) {
        ServerLevel level = server.overworld();
        for (GameTestInfo info : infos) {
            BlockPos o = info.getOrigin(), s = info.getSize();
            AABB area = new AABB(o.getX(), o.getY(), o.getZ(), o.getX() + s.getX(), o.getY() + s.getY(), o.getZ() + s.getZ()).inflate(16);
            for (Entity e : level.getEntities(null, area)) if (!(e instanceof ServerPlayer)) e.discard();
        }
        for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers()))
            if (p.getGameProfile().getName().startsWith("test-")) server.getPlayerList().remove(p);
        server.tickServer();
    }
}
