// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Text colours and styles. */
public enum ChatFormatting {
    DARK_RED(0xAA0000), GOLD(0xFFAA00), GRAY(0xAAAAAA), RED(0xFF5555), WHITE(0xFFFFFF),
    BOLD(null), ITALIC(null), RESET(null);

    @Nullable
    private final Integer color;

    ChatFormatting(@Nullable Integer color) { this.color = color; }

    @Nullable
    public Integer getColor() { return color; }

}
