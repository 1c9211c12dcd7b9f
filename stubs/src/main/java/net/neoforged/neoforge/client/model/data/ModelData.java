// Stand-in for the host API (NeoForge), written from this mod's calls.
package net.neoforged.neoforge.client.model.data;

/** Extra data a block model may be drawn with; here there is only none. */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {}
}
