// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;

/** A fixed-size list whose empty slots hold a default value instead of null. */
public class NonNullList<E> extends AbstractList<E> {
    private final Object[] values;

    private NonNullList(Object[] values) { this.values = values; }

    public static <E> NonNullList<E> withSize(int size, E fill) {
        Object[] v = new Object[size];
        Arrays.fill(v, fill);
        return new NonNullList<>(v);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int i) { return (E) values[i]; }

    @Override
    @SuppressWarnings("unchecked")
    public E set(int i, E e) {
        if (e == null) throw new NullPointerException();
        E old = (E) values[i];
        values[i] = e;
        return old;
    }

    @Override
    public int size() { return values.length; }
}
