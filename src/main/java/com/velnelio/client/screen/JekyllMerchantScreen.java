/*
 * Draws the standard trading screen and then paints a paper-style panel in the space above the
 * trade window, using the latest payload held by ClientJekyll. The panel shows a live model of the
 * trader entity, a translated confidence heading, a progress bar filled from
 * Progression.levelFraction of the payload's xp, and the current dialogue line wrapped to the
 * width that is left. Nothing is added when no payload is held or when there is too little room
 * above the window.
 */
package com.velnelio.client.screen;

import com.velnelio.entity.JekyllEntity;
import com.velnelio.network.ClientJekyll;
import com.velnelio.network.JekyllScreenPayload;
import com.velnelio.story.Progression;
import com.velnelio.story.TradeTable;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

/** The trading screen with a panel drawn above it: a portrait of the doctor, his confidence level with
 *  its progress and his current line. */
public class JekyllMerchantScreen extends MerchantScreen {

    public static final int PANEL_H = 58;
    private static final int PAPER = 0xF0E9DFC8;
    private static final int PAPER_DARK = 0xFFB9AA8A;
    private static final int INK = 0xFF2B2420;
    private static final int RULE = 0xFF6B5A44;

    public JekyllMerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The base screen renders first, so the panel is painted over whatever it drew in that
        // area.
        super.render(g, mouseX, mouseY, partialTick);
        renderPanel(g, mouseX, mouseY);
    }

    private void renderPanel(GuiGraphics g, int mouseX, int mouseY) {
        JekyllScreenPayload info = ClientJekyll.current();
        if (info == null) return;

        final int w = imageWidth;
        final int x = leftPos;
        // Height is capped at PANEL_H and by the gap above the window minus a 4-pixel margin; e.g.
        // topPos 40 gives min(58, 36) = 36.
        final int h = Math.min(PANEL_H, topPos - 4);
        // Below 24 pixels the panel is skipped rather than squeezed.
        if (h < 24) return;
        final int y = topPos - h - 2;

        g.fill(x, y, x + w, y + h, PAPER);
        g.fill(x, y, x + w, y + 1, PAPER_DARK);
        g.fill(x, y + h - 1, x + w, y + h, PAPER_DARK);
        g.fill(x, y, x + 1, y + h, PAPER_DARK);
        g.fill(x + w - 1, y, x + w, y + h, PAPER_DARK);
        g.fill(x + 3, y + 3, x + w - 3, y + 4, RULE);

        // Portrait.
        Entity e = Minecraft.getInstance().level == null ? null : Minecraft.getInstance().level.getEntity(info.entityId());
        // The portrait square is at most 46 pixels and leaves 6 pixels of the panel height; h 58
        // gives 46, h 36 gives 30.
        int portrait = Math.min(46, h - 6);
        // The model is drawn only when the entity is loaded in the client level and is a
        // JekyllEntity. Otherwise the text still starts after the portrait column, leaving that
        // space blank.
        if (e instanceof JekyllEntity j) {
            g.fill(x + 5, y + 6, x + 5 + portrait, y + 6 + portrait - 1, 0xFF3A322A);
            g.fill(x + 6, y + 7, x + 4 + portrait, y + 5 + portrait - 1, 0xFF574A3C);
            // The model fills the inner frame at scale max(10, portrait / 2 - 2), e.g. 21 for a
            // 46-pixel portrait.
            InventoryScreen.renderEntityInInventoryFollowsMouse(g,
                    x + 6, y + 7, x + 4 + portrait, y + 5 + portrait - 1,
                    Math.max(10, portrait / 2 - 2), 0.18f, mouseX, mouseY, j);
        }

        // Right of the portrait: level, progress bar, current line.
        int tx = x + 12 + portrait;
        // Wrap width is what remains after the portrait column and an 8-pixel right margin.
        int tw = w - (tx - x) - 8;
        // The redeemed level counts as freed: there is no progress bar and the line is never italic.
        boolean freed = info.level() == TradeTable.REDEEMED;
        Component level = Component.translatable("screen.velnelio.level." + info.level());
        g.drawString(font, Component.translatable("screen.velnelio.confidence", level)
                        .withStyle(ChatFormatting.BOLD),
                tx, y + 7, INK, false);

        if (!freed) {
            // The bar starts 6 pixels after the width of the same bold heading drawn above.
            int bx = tx + font.width(Component.translatable("screen.velnelio.confidence", level)
                    .withStyle(ChatFormatting.BOLD)) + 6;
            int bw = Math.max(20, x + w - 8 - bx);
            float frac = Progression.levelFraction(info.xp());
            g.fill(bx, y + 9, bx + bw, y + 13, RULE);
            g.fill(bx + 1, y + 10, bx + bw - 1, y + 12, 0xFFD8CCB0);
            // The filled part is frac of the inner width; e.g. bw 60 and frac 0.5 give 29 pixels.
            g.fill(bx + 1, y + 10, bx + 1 + (int) ((bw - 2) * frac), y + 12, 0xFF8E2B2B);
        }

        String key = ClientJekyll.line();
        // With no line key, the heading and bar stay but no quote is drawn.
        if (key.isEmpty()) return;
        ChatFormatting style = info.stage() >= 2 && !freed ? ChatFormatting.ITALIC : ChatFormatting.RESET;
        List<FormattedCharSequence> lines = font.split(FormattedText.composite(
                Component.literal("“").append(Component.translatable(key)).append("”").withStyle(style)), tw);
        int ly = y + 20;
        for (FormattedCharSequence line : lines) {
            // Lines sit 10 pixels apart from y + 20 and stop once a 9-pixel line would pass 2
            // pixels above the bottom; with h 58, the lines at y + 20, y + 30 and y + 40 fit, so
            // three at most.
            if (ly + 9 > y + h - 2) break;
            g.drawString(font, line, tx, ly, INK, false);
            ly += 10;
        }
    }
}
