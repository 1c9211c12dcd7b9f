// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.server.packs.resources.ResourceManager;

/** The en_us translations of every pack, read once. */
public final class Language {
    private static Map<String, String> table;

    private Language() {}

    /**
     * Static here; the host's Language is an instance reached through getInstance().
     */
    public static synchronized Map<String, String> table() {
        if (table == null) {
            table = new HashMap<>();
            ResourceManager.listResources("assets", "lang", ".json").forEach((id, text) -> {
                if (id.getPath().equals("en_us"))
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                        table.put(e.getKey(), e.getValue().getAsString());
            });
        }
        return table;
    }

    public static String getOrDefault(String key) { return table().getOrDefault(key, key); }

    public static boolean has(String key) { return table().containsKey(key); }
}
