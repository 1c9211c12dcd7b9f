// Stand-in for the host API (NeoForge), written from this mod's calls.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers a mod's payload types with their codecs and client handlers. */
public class PayloadRegistrar {
    /** A registered server-to-client payload type. */
    public record ToClient<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
        @SuppressWarnings("unchecked")
        public void handle(CustomPacketPayload payload, IPayloadContext context) { handler.handle((T) payload, context); }
    }

    private static final Map<CustomPacketPayload.Type<?>, ToClient<?>> TO_CLIENT = new HashMap<>();
    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
                                                                          StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A type registered a second time replaces the earlier entry in this stub, whereas
        // NeoForge throws on a duplicate payload type.
        TO_CLIENT.put(type, new ToClient<>(codec, handler, version));
        return this;
    }

    public static boolean isRegistered(CustomPacketPayload.Type<?> type) { return TO_CLIENT.containsKey(type); }

    public static ToClient<?> toClient(CustomPacketPayload.Type<?> type) { return TO_CLIENT.get(type); }
}
