package com.velnelio;

import com.velnelio.entity.JekyllEntity;
import com.velnelio.world.MansionPiece;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;

/** Starts the mod on the host stand-in once for all tests, as the start does. */
public final class TestHost {
    private static MinecraftServer server;

    private TestHost() {}

    public static synchronized MinecraftServer server() {
        if (server == null) server = Main.start(Dist.CLIENT, line -> {});
        return server;
    }

    /** The house of seed 1886 built facing north with its corner at the position, as the build command builds it. */
    public static MansionPiece house(BlockPos corner) {
        return MansionPiece.buildNow(server().overworld(), corner, 1886L, Direction.NORTH);
    }

    /** The one doctor living in the house. */
    public static JekyllEntity doctor(MansionPiece house) {
        return server().overworld().getEntitiesOfClass(JekyllEntity.class, AABB.of(house.getBoundingBox())).get(0);
    }

    /** Runs the server for up to max ticks until the condition holds; whether it did. */
    public static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) server().tickServer();
        return done.getAsBoolean();
    }

    /** A connected operator in survival; what the server sends it is added to the list. */
    public static ServerPlayer player(String name, List<Packet<?>> received) {
        Consumer<Packet<?>> receiver = received::add;
        return Main.joinOperator(server(), name, receiver);
    }
}
