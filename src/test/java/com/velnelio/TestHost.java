package com.velnelio;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

/** Starts the mod on the host stand-in once for all tests, as the start does. */
public final class TestHost {
    private static MinecraftServer server;

    private TestHost() {}

    public static synchronized MinecraftServer server() {
        if (server == null) server = Main.start(Dist.CLIENT, line -> {});
        return server;
    }

    /** A connected operator in survival; what the server sends it is added to the list. */
    public static ServerPlayer player(String name, List<Packet<?>> received) {
        Consumer<Packet<?>> receiver = received::add;
        return Main.joinOperator(server(), name, receiver);
    }
}
