// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.jetbrains.annotations.Nullable;

/** One running game test: its area, its clock, its scheduled checks and its outcome. */
public class GameTestInfo {
    private final String name;
    private final Method method;
    private final ServerLevel level;
    private final BlockPos origin;
    private final BlockPos size;
    private final int timeoutTicks;
    private final List<GameTestSequence> sequences = new ArrayList<>();
    private final Map<Long, List<Runnable>> atTick = new TreeMap<>();
    private long startTime;
    private boolean done;
    @Nullable
    private String error;
    @Nullable
    private String lastError;

    GameTestInfo(String name, Method method, ServerLevel level, BlockPos origin, BlockPos size, int timeoutTicks) {
        this.name = name;
        this.method = method;
        this.level = level;
        this.origin = origin;
        this.size = size;
        this.timeoutTicks = timeoutTicks;
    }

    public String getName() { return name; }

    public ServerLevel getLevel() { return level; }

    public BlockPos getOrigin() { return origin; }

    public BlockPos getSize() { return size; }

    public int getTimeoutTicks() { return timeoutTicks; }

    public long getTick() { return level.getGameTime() - startTime; }

    public boolean isDone() { return done; }

    public boolean passed() { return done && error == null; }

    @Nullable
    public String getError() { return error; }

    void setLastError(String message) { lastError = message; }

    GameTestSequence newSequence() {
        GameTestSequence s = new GameTestSequence(this);
        sequences.add(s);
        return s;
    }

    void runAt(long tick, Runnable action) { atTick.computeIfAbsent(tick, t -> new ArrayList<>()).add(action); }

    public void succeed() { done = true; }

    /**
     * This stub fails with a message, and getError gives that message back as a String; the host's
     * GameTestInfo fails with a Throwable and keeps the Throwable.
     */
    public void fail(String message) {
        if (done) return;
        done = true;
        error = message;
    }

    /** Runs the test method now. */
    void start() {
        // The test method runs at once here, while the host waits out the test's setup ticks
        // before it runs the method.
        startTime = level.getGameTime();
        try {
            method.invoke(null, new GameTestHelper(this));
        } catch (InvocationTargetException e) {
            fail(describe(e.getCause()));
        } catch (ReflectiveOperationException e) {
            fail(describe(e));
        }
    }

    /** One tick: what was scheduled for now, then the sequences; past the timeout the test fails. */
    void tick() {
        if (done) return;
        long tick = getTick();
        try {
            List<Runnable> due = atTick.remove(tick);
            if (due != null) for (Runnable r : due) r.run();
            for (GameTestSequence s : new ArrayList<>(sequences)) if (!done) s.tick(tick);
        } catch (RuntimeException e) {
            fail(describe(e));
            return;
        }
        if (!done && tick >= timeoutTicks)
            fail(lastError != null ? lastError : "Didn't succeed or fail within " + timeoutTicks + " ticks");
    }

    private static String describe(Throwable t) {
        return t instanceof GameTestAssertException ? t.getMessage() : t.toString();
    }
}
