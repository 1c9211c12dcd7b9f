// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** The level's boolean game rules. */
public class GameRules {
    public static final Key<BooleanValue> RULE_MOBGRIEFING = new Key<>("mobGriefing", true);
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>("doDaylightCycle", true);
    public static final Key<BooleanValue> RULE_DOMOBLOOT = new Key<>("doMobLoot", true);

    private final Map<String, BooleanValue> values = new HashMap<>();

    public BooleanValue getRule(Key<BooleanValue> key) {
        return values.computeIfAbsent(key.id, k -> new BooleanValue(key.defaultValue));
    }

    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        private Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        public String getId() { return id; }
    }

    public static final class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public boolean get() { return value; }

        /**
         * Only stores the value here; Minecraft's setter also takes the server and runs the rule's
         * change callback.
         */
        public void set(boolean value) { this.value = value; }
    }
}
