// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.protocol;

public enum PacketFlow { SERVERBOUND, CLIENTBOUND }
