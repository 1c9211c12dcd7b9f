// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** What a screen draws, recorded in order as lines of text (fills with corners and colour, strings with place and colour). */
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int x0, int y0, int x1, int y1, int argb) { drawn.add(String.format("fill (%d,%d)-(%d,%d) #%08X", x0, y0, x1, y1, argb)); }

    public int drawString(Font font, Component text, int x, int y, int argb, boolean shadow) { return drawString(font, text.getString(), x, y, argb); }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int argb, boolean shadow) { return drawString(font, text.getString(), x, y, argb); }

    private int drawString(Font font, String text, int x, int y, int argb) {
        drawn.add(String.format("text (%d,%d) #%08X \"%s\"", x, y, argb, text));
        return x + font.width(text);
    }

    public void renderItem(ItemStack stack, int x, int y) { drawn.add(String.format("item (%d,%d) %s", x, y, stack)); }

    @Override
    public String toString() { return String.join("\n", drawn); }
}
