// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {}

    public static final TagKey<Item> LECTERN_BOOKS = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("lectern_books"));
}
