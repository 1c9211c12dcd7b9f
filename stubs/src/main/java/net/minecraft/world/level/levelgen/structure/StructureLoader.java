// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;

/** Reads data/<ns>/worldgen/structure/ into a structure registry. */
public final class StructureLoader {
    private static final Logger LOGGER = LogUtils.getLogger();

    private StructureLoader() {}

    /** Each file decoded by the codec of its "type" (a registered StructureType); bad files are logged and left out. */
    public static Registry<Structure> loadStructures() {
        Registry<Structure> out = new Registry<>(Registries.STRUCTURE);
        ResourceManager.listResources("data", "worldgen/structure", ".json").forEach((id, text) -> {
            try {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                StructureType<?> structureType = BuiltInRegistries.STRUCTURE_TYPE.get(type);
                if (structureType == null) throw new IllegalArgumentException("unknown structure type " + type);
                out.register(id, structureType.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow());
            } catch (RuntimeException e) {
                LOGGER.error("Couldn't load structure {}: {}", id, e.getMessage());
            }
        });
        return out;
    }
}
