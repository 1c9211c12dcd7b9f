// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.nbt;

import java.util.ArrayList;

/** A list of NBT values of one type. */
public final class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte getId() { return TAG_LIST; }

    /** The type id of the elements, TAG_END when empty. */
    public byte getElementType() { return isEmpty() ? TAG_END : get(0).getId(); }

    public CompoundTag getCompound(int i) { return get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

    public String getString(int i) { return get(i) instanceof StringTag s ? s.getAsString() : ""; }

    public int getInt(int i) { return get(i) instanceof NumericTag n ? n.getAsInt() : 0; }

    public double getDouble(int i) { return get(i) instanceof NumericTag n ? n.getAsDouble() : 0; }

    @Override
    public ListTag copy() {
        ListTag out = new ListTag();
        for (Tag t : this) out.add(t.copy());
        return out;
    }

}
