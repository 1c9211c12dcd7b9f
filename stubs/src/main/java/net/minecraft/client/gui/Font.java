// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** Lays text out with every character 6 pixels wide. */
public class Font {
    public int width(FormattedText text) { return width(text.getString()); }

    int width(String text) { return text.length() * 6; }

    /** Breaks the text at spaces into lines no wider than maxWidth; a longer word gets a line of its own. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = null;
        for (String word : text.getString().split(" ")) {
            if (line != null && width(line + " " + word) > maxWidth) {
                lines.add(FormattedCharSequence.forward(line));
                line = null;
            }
            line = line == null ? word : line + " " + word;
        }
        if (line != null) lines.add(FormattedCharSequence.forward(line));
        return lines;
    }
}
