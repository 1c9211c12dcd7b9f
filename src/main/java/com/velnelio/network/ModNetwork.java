/*
 * Registers the Jekyll screen payload as server-to-client under channel version 1, and sends it to
 * one player at a time.
 */
package com.velnelio.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetwork {

	public static final String VERSION = "1";

	private ModNetwork() {
	}

	/**
	 * Server side: sends only to players whose connection has the channel registered.
	 */
	public static void send(ServerPlayer player, JekyllScreenPayload payload) {
		// Players with no connection, or whose client has not registered this payload, are
		// skipped, so they are never sent a packet they cannot handle.
		if (player.connection != null && player.connection.hasChannel(payload)) {
			PacketDistributor.sendToPlayer(player, payload);
		}
	}

	public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
		// The registrar is tagged with VERSION, which both sides compare when they negotiate the
		// channel.
		PayloadRegistrar registrar = event.registrar(VERSION);
		registrar.playToClient(
				JekyllScreenPayload.TYPE,
				JekyllScreenPayload.STREAM_CODEC,
				JekyllScreenPayload::handle);
	}
}
