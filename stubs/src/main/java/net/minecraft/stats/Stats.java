// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    private Stats() {}

    public static final StatType<Item> ITEM_USED = new StatType<>("minecraft:used");
}
