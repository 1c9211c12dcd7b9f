/*
 * Drives the doctor's trade through the in-process client. A server-side interact sends his
 * payload, and the next client tick picks it up and swaps his own panel in for the vanilla
 * merchant screen; rendering that panel draws his current line. Once the payload has aged,
 * reopening the trade on the server leaves the plain MerchantScreen. Disconnecting clears the
 * client's record of him, and the test then discards the doctor and removes the player it made.
 */
package com.velnelio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.TestHost;
import com.velnelio.client.screen.JekyllMerchantScreen;
import com.velnelio.entity.JekyllEntity;
import com.velnelio.network.ClientJekyll;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;

/** The doctor's trade on the in-process client: his payload, his panel, and the plain screen once it is stale. */
class TradeScreenTest {

    @Test
    void aFreshPayloadSwapsInHisPanelAndAStaleOneLeavesThePlainScreen() throws InterruptedException {
        JekyllEntity j = TestHost.doctor(TestHost.house(new BlockPos(0, -61, 9000)));
        ServerPlayer p = TestHost.player("client", new ArrayList<>());
        Minecraft mc = Minecraft.getInstance();
        // The client must be started with this player before the interact, so the payload has
        // somewhere to go.
        mc.start(p);
        j.interact(p, InteractionHand.MAIN_HAND);
        // The payload is handled on the client's tick, so nothing is checked before this call.
        mc.tick();

        assertEquals(j.getId(), ClientJekyll.current().entityId(), "the payload reached the handler");
        JekyllMerchantScreen screen = assertInstanceOf(JekyllMerchantScreen.class, mc.screen);
        GuiGraphics g = new GuiGraphics();
        screen.render(g, 0, 0, 0F);
        String said = "“" + Component.translatable(ClientJekyll.line()).getString() + "”";
        // Each text record's content is taken from just after its first double quote to one short
        // of its end. It passes if it opens with the curly quote and is a prefix of the full
        // quoted line, so a line drawn cut or wrapped still counts.
        assertTrue(g.drawn.stream().filter(d -> d.startsWith("text")).map(d -> d.substring(d.indexOf('"') + 1, d.length() - 1))
                .anyMatch(t -> t.startsWith("“") && said.startsWith(t)), "his line is drawn:\n" + g);

        // The doctor's menu opened again once his payload is over five seconds old.
        Thread.sleep(5100);
        // This goes through the server's own trade opening, not the interact, so only the
        // payload's age decides which screen appears.
        j.openTradingScreen(p, j.getDisplayName(), j.confidence());
        mc.tick();
        assertEquals(MerchantScreen.class, mc.screen.getClass());

        mc.disconnect();
        assertNull(ClientJekyll.current(), "logging out forgets him");
        j.discard();
        TestHost.server().getPlayerList().remove(p);
    }
}
