// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** The server's side of a player's connection. */
public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final Connection connection;
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.connection = connection;
        this.player = player;
    }

    public Connection getConnection() { return connection; }

    public void send(Packet<?> packet) { connection.send(packet); }

    /** Whether the client on the other end knows this payload's channel: it is registered and a client listens. */
    public boolean hasChannel(CustomPacketPayload payload) {
        return connection.hasReceiver() && PayloadRegistrar.isRegistered(payload.type());
    }
}
