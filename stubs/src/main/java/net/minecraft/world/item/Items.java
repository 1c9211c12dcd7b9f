// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The game's items that the mod's trades, recipes and loot name. */
public final class Items {
    private Items() {}

    /**
     * A plain item; the game ties the air item to the air block.
     */
    public static final Item AIR = Registry.register(BuiltInRegistries.ITEM, "air", new Item(new Item.Properties()));
    public static final Item PAPER = item("paper");
    public static final Item GLASS_BOTTLE = item("glass_bottle");
    public static final Item EMERALD = item("emerald");
    /**
     * A plain item here, while the game's redstone item places redstone wire.
     */
    public static final Item REDSTONE = item("redstone");
    public static final Item GLOWSTONE_DUST = item("glowstone_dust");
    public static final Item BOOK = item("book");
    public static final Item FERMENTED_SPIDER_EYE = item("fermented_spider_eye");
    public static final Item BLAZE_POWDER = item("blaze_powder");
    public static final Item GHAST_TEAR = item("ghast_tear");
    public static final Item PHANTOM_MEMBRANE = item("phantom_membrane");
    /**
     * Plain here; the game's nether wart item places the nether wart block.
     */
    public static final Item NETHER_WART = item("nether_wart");
    public static final Item ECHO_SHARD = item("echo_shard");
    public static final Item BOOKSHELF = block("bookshelf", Blocks.BOOKSHELF);
    public static final Item CANDLE = block("candle", Blocks.CANDLE);
    public static final Item CHAIN = block("chain", Blocks.CHAIN);
    public static final Item LANTERN = block("lantern", Blocks.LANTERN);
    public static final Item GLASS = block("glass", Blocks.GLASS);
    public static final Item GLASS_PANE = block("glass_pane", Blocks.GLASS_PANE);
    public static final Item BREWING_STAND = block("brewing_stand", Blocks.BREWING_STAND);
    public static final Item DARK_OAK_PLANKS = block("dark_oak_planks", Blocks.DARK_OAK_PLANKS);
    public static final Item CHEST = block("chest", Blocks.CHEST);
    public static final Item DARK_OAK_SLAB = block("dark_oak_slab", Blocks.DARK_OAK_SLAB);
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE);
    public static final Item LECTERN = block("lectern", Blocks.LECTERN);

    private static Item item(String id) { return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties())); }

    private static Item block(String id, Block block) { return Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties())); }
}
