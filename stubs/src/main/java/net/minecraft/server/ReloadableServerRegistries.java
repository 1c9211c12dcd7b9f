// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.loot.LootTable;
import org.slf4j.Logger;

/** The loot tables read from data/<ns>/loot_table/. */
public class ReloadableServerRegistries {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    /** The table, or LootTable.EMPTY when there is none. */
    public LootTable getLootTable(ResourceKey<LootTable> key) {
        return tables.getOrDefault(key.location(), LootTable.EMPTY);
    }

    public int size() { return tables.size(); }

    /** Reads every table; a file that does not parse is logged and left out. */
    public static ReloadableServerRegistries load() {
        ReloadableServerRegistries out = new ReloadableServerRegistries();
        ResourceManager.listResources("data", "loot_table", ".json").forEach((id, text) -> {
            try {
                out.tables.put(id, LootTable.fromJson(JsonParser.parseString(text).getAsJsonObject()));
            } catch (RuntimeException e) {
                LOGGER.error("Couldn't parse loot table {}: {}", id, e.toString());
            }
        });
        return out;
    }
}
