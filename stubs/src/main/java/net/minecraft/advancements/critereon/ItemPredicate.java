// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.advancements.critereon;

import java.util.List;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A test on a stack: its item (any of "items") and its count. */
public record ItemPredicate(Optional<ItemPredicate.Items> items, MinMaxBounds.Ints count) {
    /**
     * Reads only "items" and "count", unlike the real ItemPredicate, which also has component and
     * sub-predicate conditions; this stub has no field for them, so test never checks them.
     */
    public static final Codec<ItemPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            Items.CODEC.optionalFieldOf("items").forGetter(ItemPredicate::items),
            MinMaxBounds.Ints.CODEC.optionalFieldOf("count", MinMaxBounds.Ints.ANY).forGetter(ItemPredicate::count)
    ).apply(i, ItemPredicate::new));

    public boolean test(ItemStack stack) {
        return items.map(s -> s.test(stack)).orElse(true) && count.matches(stack.getCount());
    }

    /** Some items, written as "ns:id", a list of them, or "#ns:tag". */
    public record Items(List<Item> list, Optional<TagKey<Item>> tag) {
        static final Codec<Items> CODEC = new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Items input) {
                return input.tag.isPresent() ? DataResult.success(ops.createString("#" + input.tag.get().location()))
                        : Item.CODEC.listOf().encodeStart(ops, input.list);
            }

            @Override
            public <T> DataResult<Items> parse(DynamicOps<T> ops, T input) {
                DataResult<String> one = ops.getStringValue(input);
                if (one.isError()) return Item.CODEC.listOf().parse(ops, input).map(l -> new Items(l, Optional.empty()));
                String s = one.getOrThrow();
                if (!s.startsWith("#")) return Item.CODEC.parse(ops, input).map(item -> new Items(List.of(item), Optional.empty()));
                ResourceLocation id = ResourceLocation.tryParse(s.substring(1));
                return id == null ? DataResult.error(() -> "Bad tag " + s)
                        : DataResult.success(new Items(List.of(), Optional.of(TagKey.create(Registries.ITEM, id))));
            }
        };

        boolean test(ItemStack stack) {
            return tag.map(stack::is).orElseGet(() -> list.contains(stack.getItem()));
        }
    }
}
