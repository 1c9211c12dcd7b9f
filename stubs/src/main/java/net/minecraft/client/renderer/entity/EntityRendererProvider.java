// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

/** Builds an entity type's renderer. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What renderers are built from: the registered model layers and the block renderer. */
    class Context {
        private final Map<ModelLayerLocation, LayerDefinition> layers;
        private final BlockRenderDispatcher blockRenderer;

        public Context(Map<ModelLayerLocation, LayerDefinition> layers, BlockRenderDispatcher blockRenderer) {
            this.layers = layers;
            this.blockRenderer = blockRenderer;
        }

        /** A fresh part tree of a registered layer. */
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            LayerDefinition definition = layers.get(layer);
            if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
            return definition.bakeRoot();
        }

        public BlockRenderDispatcher getBlockRenderDispatcher() { return blockRenderer; }
    }
}
