// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.nbt;

/** Every numeric NBT value (byte, short, int, long, float, double), keeping its own type id. */
public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    private NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    public static NumericTag ofByte(byte v) { return new NumericTag(TAG_BYTE, v); }

    public static NumericTag ofShort(short v) { return new NumericTag(TAG_SHORT, v); }

    public static NumericTag ofInt(int v) { return new NumericTag(TAG_INT, v); }

    public static NumericTag ofLong(long v) { return new NumericTag(TAG_LONG, v); }

    public static NumericTag ofFloat(float v) { return new NumericTag(TAG_FLOAT, v); }

    public static NumericTag ofDouble(double v) { return new NumericTag(TAG_DOUBLE, v); }

    public Number getAsNumber() { return value; }

    public int getAsInt() { return value.intValue(); }

    public double getAsDouble() { return value.doubleValue(); }

    public float getAsFloat() { return value.floatValue(); }

    @Override
    public byte getId() { return id; }

    @Override
    public Tag copy() { return this; }

    @Override
    public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    /**
     * Prints the bare number, while the host's numeric tags add a suffix such as b, s, L, f or d,
     * with none for ints.
     */
    @Override
    public String toString() { return value.toString(); }
}
