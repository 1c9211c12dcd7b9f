// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Pools of weighted entries rolled into item stacks. Reads item and empty entries, set_count,
 * and the survives_explosion, random_chance and block_state_property conditions.
 */
public class LootTable {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Set<String> WARNED = new HashSet<>();
    public static final LootTable EMPTY = new LootTable(List.of());

    private final List<Pool> pools;

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    /** What the table gives; block_state_property conditions test state and fail without one. */
    public List<ItemStack> getRandomItems(ServerLevel level, @Nullable BlockState state, RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        for (Pool pool : pools) {
            if (!passes(pool.conditions, state, random)) continue;
            for (int n = pool.rolls.applyAsInt(random); n > 0; n--) {
                List<Entry> open = new ArrayList<>();
                int total = 0;
                for (Entry e : pool.entries) {
                    if (passes(e.conditions, state, random)) {
                        open.add(e);
                        total += e.weight;
                    }
                }
                if (total <= 0) continue;
                int pick = random.nextInt(total);
                for (Entry e : open) {
                    if ((pick -= e.weight) >= 0) continue;
                    if (e.item != null) {
                        ItemStack stack = new ItemStack(e.item, e.count == null ? 1 : e.count.applyAsInt(random));
                        if (!stack.isEmpty()) out.add(stack);
                    }
                    break;
                }
            }
        }
        return out;
    }

    /** Puts the rolled stacks into random empty slots; stacks beyond the free slots are lost. */
    public void fill(Container container, ServerLevel level, RandomSource random) {
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).isEmpty()) free.add(i);
        for (ItemStack stack : getRandomItems(level, null, random)) {
            if (free.isEmpty()) break;
            // Each stack goes whole into one random empty slot, whereas Minecraft's fill also
            // splits stacks to spread them over the free slots.
            container.setItem(free.remove(random.nextInt(free.size())), stack);
        }
    }

    /** Reads a table file; throws on unknown items or blocks and malformed values. */
    public static LootTable fromJson(JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        for (JsonElement p : array(json, "pools")) {
            JsonObject pool = p.getAsJsonObject();
            List<Entry> entries = new ArrayList<>();
            for (JsonElement en : array(pool, "entries")) {
                JsonObject entry = en.getAsJsonObject();
                String type = entry.get("type").getAsString();
                Item item = null;
                if (type.equals("minecraft:item")) {
                    ResourceLocation id = ResourceLocation.parse(entry.get("name").getAsString());
                    if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("Unknown item " + id);
                    item = BuiltInRegistries.ITEM.get(id);
                } else if (!type.equals("minecraft:empty")) {
                    // Any entry type but item and empty is skipped here, while Minecraft also
                    // reads tag, loot_table, alternatives, group and sequence entries.
                    warn("entry type " + type);
                    continue;
                }
                ToIntFunction<RandomSource> count = null;
                for (JsonElement f : array(entry, "functions")) {
                    String function = f.getAsJsonObject().get("function").getAsString();
                    if (function.equals("minecraft:set_count")) count = number(f.getAsJsonObject().get("count"));
                    else warn("function " + function);
                }
                // Quality is not read, while Minecraft's weight is weight plus quality times luck,
                // floored at zero.
                int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
                entries.add(new Entry(item, weight, count, conditions(entry)));
            }
            pools.add(new Pool(number(pool.get("rolls")), entries, conditions(pool)));
        }
        return new LootTable(pools);
    }

    private static JsonArray array(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
    }

    /** A constant, or {"type": "minecraft:uniform", "min", "max"} drawn inclusively. */
    private static ToIntFunction<RandomSource> number(JsonElement json) {
        if (json.isJsonPrimitive()) {
            int n = json.getAsInt();
            return r -> n;
        }
        // Every object is read as uniform, so Minecraft's constant and binomial providers, which
        // have no min or max, fail here.
        JsonObject o = json.getAsJsonObject();
        int min = (int) Math.floor(o.get("min").getAsFloat());
        int max = (int) Math.floor(o.get("max").getAsFloat());
        return r -> max <= min ? min : min + r.nextInt(max - min + 1);
    }

    private static List<Condition> conditions(JsonObject json) {
        List<Condition> out = new ArrayList<>();
        for (JsonElement c : array(json, "conditions")) {
            JsonObject o = c.getAsJsonObject();
            String type = o.get("condition").getAsString();
            switch (type) {
                // Adds no condition, so it always passes, whereas Minecraft passes it only with
                // chance 1/radius when an explosion radius is given.
                case "minecraft:survives_explosion" -> { }
                case "minecraft:random_chance" -> {
                    float chance = o.get("chance").getAsFloat();
                    out.add((state, random) -> random.nextFloat() < chance);
                }
                case "minecraft:block_state_property" -> {
                    ResourceLocation id = ResourceLocation.parse(o.get("block").getAsString());
                    if (!BuiltInRegistries.BLOCK.containsKey(id)) throw new IllegalArgumentException("Unknown block " + id);
                    Block block = BuiltInRegistries.BLOCK.get(id);
                    Set<Map.Entry<String, JsonElement>> props = o.has("properties") ? o.getAsJsonObject("properties").entrySet() : Set.of();
                    out.add((state, random) -> state != null && state.getBlock() == block && props.stream().allMatch(e -> {
                        Property<?> p = block.getStateDefinition().getProperty(e.getKey());
                        return p != null && valueName(state, p).equals(e.getValue().getAsString());
                    }));
                }
                // An unknown condition is left out, so what it guarded passes, while Minecraft
                // reads such conditions, for example match_tool or killed_by_player.
                default -> warn("condition " + type);
            }
        }
        return out;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> p) {
        return p.getName(state.getValue(p));
    }

    private static boolean passes(List<Condition> conditions, @Nullable BlockState state, RandomSource random) {
        for (Condition c : conditions) if (!c.test(state, random)) return false;
        return true;
    }

    private static void warn(String what) {
        if (WARNED.add(what)) LOGGER.warn("Loot tables: unsupported {} ignored", what);
    }

    private interface Condition {
        boolean test(@Nullable BlockState state, RandomSource random);
    }

    private record Entry(@Nullable Item item, int weight, @Nullable ToIntFunction<RandomSource> count, List<Condition> conditions) {}

    private record Pool(ToIntFunction<RandomSource> rolls, List<Entry> entries, List<Condition> conditions) {}
}
