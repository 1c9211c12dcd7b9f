// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Carries a mod payload to the client. */
public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<Object> {
    @Override
    public String describe() { return "payload " + payload.type().id() + " " + payload; }
}
