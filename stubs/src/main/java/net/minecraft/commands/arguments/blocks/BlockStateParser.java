// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.commands.arguments.blocks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import org.jetbrains.annotations.Nullable;

/** Reads a block state written as {@code namespace:id[name=value,...]}; the namespace defaults to minecraft. */
public final class BlockStateParser {
    private BlockStateParser() {}

    public record BlockResult(BlockState blockState, Map<Property<?>, Comparable<?>> properties, @Nullable CompoundTag nbt) {}

    /** NBT after the state is not read here, so allowNbt changes nothing. */
    public static BlockResult parseForBlock(HolderLookup<Block> lookup, String input, boolean allowNbt) throws CommandSyntaxException {
        int open = input.indexOf('[');
        String idText = open < 0 ? input : input.substring(0, open);
        ResourceLocation id = ResourceLocation.tryParse(idText);
        if (id == null) throw error("Invalid block id '" + idText + "'", input, 0);
        Block block = lookup.get(ResourceKey.create(Registries.BLOCK, id)).map(Holder::value)
                .orElseThrow(() -> error("Unknown block type '" + id + "'", input, 0));
        BlockState state = block.defaultBlockState();
        Map<Property<?>, Comparable<?>> properties = new LinkedHashMap<>();
        if (open < 0) return new BlockResult(state, properties, null);
        int close = input.indexOf(']', open);
        if (close < 0) throw error("Expected closing ] for block state properties", input, input.length());
        if (close != input.length() - 1) throw error("Unexpected trailing data", input, close + 1);
        int cursor = open + 1;
        // The text between the brackets is split on commas with no trimming, so a space around a
        // name, '=' or value, or a comma just before ']', is an error here, while the game's
        // parser skips such whitespace and accepts that trailing comma.
        for (String pair : input.substring(open + 1, close).split(",", -1)) {
            if (pair.isEmpty() && close == open + 1) break;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            Property<?> p = block.getStateDefinition().getProperty(name);
            if (p == null) throw error("Block " + id + " does not have property '" + name + "'", input, cursor);
            if (properties.containsKey(p)) throw error("Property '" + name + "' can only be set once for block " + id, input, cursor);
            if (eq < 0) throw error("Expected value for property '" + name + "' on block " + id, input, cursor + pair.length());
            String valueText = pair.substring(eq + 1);
            Optional<? extends Comparable<?>> value = p.getValue(valueText);
            if (value.isEmpty())
                throw error("Block " + id + " does not accept '" + valueText + "' for " + name + " property", input, cursor + eq + 1);
            properties.put(p, value.get());
            state = with(state, p, value.get());
            cursor += pair.length() + 1;
        }
        return new BlockResult(state, properties, null);
    }

    private static CommandSyntaxException error(String message, String input, int cursor) {
        return new CommandSyntaxException(message, input, cursor);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState with(BlockState s, Property p, Comparable v) { return s.setValue(p, v); }
}
