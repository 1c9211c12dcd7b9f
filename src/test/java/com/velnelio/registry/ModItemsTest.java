/*
 * Checks the physician's restorative by having a player use it and ticking until its effects
 * appear. It also checks the main creative tab's order and contents against the item lists that
 * build it.
 */
package com.velnelio.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.TestHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The physician's restorative, drunk, and the creative tab's contents. */
class ModItemsTest {

    @Test
    void theRestorativeRegeneratesAndShields() {
        ServerPlayer p = TestHost.player("patient", new ArrayList<>());
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PHYSICIANS_RESTORATIVE.get()));
        p.useItem(InteractionHand.MAIN_HAND);
        // Drinking takes its use time, so the effect appears only after some ticks, here within
        // 40.
        assertTrue(TestHost.tickUntil(40, () -> p.hasEffect(MobEffects.REGENERATION)), "drunk after its use time");
        // Amplifier 1 is the effect's second level.
        assertEquals(1, p.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertTrue(p.hasEffect(MobEffects.ABSORPTION));
        assertTrue(p.getMainHandItem().isEmpty(), "the bottle is used up");
        TestHost.server().getPlayerList().remove(p);
    }

    @Test
    void theTabListsItemsThenBlocksWithoutTheRubble() {
        // Called only so the host is up before the tab is read.
        TestHost.server();
        List<ItemStack> shown = ModCreativeTabs.MAIN.get().getDisplayItems();
        // One less than the two lists together: the broken chandelier's item is left out, as the
        // last assertion checks.
        assertEquals(ModItems.NON_BLOCK_ITEMS.size() + ModItems.BLOCK_ITEMS.size() - 1, shown.size());
        assertTrue(shown.get(0).is(ModItems.CRYSTALLINE_SALT.get()));
        // The first block item sits right after the last non-block item.
        assertTrue(shown.get(ModItems.NON_BLOCK_ITEMS.size()).is(ModItems.BLOCK_ITEMS.get(0).get()), "blocks come after the items");
        assertFalse(shown.stream().anyMatch(s -> s.is(ModBlocks.BROKEN_CHANDELIER.get().asItem())));
    }
}
