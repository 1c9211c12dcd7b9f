// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** The player the client plays as: here a view of the server's player in the same process, sharing its inventory. */
public class LocalPlayer extends Player {
    private final Player server;

    public LocalPlayer(Player server) {
        super(server.level(), server.blockPosition(), server.getYRot(), server.getGameProfile());
        this.server = server;
    }

    @Override
    public Inventory getInventory() { return server.getInventory(); }

    @Override
    public boolean isCreative() { return server.isCreative(); }

    @Override
    public boolean isSpectator() { return server.isSpectator(); }
}
