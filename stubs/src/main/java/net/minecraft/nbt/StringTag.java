// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag valueOf(String s) { return new StringTag(s); }

    @Override
    public byte getId() { return TAG_STRING; }

    @Override
    public Tag copy() { return this; }

    @Override
    public String getAsString() { return value; }

    @Override
    public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    /**
     * Nothing is escaped here; the host's StringTag escapes quotes and backslashes.
     */
    @Override
    public String toString() { return '"' + value + '"'; }
}
