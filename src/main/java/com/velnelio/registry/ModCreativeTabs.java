/*
 * Registers a single creative tab whose contents are computed from the item lists when the tab is
 * built. The tab shows all non-block items in registration order, then every block item except the
 * broken chandelier's. The icon and the entries are resolved through suppliers, so no item is
 * looked up before the item registry is populated.
 */
package com.velnelio.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's creative inventory tab. */
public final class ModCreativeTabs {
    private ModCreativeTabs() {}

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "velnelio");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.velnelio"))
                    // Placed after vanilla's spawn eggs tab.
                    .withTabsBefore(CreativeModeTabs.SPAWN_EGGS)
                    .icon(() -> ModItems.CRIMSON_REAGENT.get().getDefaultInstance())
                    .displayItems((params, output) -> {
                        // Non-block items first, then the block items.
                        for (DeferredItem<? extends Item> item : ModItems.NON_BLOCK_ITEMS) {
                            output.accept(item.get());
                        }
                        // Items are compared by identity. The broken chandelier's block item is
                        // the object its block returns from asItem, so only that one entry is
                        // skipped.
                        for (DeferredItem<? extends Item> item : ModItems.BLOCK_ITEMS) {
                            // The broken chandelier is left out of the tab.
                            if (item.get() != ModBlocks.BROKEN_CHANDELIER.get().asItem()) output.accept(item.get());
                        }
                    })
                    .build());
}
