/*
 * Registers the mod's items and sorts them into three read-only lists. NON_BLOCK_ITEMS is filled
 * by add in field order. DOCUMENTS is filled by doc, whose entries also land in NON_BLOCK_ITEMS
 * because doc calls add. BLOCK_ITEMS is built in the static block from ModBlocks.ALL. Field
 * initialisers and the static block run top to bottom, so supplies, documents and eggs are
 * recorded before any block item, and reading ModBlocks.ALL initialises ModBlocks first, so every
 * block holder exists when the loop runs.
 */
package com.velnelio.registry;

import com.velnelio.item.CaneItem;
import com.velnelio.item.DocumentItem;
import com.velnelio.item.DrinkItem;
import com.velnelio.item.ElixirEffect;
import com.velnelio.item.SalVolatileItem;
import com.velnelio.item.TooltipItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Items, spawn eggs, and block items. */
public final class ModItems {
    private ModItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("velnelio");

    /**
     * This list must stay declared above the first add call, because add appends to it during
     * static initialisation and would otherwise hit a null list.
     */
    private static final List<DeferredItem<? extends Item>> NON_BLOCK = new ArrayList<>();
    /** Every non-block item (supplies, documents, eggs). */
    public static final List<DeferredItem<? extends Item>> NON_BLOCK_ITEMS = Collections.unmodifiableList(NON_BLOCK);

    /**
     * Same ordering rule as NON_BLOCK, since doc writes to this list.
     */
    private static final List<DeferredItem<? extends Item>> DOCS = new ArrayList<>();
    /** Just the readable documents. */
    public static final List<DeferredItem<? extends Item>> DOCUMENTS = Collections.unmodifiableList(DOCS);

    public static final DeferredItem<Item> CRYSTALLINE_SALT = add("crystalline_salt",
            () -> new TooltipItem(new Item.Properties()));
    public static final DeferredItem<Item> CRIMSON_REAGENT = add("crimson_reagent",
            () -> new TooltipItem(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final DeferredItem<Item> SAL_VOLATILE = add("sal_volatile",
            () -> new SalVolatileItem(new Item.Properties().stacksTo(16)));
    /**
     * Regeneration for 200 ticks (10 seconds) at amplifier 1, which is level II, then absorption
     * for 1200 ticks (60 seconds) at level I. Both are added to the entity the drink passes in.
     */
    public static final DeferredItem<Item> PHYSICIANS_RESTORATIVE = add("physicians_restorative",
            () -> new DrinkItem(new Item.Properties().stacksTo(16), 24, 1, e -> {
                e.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
                e.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 1200, 0));
            }));
    public static final DeferredItem<Item> ELIXIR_OF_CONSTITUTION = add("elixir_of_constitution",
            () -> new DrinkItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC), 40, 2, ElixirEffect::apply));
    public static final DeferredItem<Item> LABORATORY_KEY = add("laboratory_key",
            () -> new TooltipItem(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
    /**
     * Declared among the supplies but made through doc, so it is both a non-block item and a
     * document.
     */
    public static final DeferredItem<Item> JEKYLLS_LETTER = doc("jekylls_letter", 3, Rarity.RARE);
    public static final DeferredItem<Item> CABINET_DRAWER = add("cabinet_drawer",
            () -> new TooltipItem(new Item.Properties().stacksTo(1).rarity(Rarity.RARE), 2));

    // ---- Documents (second argument is the page count) ----
    public static final DeferredItem<Item> TREATISE = doc("treatise", 3, Rarity.COMMON);
    public static final DeferredItem<Item> POOLE_NOTE = doc("poole_note", 2, Rarity.COMMON);
    public static final DeferredItem<Item> LANYON_LETTER = doc("lanyon_letter", 2, Rarity.COMMON);
    public static final DeferredItem<Item> JEKYLL_WILL = doc("jekyll_will", 2, Rarity.UNCOMMON);
    public static final DeferredItem<Item> HYDE_CHEQUE = doc("hyde_cheque", 1, Rarity.UNCOMMON);
    public static final DeferredItem<Item> CHEMIST_NOTE = doc("chemist_note", 2, Rarity.UNCOMMON);
    public static final DeferredItem<Item> LABORATORY_JOURNAL = doc("laboratory_journal", 4, Rarity.UNCOMMON);
    public static final DeferredItem<Item> FULL_STATEMENT = doc("full_statement", 5, Rarity.EPIC);

    public static final DeferredItem<Item> JEKYLLS_CANE = add("jekylls_cane",
            () -> new CaneItem(new Item.Properties().rarity(Rarity.EPIC)));

    // ---- Spawn eggs (base colour, spot colour) ----
    public static final DeferredItem<Item> JEKYLL_SPAWN_EGG = add("dr_jekyll_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.DR_JEKYLL, 0x2B2730, 0xD9CDB0,
                    new Item.Properties()));
    public static final DeferredItem<Item> HYDE_SPAWN_EGG = add("mr_hyde_spawn_egg",
            () -> new DeferredSpawnEggItem(ModEntities.MR_HYDE, 0x3B2A26, 0x8E1B1B,
                    new Item.Properties()));

    /**
     * Registers a DocumentItem that receives its own registry name and page count. It then adds
     * the item to DOCS, after add has already placed it in NON_BLOCK.
     */
    private static DeferredItem<Item> doc(String name, int pages, Rarity rarity) {
        DeferredItem<Item> item = add(name, () -> new DocumentItem(name, pages, new Item.Properties().rarity(rarity)));
        DOCS.add(item);
        return item;
    }

    /**
     * Each non-block item goes through here, so NON_BLOCK follows declaration order, which is the
     * order the creative tab shows.
     */
    private static <I extends Item> DeferredItem<I> add(String name, Supplier<I> factory) {
        DeferredItem<I> item = ITEMS.register(name, factory);
        NON_BLOCK.add(item);
        return item;
    }

    // ---- Block items (one per block) ----
    private static final List<DeferredItem<? extends Item>> BLOCK = new ArrayList<>();
    /** Every registered block's item. */
    public static final List<DeferredItem<? extends Item>> BLOCK_ITEMS = Collections.unmodifiableList(BLOCK);

    static {
        // Runs after BLOCK is initialised because the static block sits below that field. Each
        // block gets exactly one item under the block's registry path.
        for (DeferredBlock<? extends Block> b : ModBlocks.ALL) {
            // Identity check against the holder stored in ModBlocks.ALL, which is the same object
            // as the field. The lambda below calls b.get() only when the item is created.
            if (b == ModBlocks.LABORATORY_DOOR) {
                // The laboratory door is two blocks tall and needs a double-high item.
                BLOCK.add(ITEMS.register(b.getId().getPath(),
                        () -> new DoubleHighBlockItem(b.get(), new Item.Properties())));
            } else {
                // Plain block item registered under the block's own name.
                BLOCK.add(ITEMS.registerSimpleBlockItem(b));
            }
        }
    }
}
