// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** The creative inventory: the registered tabs' titles along the top, and the selected tab's items nine to a row. */
public class CreativeModeInventoryScreen extends Screen {
    private final CreativeModeTab selected;

    /** Opens on the first registered tab. */
    public CreativeModeInventoryScreen() {
        super(Component.empty());
        this.selected = BuiltInRegistries.CREATIVE_MODE_TAB.iterator().next();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = 8;
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB)
            x = g.drawString(font, tab.getDisplayName(), x, 4, tab == selected ? 0xFFFFFFFF : 0xFF808080, false) + 8;
        List<ItemStack> items = selected.getDisplayItems();
        for (int i = 0; i < items.size(); i++) g.renderItem(items.get(i), 9 + i % 9 * 18, 18 + i / 9 * 18);
    }
}
