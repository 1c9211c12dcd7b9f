// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

/** Steps run one after another, one step a tick at most; a waiting step retries each tick. */
public class GameTestSequence {
    private final GameTestInfo info;
    private final List<Step> steps = new ArrayList<>();
    private int next;
    private long idleUntil = -1;

    private record Step(Runnable action, boolean retry, int idle, boolean succeed) {}

    GameTestSequence(GameTestInfo info) { this.info = info; }

    public GameTestSequence thenExecute(Runnable action) { return add(new Step(action, false, 0, false)); }

    /** Retries the check each tick until it stops throwing an assertion. */
    public GameTestSequence thenWaitUntil(Runnable check) { return add(new Step(check, true, 0, false)); }

    public GameTestSequence thenIdle(int ticks) { return add(new Step(() -> {}, false, ticks, false)); }

    public void thenSucceed() { add(new Step(() -> {}, false, 0, true)); }

    private GameTestSequence add(Step s) {
        steps.add(s);
        return this;
    }

    /** Runs what is due this tick; an assertion in a retried step is kept as the last error. */
    void tick(long tick) {
        while (next < steps.size() && !info.isDone()) {
            Step s = steps.get(next);
            if (s.idle() > 0) {
                if (idleUntil < 0) idleUntil = tick + s.idle();
                if (tick < idleUntil) return;
                idleUntil = -1;
                next++;
                continue;
            }
            if (s.succeed()) {
                info.succeed();
                return;
            }
            try {
                s.action().run();
            } catch (GameTestAssertException e) {
                if (!s.retry()) throw e;
                info.setLastError(e.getMessage());
                return;
            }
            next++;
        }
    }
}
