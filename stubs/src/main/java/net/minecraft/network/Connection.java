// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.netty.channel.ChannelInboundHandlerAdapter;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import org.jetbrains.annotations.Nullable;

/**
 * A player's network link. Packets sent are kept (the last 256) and handed to the receiver when
 * one is attached: the start prints them, the in-process client reads them.
 */
public class Connection extends ChannelInboundHandlerAdapter {
    public final List<Packet<?>> sent = new ArrayList<>();
    @Nullable
    private Consumer<Packet<?>> receiver;

    public Connection(PacketFlow receiving) {}

    public void setReceiver(@Nullable Consumer<Packet<?>> receiver) { this.receiver = receiver; }

    public boolean hasReceiver() { return receiver != null; }

    @Nullable
    public Consumer<Packet<?>> getReceiver() { return receiver; }

    public void send(Packet<?> packet) {
        if (sent.size() >= 256) sent.remove(0);
        sent.add(packet);
        if (receiver != null) receiver.accept(packet);
    }
}
