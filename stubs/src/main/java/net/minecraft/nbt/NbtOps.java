// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/** Lets codecs read and write NBT. */
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    /**
     * Gives an empty compound here; the host's NbtOps.empty() gives the end tag.
     */
    @Override
    public Tag empty() { return new CompoundTag(); }

    @Override
    public Tag createBoolean(boolean v) { return NumericTag.ofByte((byte) (v ? 1 : 0)); }

    @Override
    public Tag createInt(int v) { return NumericTag.ofInt(v); }

    @Override
    public Tag createLong(long v) { return NumericTag.ofLong(v); }

    @Override
    public Tag createFloat(float v) { return NumericTag.ofFloat(v); }

    @Override
    public Tag createDouble(double v) { return NumericTag.ofDouble(v); }

    @Override
    public Tag createString(String v) { return StringTag.valueOf(v); }

    @Override
    public Tag createList(List<Tag> values) {
        ListTag l = new ListTag();
        l.addAll(values);
        return l;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag c = new CompoundTag();
        values.forEach(c::put);
        return c;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag t) {
        return t instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + t);
    }

    @Override
    public DataResult<String> getStringValue(Tag t) {
        return t instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + t);
    }

    /**
     * Only list tags count as lists here, while the host also reads byte, int and long arrays as
     * lists.
     */
    @Override
    public DataResult<List<Tag>> getList(Tag t) {
        return t instanceof ListTag l ? DataResult.success(List.copyOf(l)) : DataResult.error(() -> "Not a list: " + t);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag t) {
        if (!(t instanceof CompoundTag c)) return DataResult.error(() -> "Not a compound: " + t);
        Map<String, Tag> m = new LinkedHashMap<>();
        for (String k : c.getAllKeys()) m.put(k, c.get(k));
        return DataResult.success(m);
    }
}
