// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A menu maker with a title. */
public record SimpleMenuProvider(Constructor constructor, Component title) implements MenuProvider {
    @FunctionalInterface
    public interface Constructor {
        AbstractContainerMenu create(int containerId, Inventory inventory, Player player);
    }

    @Override
    public Component getDisplayName() { return title; }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return constructor.create(containerId, inventory, player);
    }
}
