// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.material;

/** A block's colour on maps. */
public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor GOLD = new MapColor(0xFAEE4D);
    public static final MapColor METAL = new MapColor(0xA7A7A7);
    public static final MapColor COLOR_BROWN = new MapColor(0x664C33);

    public final int col;

    private MapColor(int col) { this.col = col; }
}
