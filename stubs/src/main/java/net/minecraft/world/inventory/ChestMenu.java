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

    /** The slots that hold something, as "slot: stack". */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("chest menu");
        for (int i = 0; i < container.getContainerSize(); i++)
            if (!container.getItem(i).isEmpty()) b.append(i == 0 ? " " : ", ").append(i).append(": ").append(container.getItem(i));
        return b.toString();
    }
}
