// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

/** A menu showing a container's slots. */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    public ChestMenu(int containerId, Container container) {
        super(containerId);
        this.container = container;
    }

    public Container getContainer() { return container; }
}
