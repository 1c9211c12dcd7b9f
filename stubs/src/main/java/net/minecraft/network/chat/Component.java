// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.chat;

/** Chat text: a literal or a translated key, with styles and appended parts. */
public interface Component extends FormattedText {
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }

    /** The text with translations and arguments filled in, styles left out. */
    @Override
    String getString();

    MutableComponent copy();
}
