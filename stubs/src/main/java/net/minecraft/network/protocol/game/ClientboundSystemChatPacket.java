// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** A chat line, or an action-bar line when overlay is true. */
public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<Object> {
    @Override
    public String describe() { return (overlay ? "[action bar] " : "[chat] ") + content.getString(); }
}
