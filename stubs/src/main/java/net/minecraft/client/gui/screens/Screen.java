// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A screen of the client: sized to the window when opened, then drawn. */
public abstract class Screen {
    protected final Component title;
    protected final Font font = new Font();
    public int width, height;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    /** Takes the window's size, then lays the screen out. */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {}

    public abstract void render(GuiGraphics g, int mouseX, int mouseY, float partialTick);
}
