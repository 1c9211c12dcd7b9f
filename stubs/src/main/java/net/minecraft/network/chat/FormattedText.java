// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.chat;

/** Text that can be laid out. */
public interface FormattedText {
    String getString();

    static FormattedText composite(FormattedText... parts) {
        return () -> {
            StringBuilder b = new StringBuilder();
            for (FormattedText t : parts) b.append(t.getString());
            return b.toString();
        };
    }
}
