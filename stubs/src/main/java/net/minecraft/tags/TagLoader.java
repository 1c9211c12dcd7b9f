// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;

/** Reads data/<ns>/tags/<registry>/ for blocks, items and structures and binds the tags. */
public final class TagLoader {
    private static final Logger LOGGER = LogUtils.getLogger();

    private TagLoader() {}

    /** Binds every tag file of the three registries; gives how many tags were bound. */
    public static int loadAll(RegistryAccess access) {
        // Only these three registries get tags here, whereas Minecraft loads tag folders for every
        // registry.
        return load(BuiltInRegistries.BLOCK) + load(BuiltInRegistries.ITEM) + load(access.registryOrThrow(Registries.STRUCTURE));
    }

    private static <T> int load(Registry<T> registry) {
        Map<ResourceLocation, String> files = ResourceManager.listResources("data", "tags/" + registry.key().location().getPath(), ".json");
        Map<ResourceLocation, Set<T>> done = new HashMap<>();
        for (ResourceLocation tag : files.keySet()) {
            try {
                registry.bindTag(tag, resolve(registry, files, tag, done, new HashSet<>()));
            } catch (RuntimeException e) {
                LOGGER.error("Couldn't load tag {} of {}: {}", tag, registry.key().location(), e.getMessage());
            }
        }
        return done.size();
    }

    /** The tag's values, nested tags included; unknown ids are left out (and logged unless "required": false). */
    private static <T> Set<T> resolve(Registry<T> registry, Map<ResourceLocation, String> files, ResourceLocation tag,
            Map<ResourceLocation, Set<T>> done, Set<ResourceLocation> visiting) {
        Set<T> known = done.get(tag);
        if (known != null) return known;
        if (!files.containsKey(tag)) throw new IllegalArgumentException("missing tag #" + tag);
        if (!visiting.add(tag)) throw new IllegalArgumentException("tag #" + tag + " contains itself");
        Set<T> out = new HashSet<>();
        // Only "values" is read, so "replace" is ignored and each tag comes from a single file,
        // where Minecraft merges the same tag across packs.
        for (JsonElement v : JsonParser.parseString(files.get(tag)).getAsJsonObject().getAsJsonArray("values")) {
            JsonObject o = v.isJsonObject() ? v.getAsJsonObject() : null;
            String id = o != null ? o.get("id").getAsString() : v.getAsString();
            boolean required = o == null || !o.has("required") || o.get("required").getAsBoolean();
            if (id.startsWith("#")) {
                ResourceLocation nested = ResourceLocation.parse(id.substring(1));
                if (required || files.containsKey(nested)) out.addAll(resolve(registry, files, nested, done, visiting));
            } else {
                T value = registry.get(ResourceLocation.parse(id));
                // An unknown required id is only left out here, while Minecraft fails to load the
                // whole tag.
                if (value != null) out.add(value);
                else if (required) LOGGER.warn("Tag #{}: unknown id {} left out", tag, id);
            }
        }
        done.put(tag, out);
        return out;
    }
}
