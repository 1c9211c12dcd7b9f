// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/** The advancements read from data/<ns>/advancement/; load after the mods registered their triggers. */
public class ServerAdvancementManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    /** The advancement, or null for an unknown id. */
    @Nullable
    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }

    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }

    /** Reads every advancement; one with an unknown trigger or bad conditions is logged and left out. */
    public static ServerAdvancementManager load() {
        // Only criteria, requirements, the display title, announce_to_chat and parent are read
        // here; the game also reads rewards, icon, frame, description and other display fields,
        // and drops advancements whose parent is missing, which this stub does not do.
        CriteriaTriggers.CONSUME_ITEM.codec(); // the game's triggers register as the class loads
        ServerAdvancementManager out = new ServerAdvancementManager();
        ResourceManager.listResources("data", "advancement", ".json").forEach((id, text) -> {
            try {
                out.advancements.put(id, new AdvancementHolder(id, parse(JsonParser.parseString(text).getAsJsonObject())));
            } catch (RuntimeException e) {
                LOGGER.error("Couldn't load advancement {}: {}", id, e.getMessage());
            }
        });
        return out;
    }

    private static Advancement parse(JsonObject json) {
        Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("criteria").entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            ResourceLocation trigger = ResourceLocation.parse(c.get("trigger").getAsString());
            CriterionTrigger<?> type = BuiltInRegistries.TRIGGER_TYPES.get(trigger);
            if (type == null) throw new IllegalArgumentException("unknown trigger " + trigger);
            criteria.put(e.getKey(), criterion(type, c.has("conditions") ? c.get("conditions") : new JsonObject()));
        }
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement r : json.getAsJsonArray("requirements"))
                requirements.add(r.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList());
        } else {
            criteria.keySet().forEach(k -> requirements.add(List.of(k)));
        }
        Optional<Advancement.Display> display = Optional.empty();
        if (json.has("display")) {
            JsonObject d = json.getAsJsonObject("display");
            JsonElement t = d.get("title");
            // Only a plain string or an object's translate key is read as the title, whereas the
            // game's component codec also takes text, arguments and extra parts.
            Component title = t.isJsonObject() ? Component.translatable(t.getAsJsonObject().get("translate").getAsString())
                    : Component.literal(t.getAsString());
            display = Optional.of(new Advancement.Display(title, !d.has("announce_to_chat") || d.get("announce_to_chat").getAsBoolean()));
        }
        Optional<ResourceLocation> parent = json.has("parent") ? Optional.of(ResourceLocation.parse(json.get("parent").getAsString())) : Optional.empty();
        return new Advancement(parent, display, criteria, requirements);
    }

    private static <T extends CriterionTriggerInstance> Criterion<T> criterion(CriterionTrigger<T> trigger, JsonElement conditions) {
        return new Criterion<>(trigger, trigger.codec().parse(JsonOps.INSTANCE, conditions).getOrThrow());
    }
}
