// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

/** A menu a player has open; the client is kept in step by broadcastChanges. */
public abstract class AbstractContainerMenu {
    public final int containerId;
    /** How many times the menu was synced to the client. */
    public int syncs;

    protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }

    public void broadcastChanges() { syncs++; }

    public boolean stillValid(Player player) { return true; }

    /** Called when the player closes the menu. */
    public void removed(Player player) {}
}
