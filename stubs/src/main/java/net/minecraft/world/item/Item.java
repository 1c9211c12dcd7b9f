// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** An item type. */
public class Item {
    /** An item by its id. */
    public static final Codec<Item> CODEC = Codec.STRING.flatXmap(
            s -> {
                ResourceLocation id = ResourceLocation.tryParse(s);
                return id != null && BuiltInRegistries.ITEM.containsKey(id)
                        ? DataResult.success(BuiltInRegistries.ITEM.get(id)) : DataResult.error(() -> "Unknown item: " + s);
            },
            item -> DataResult.success(BuiltInRegistries.ITEM.getKey(item).toString()));
    /** The block item of each block. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.components = Map.copyOf(properties.components);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public int getMaxStackSize() { return maxStackSize; }

    /** The values every stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() { return components; }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }

    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }

    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    /** Where a tooltip is built; nothing the mod reads. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        int maxStackSize = 64;
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties stacksTo(int max) { maxStackSize = max; return this; }

        /**
         * The rarity is ignored in this stub, whereas Minecraft's properties keep it as a
         * component on the item.
         */
        public Properties rarity(Rarity r) { return this; }

        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }
}
