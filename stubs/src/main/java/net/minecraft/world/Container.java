// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Numbered item slots. */
public interface Container {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /** Takes up to count items from the slot; EMPTY when there are none. */
    ItemStack removeItem(int slot, int count);

    void clearContent();
}
