// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import org.jetbrains.annotations.Nullable;

/** A container block entity whose loot table, when set, is rolled into its slots the first time a player opens it. */
public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container, RandomizableContainer, MenuProvider {
    private final ItemStack[] items;
    @Nullable
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /** The table still to be rolled; null once rolled or when there is none. */
    @Override
    @Nullable
    public ResourceKey<LootTable> getLootTable() { return lootTable; }

    @Override
    public void setLootTable(@Nullable ResourceKey<LootTable> table, long seed) {
        lootTable = table;
        lootTableSeed = seed;
    }

    /** On a server level, rolls the loot table (once) into the slots. */
    public void unpackLootTable(@Nullable Player player) {
        if (lootTable != null && getLevel() instanceof ServerLevel serverLevel) {
            ResourceKey<LootTable> key = lootTable;
            lootTable = null;
            serverLevel.getServer().reloadableRegistries().getLootTable(key).fill(this, serverLevel, RandomSource.create(lootTableSeed));
        }
    }

    @Override
    public int getContainerSize() { return items.length; }

    /** Whether every slot is empty; a loot table not yet rolled does not count. */
    @Override
    public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) { return items[slot]; }

    @Override
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    @Override
    public ItemStack removeItem(int slot, int count) {
        return items[slot].isEmpty() || count <= 0 ? ItemStack.EMPTY : items[slot].split(count);
    }

    @Override
    public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        unpackLootTable(player);
        return new ChestMenu(containerId, this);
    }
}
