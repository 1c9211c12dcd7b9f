// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** A player's item cooldowns, counted in its own ticks. */
public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tick;

    public void addCooldown(Item item, int ticks) { ends.put(item, tick + ticks); }

    public boolean isOnCooldown(Item item) { return ends.getOrDefault(item, 0) > tick; }

    public void tick() {
        tick++;
        ends.values().removeIf(end -> end <= tick);
    }
}
