/*
 * Carries five integers and a text line from server to client. The codec writes them in record
 * order and rebuilds the record on decode, and the handler passes it to the client-side store.
 */
package com.velnelio.network;

import com.velnelio.VelneLio;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server -> client: the state the Jekyll screen displays. */
public record JekyllScreenPayload(int entityId, int level, int xp, int stage, int phase, String line)
		implements CustomPacketPayload {

	public static final Type<JekyllScreenPayload> TYPE = new Type<>(VelneLio.id("jekyll_screen"));

	/**
	 * The field order must match on both ends. The line is capped at 256 characters, so longer
	 * text cannot be encoded.
	 */
	public static final StreamCodec<ByteBuf, JekyllScreenPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, JekyllScreenPayload::entityId,
			ByteBufCodecs.VAR_INT, JekyllScreenPayload::level,
			ByteBufCodecs.VAR_INT, JekyllScreenPayload::xp,
			ByteBufCodecs.VAR_INT, JekyllScreenPayload::stage,
			ByteBufCodecs.VAR_INT, JekyllScreenPayload::phase,
			ByteBufCodecs.stringUtf8(256), JekyllScreenPayload::line,
			JekyllScreenPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(JekyllScreenPayload payload, IPayloadContext context) {
		// enqueueWork runs the store on the main thread rather than the network thread the handler
		// may be called on.
		context.enqueueWork(() -> ClientJekyll.receive(payload));
	}
}
