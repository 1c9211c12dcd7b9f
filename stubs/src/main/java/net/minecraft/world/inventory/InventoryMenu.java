// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

/** The menu a player always has: the inventory and its 2 by 2 crafting grid. */
public class InventoryMenu extends AbstractContainerMenu {
    private final Inventory inventory;
    private final SimpleContainer craftSlots = new SimpleContainer(4);

    public InventoryMenu(Inventory inventory) {
        super(0);
        this.inventory = inventory;
    }

    public Container getCraftSlots() { return craftSlots; }

    public Inventory getInventory() { return inventory; }
}
