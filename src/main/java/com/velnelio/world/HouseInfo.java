package com.velnelio.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.jetbrains.annotations.Nullable;

/**
 * An immutable snapshot of one house in world coordinates. The home position and both lists are
 * copied, so later changes to the caller's objects do not reach it.
 */
public final class HouseInfo {

    /** The rooms of the house. */
    public enum Room {
        STUDY, LIBRARY, PARLOUR, DINING, BEDROOM, THEATRE, CABINET, HALL;

        /** The rooms that belong to the night: the theatre and the cabinet. */
        public boolean night() { return this == THEATRE || this == CABINET; }
    }

    public record Spot(BlockPos pos, Room room) {}

    /** The kinds of marks left in the house. */
    public enum MarkKind { CLAW, SPILL, GLASS, CANDLE_OUT }

    public record Mark(BlockPos pos, MarkKind kind, Direction facing, int stage) {}

    public final BlockPos home;
    public final List<Spot> spots;
    public final List<Mark> marks;
    /** The house's footprint, or null for a bare house. */
    @Nullable
    public final BoundingBox bounds;

    public HouseInfo(BlockPos home, List<Spot> spots, List<Mark> marks, @Nullable BoundingBox bounds) {
        this.home = home.immutable();
        // List.copyOf gives an unmodifiable list and throws on a null element, so the spot and
        // mark lists never hold nulls.
        this.spots = List.copyOf(spots);
        this.marks = List.copyOf(marks);
        this.bounds = bounds;
    }

    /** A house with only a home position: no spots, marks or bounds. */
    public static HouseInfo bare(BlockPos at) {
        return new HouseInfo(at, List.of(), List.of(), null);
    }

    /** Whether the position lies within the house bounds; always false for a bare house. */
    public boolean inside(BlockPos p) {
        return bounds != null && bounds.isInside(p);
    }

    /** The spots belonging to one room. */
    public List<Spot> spots(Room room) {
        List<Spot> out = new ArrayList<>();
        for (Spot s : spots) if (s.room() == room) out.add(s);
        return out;
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putLong("home", home.asLong());
        ListTag sp = new ListTag();
        for (Spot s : spots) {
            CompoundTag c = new CompoundTag();
            c.putLong("p", s.pos().asLong());
            c.putString("r", s.room().name());
            sp.add(c);
        }
        t.put("spots", sp);
        ListTag mk = new ListTag();
        for (Mark m : marks) {
            CompoundTag c = new CompoundTag();
            c.putLong("p", m.pos().asLong());
            c.putString("k", m.kind().name());
            c.putInt("f", m.facing().get2DDataValue());
            c.putInt("s", m.stage());
            mk.add(c);
        }
        t.put("marks", mk);
        // The order is min x, y, z then max x, y, z. load reads the six ints back in this same
        // order.
        if (bounds != null) t.putIntArray("bounds", new int[] {
                bounds.minX(), bounds.minY(), bounds.minZ(),
                bounds.maxX(), bounds.maxY(), bounds.maxZ() });
        return t;
    }

    public static HouseInfo load(CompoundTag t, BlockPos fallback) {
        // Without a home key the whole tag is ignored, including any spots or marks, and the house
        // is bare at the fallback position.
        if (!t.contains("home")) return bare(fallback);
        List<Spot> spots = new ArrayList<>();
        // Entries of any other type give an empty list, not an error.
        for (Tag e : t.getList("spots", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) e;
            try {
                spots.add(new Spot(BlockPos.of(c.getLong("p")),
                        Room.valueOf(c.getString("r"))));
            } catch (IllegalArgumentException ignored) {}
        }
        List<Mark> marks = new ArrayList<>();
        for (Tag e : t.getList("marks", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) e;
            try {
                marks.add(new Mark(BlockPos.of(c.getLong("p")),
                        MarkKind.valueOf(c.getString("k")),
                        Direction.from2DDataValue(c.getInt("f")),
                        c.getInt("s")));
            } catch (IllegalArgumentException ignored) {}
        }
        BoundingBox b = null;
        int[] ints = t.getIntArray("bounds");
        // Bounds come back only from exactly six ints. A missing key gives an empty array, so the
        // house loads with null bounds.
        if (ints.length == 6) b = new BoundingBox(ints[0], ints[1], ints[2], ints[3], ints[4], ints[5]);
        return new HouseInfo(BlockPos.of(t.getLong("home")), spots, marks, b);
    }
}
