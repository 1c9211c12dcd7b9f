// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.util;

/** One laid-out line of text. */
@FunctionalInterface
public interface FormattedCharSequence {
    String getString();

    static FormattedCharSequence forward(String text) { return () -> text; }
}
