// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A reference to a registry value. */
public interface Holder<T> {
    T value();

    /** Whether the value is in the tag; false for a holder outside any registry. */
    default boolean is(TagKey<T> tag) { return false; }

    static <T> Holder<T> direct(T value) { return () -> value; }

    /** A holder bound to a registry entry. */
    final class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() { return value; }

        public ResourceKey<T> key() { return key; }

        @Override
        public boolean is(TagKey<T> tag) { return owner.isIn(tag, value); }

        @Override
        public String toString() { return "Reference{" + key.location() + "}"; }
    }
}
