// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** A container of plain slots. */
public class SimpleContainer implements Container {
    protected final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { items = NonNullList.withSize(size, ItemStack.EMPTY); }

    @Override
    public int getContainerSize() { return items.size(); }

    @Override
    public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }

    @Override
    public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /**
     * Gives the slot's split stack without a range check, so a bad slot throws, and no change is
     * signalled; Minecraft gives an empty stack and marks the container changed.
     */
    @Override
    public ItemStack removeItem(int slot, int count) { return items.get(slot).split(count); }

    @Override
    public void clearContent() { items.replaceAll(s -> ItemStack.EMPTY); }
}
