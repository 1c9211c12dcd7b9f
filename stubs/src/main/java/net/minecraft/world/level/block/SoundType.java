// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block;

/** How a block sounds; here only its name. */
public final class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType WOOL = new SoundType("wool");
    public static final SoundType LANTERN = new SoundType("lantern");
    public static final SoundType CHAIN = new SoundType("chain");
    public static final SoundType HONEY_BLOCK = new SoundType("honey_block");
    public static final SoundType CANDLE = new SoundType("candle");

    /**
     * Only a name, unlike Minecraft, whose sound types carry a volume, a pitch and break, step,
     * place, hit and fall sounds.
     */
    private final String name;

    private SoundType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
