/*
 * Checks the house against the world. Its structure is asked to generate at the same chunk with
 * the same seed on a dry flat level and on a flooded one, and only the dry site must give a valid
 * start. A placed house's first loot chest is then opened by a player: it must start empty with a
 * table, roll on that first opening, and keep the same contents when opened again.
 */
package com.velnelio.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.TestHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The house in the world: where it may stand, and its chests. */
class MansionTest {

    @Test
    void aDryLevelSiteIsTakenAndAFloodedOneRefused() {
        ServerLevel level = TestHost.server().overworld();
        // The structure is fetched from the level's registry by its id, the same one the place
        // command uses.
        Structure house = level.registryAccess().registryOrThrow(Registries.STRUCTURE).get(ResourceLocation.parse("velnelio:jekyll_house"));
        // Bedrock, dirt, then two layers of water over the ground, so a house here would stand in
        // water.
        FlatLevelSource flooded = new FlatLevelSource(-64, List.of(Blocks.BEDROCK.defaultBlockState(), Blocks.DIRT.defaultBlockState(),
                Blocks.WATER.defaultBlockState(), Blocks.WATER.defaultBlockState()), -61);
        assertTrue(house.generate(new Structure.GenerationContext(RandomSource.create(7), new ChunkPos(3, 3),
                FlatLevelSource.overworld(), level, RandomState.FLAT)).isValid());
        assertFalse(house.generate(new Structure.GenerationContext(RandomSource.create(7), new ChunkPos(3, 3),
                flooded, level, RandomState.FLAT)).isValid());
    }

    @Test
    void aHouseChestIsFilledFromItsTableWhenFirstOpened() {
        MansionPiece piece = TestHost.house(new BlockPos(1000, -61, 0));
        ServerLevel level = TestHost.server().overworld();
        BlockPos chest = piece.plan().features().stream().filter(f -> f.type() == MansionPlan.FeatureType.LOOT)
                .map(f -> piece.world(f.x(), f.y(), f.z())).findFirst().orElseThrow();
        RandomizableContainerBlockEntity box = (RandomizableContainerBlockEntity) level.getBlockEntity(chest);
        // An unopened chest has its table set and nothing in it yet.
        assertTrue(box.getLootTable() != null && box.isEmpty());
        box.setLootTable(box.getLootTable(), 1886L); // the house's seed may roll only empty entries
        ServerPlayer p = TestHost.player("looter", new ArrayList<>());
        // The player stands at the centre of the block just south of the chest, close enough to
        // open it.
        p.teleportTo(level, chest.getX() + 0.5, chest.getY(), chest.getZ() + 1.5, 0, 0);
        // Right-clicking the chest's top face opens it as a player would.
        p.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(chest), Direction.UP, chest, false));
        assertTrue(p.containerMenu instanceof ChestMenu);
        // Rolling the table clears it, so a later opening finds no table to roll again.
        assertNull(box.getLootTable());
        assertFalse(box.isEmpty(), "the room's table filled it");
        List<String> first = new ArrayList<>();
        // Items are saved as strings so the second opening can be compared slot by slot.
        for (int i = 0; i < box.getContainerSize(); i++) first.add(box.getItem(i).toString());
        p.closeContainer();
        p.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(chest), Direction.UP, chest, false));
        for (int i = 0; i < box.getContainerSize(); i++) assertEquals(first.get(i), box.getItem(i).toString(), "rolled only once");
        TestHost.server().getPlayerList().remove(p);
    }
}
