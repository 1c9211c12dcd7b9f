// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The players on the server: joining, leaving, respawning, and messages to all of them. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** Connects the player, puts it at the spawn in the server's default game mode, and announces it. */
    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        player.connection = new ServerGamePacketListenerImpl(server, connection, player);
        // Unlike Minecraft, no saved player data is read here, so the game mode is always the
        // server default and the position is always the shared spawn's block centre.
        player.setGameMode(server.getDefaultGameType());
        BlockPos spawn = player.serverLevel().getSharedSpawnPos();
        player.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0F, 0F);
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /** A new body for a dead player at the spawn, keeping what outlives death. */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = old.serverLevel();
        players.remove(old);
        old.remove(Entity.RemovalReason.DISCARDED);
        ServerPlayer p = new ServerPlayer(server, level, old.getGameProfile(), net.minecraft.server.level.ClientInformation.createDefault());
        p.connection = old.connection == null ? null : new ServerGamePacketListenerImpl(server, old.connection.getConnection(), p);
        p.restoreFrom(old, keepEverything);
        players.add(p);
        level.addFreshEntity(p);
        // The end-conquered flag is always false and the new body stays in the old level, whereas
        // Minecraft can respawn a player into another dimension.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, false));
        return p;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return advancements.computeIfAbsent(player.getUUID(), id -> new PlayerAdvancements(server.getAdvancements(), player,
                c -> broadcastSystemMessage(c, false)));
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.logChat(message);
        for (ServerPlayer p : players) p.displayClientMessage(message, overlay);
    }
}
