// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

/** Tells the client to open the written book in a hand. */
public record ClientboundOpenBookPacket(InteractionHand hand) implements Packet<Object> {
    @Override
    public String describe() { return "open book in " + hand; }
}
