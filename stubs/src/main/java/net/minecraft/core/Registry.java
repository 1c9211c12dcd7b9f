// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

/** An ordered map of ids to values, with tags. */
public class Registry<T> implements HolderLookup<T>, Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public static <T, V extends T> V register(Registry<T> registry, String id, V value) {
        registry.register(ResourceLocation.parse(id), value);
        return value;
    }

    /**
     * Entries are accepted at any time here, while the game freezes its registries after loading
     * and then throws on a new entry.
     */
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        Holder.Reference<T> ref = new Holder.Reference<>(this, ResourceKey.create(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    /** The value, or null for an unknown id. */
    @Nullable
    public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        return ref == null ? null : ref.value();
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return getHolder(key.location()); }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    public int size() { return byId.size(); }

    public HolderLookup<T> asLookup() { return this; }

    public boolean isIn(TagKey<T> tag, T value) {
        Set<T> set = tags.get(tag.location());
        return set != null && set.contains(value);
    }

    /** Adds the values to the tag (a data load calls this). */
    public void bindTag(ResourceLocation tag, Collection<T> values) {
        // Values are added to what the tag already holds and never replace it, unlike a data
        // reload in the game, which rebinds each tag's contents.
        tags.computeIfAbsent(tag, t -> java.util.Collections.newSetFromMap(new IdentityHashMap<>())).addAll(values);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::value).iterator();
    }
}
