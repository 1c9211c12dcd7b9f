/*
 * Declares tag keys that only name a block tag and a structure tag in the mod's namespace; which
 * entries each tag holds is set outside this code.
 */
package com.velnelio.registry;

import com.velnelio.VelneLio;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Block and structure tags. */
public final class ModTags {
    private ModTags() {}

    /** Blocks Hyde can smash. */
    public static final TagKey<Block> HYDE_BREAKABLE = TagKey.create(Registries.BLOCK, VelneLio.id("hyde_breakable"));

    /** Mansion structures. */
    public static final TagKey<Structure> MANSIONS =
            TagKey.create(Registries.STRUCTURE, VelneLio.id("mansions"));
}
