// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** A recipe's type and result; the stand-in does not craft. */
public record Recipe(ResourceLocation type, ItemStack result) {}
