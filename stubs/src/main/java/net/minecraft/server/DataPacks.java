// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureLoader;

/** The server's data read from the packs on the class path; load after the mods registered their content. */
public record DataPacks(ReloadableServerRegistries lootTables, RecipeManager recipes, ServerAdvancementManager advancements) {
    /** Adds the structure registry to access, binds the tags, and reads loot tables, recipes and advancements. */
    public static DataPacks load(RegistryAccess access) {
        Registry<Structure> structures = StructureLoader.loadStructures();
        access.add(structures);
        int tags = TagLoader.loadAll(access);
        DataPacks data = new DataPacks(ReloadableServerRegistries.load(), RecipeManager.load(), ServerAdvancementManager.load());
        LogUtils.getLogger().info("Loaded {} recipes, {} loot tables, {} advancements, {} tags, {} structures",
                data.recipes.getRecipes().size(), data.lootTables.size(), data.advancements.getAllAdvancements().size(), tags, structures.size());
        return data;
    }
}
