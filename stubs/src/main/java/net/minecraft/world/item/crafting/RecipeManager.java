// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import org.slf4j.Logger;

/** The recipes read from data/<ns>/recipe/. */
public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }

    public Collection<RecipeHolder<?>> getRecipes() { return recipes.values(); }

    /** Reads every recipe's type and result; a file that does not parse is logged and left out. */
    public static RecipeManager load() {
        RecipeManager out = new RecipeManager();
        ResourceManager.listResources("data", "recipe", ".json").forEach((id, text) -> {
            try {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                ItemStack result = ItemStack.CODEC.parse(JsonOps.INSTANCE, json.get("result")).getOrThrow();
                out.recipes.put(id, new RecipeHolder<>(id, new Recipe(ResourceLocation.parse(json.get("type").getAsString()), result)));
            } catch (RuntimeException e) {
                LOGGER.error("Couldn't parse recipe {}: {}", id, e.toString());
            }
        });
        return out;
    }
}
