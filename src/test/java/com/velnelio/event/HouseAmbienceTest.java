/*
 * Places a generated house with the vanilla place command and checks that ambient sounds reach
 * only the player inside it. Each player's outgoing packets are captured into their own list, then
 * the server is ticked and the lists are counted.
 */
package com.velnelio.event;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.TestHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.Test;

/** The house's ambience reaches a player inside a generated house, and nobody outside. */
class HouseAmbienceTest {

    /**
     * Counts only sound packets on the ambient source, so other sounds sent to the player do not
     * count.
     */
    private static long ambient(List<Packet<?>> got) {
        return got.stream().filter(p -> p instanceof ClientboundSoundPacket s && s.source() == SoundSource.AMBIENT).count();
    }

    @Test
    void onlyThePlayerInsideHearsTheHouse() {
        MinecraftServer server = TestHost.server();
        List<Packet<?>> inside = new ArrayList<>(), outside = new ArrayList<>();
        ServerPlayer in = TestHost.player("inside", inside), out = TestHost.player("outside", outside);
        in.teleportTo(server.overworld(), 7000.5, -60, 0.5, 0, 0);
        // 100 blocks east of the placing spot, well clear of the house.
        out.teleportTo(server.overworld(), 7100.5, -60, 0.5, 0, 0);
        List<String> said = new ArrayList<>();
        // The structure is placed at the command source's position, so the "inside" player must
        // stand at the site first.
        server.getCommands().performPrefixedCommand(in.createCommandSourceStack().withOutput(said::add), "place structure velnelio:jekyll_house");
        assertTrue(said.get(0).startsWith("Placed"), said.toString());
        // A spot inside the placed house, offset from the placing point.
        in.teleportTo(server.overworld(), 7017.5, -55, 28.5, 0, 0);
        // The condition is never true, so all 40 ticks run.
        TestHost.tickUntil(40, () -> false);
        assertTrue(ambient(inside) >= 1, "the house creaks for the player inside");
        assertTrue(ambient(outside) == 0, "and not for one outside");
        server.getPlayerList().remove(in);
        server.getPlayerList().remove(out);
    }
}
