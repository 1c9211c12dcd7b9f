/*
 * Fires the mod's milestone trigger for a captured player and checks which advancements are
 * completed. It also checks that the completion was announced in the player's outgoing packets.
 */
package com.velnelio.registry;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.TestHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** A milestone fired for a player awards the advancements whose criterion names it, and only those. */
class ModTriggersTest {

    @Test
    void aMilestoneAwardsItsAdvancement() {
        MinecraftServer server = TestHost.server();
        List<Packet<?>> got = new ArrayList<>();
        ServerPlayer p = TestHost.player("milestones", got);
        // The string is the milestone's name, which the drawer advancement's criterion names.
        ModTriggers.MILESTONE.get().trigger(p, "drawer");
        assertTrue(p.getAdvancements().getOrStartProgress(server.getAdvancements().get(ResourceLocation.parse("velnelio:drawer"))).isDone());
        // Letter uses the same trigger with another name, so it must stay undone.
        assertFalse(p.getAdvancements().getOrStartProgress(server.getAdvancements().get(ResourceLocation.parse("velnelio:letter"))).isDone());
        // The announcement is found by its text in the packets sent to this player.
        assertTrue(got.stream().anyMatch(pk -> pk.describe().contains("milestones has made the advancement")));
        server.getPlayerList().remove(p);
    }
}
