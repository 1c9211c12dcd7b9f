// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** A registered model layer: its mesh and texture size. */
public class LayerDefinition {
    private final MeshDefinition mesh;

    private LayerDefinition(MeshDefinition mesh) { this.mesh = mesh; }

    /** The texture size only places texture regions, which drawing here does not use. */
    public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight) { return new LayerDefinition(mesh); }

    /** A fresh tree of parts, each at its baked pose. */
    public ModelPart bakeRoot() { return mesh.getRoot().bake(); }
}
