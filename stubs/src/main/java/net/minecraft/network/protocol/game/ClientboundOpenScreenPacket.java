// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Opens a menu's screen on the client. */
public record ClientboundOpenScreenPacket(AbstractContainerMenu menu, Component title) implements Packet<Object> {
    @Override
    public String describe() { return "open screen '" + title.getString() + "': " + menu; }
}
