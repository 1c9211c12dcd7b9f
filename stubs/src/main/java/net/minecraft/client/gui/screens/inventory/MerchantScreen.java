// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;

/** The trading screen: a plain panel, centred, with the title and one row per offer. */
public class MerchantScreen extends Screen {
    private final MerchantMenu menu;
    protected int imageWidth = 276, imageHeight = 166;
    protected int leftPos, topPos;

    public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public MerchantMenu getMenu() { return menu; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /**
     * Draws only a grey panel, the title and a text row per offer, unlike Minecraft, which draws
     * textured, scrolling trade buttons with item icons.
     */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        g.drawString(font, title, leftPos + 8, topPos + 6, 0xFF404040, false);
        for (int i = 0; i < menu.getOffers().size(); i++) {
            MerchantOffer o = menu.getOffers().get(i);
            g.drawString(font, Component.literal(o.getItemCostA().itemStack() + " -> " + o.getResult()), leftPos + 8, topPos + 20 + 10 * i, 0xFF404040, false);
        }
    }
}
