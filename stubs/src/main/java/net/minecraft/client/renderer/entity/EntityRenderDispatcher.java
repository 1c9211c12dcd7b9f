// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** The renderers of the entity types, built from what the mods registered. */
public class EntityRenderDispatcher {
    private final BlockRenderDispatcher blockRenderer;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(BlockRenderDispatcher blockRenderer) { this.blockRenderer = blockRenderer; }

    /** Builds each registered renderer, its models baked from the registered layers. */
    public void register(EntityRenderersEvent.RegisterLayerDefinitions layers, EntityRenderersEvent.RegisterRenderers providers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layers.definitions(), blockRenderer);
        providers.providers().forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E> getRenderer(E entity) {
        return (EntityRenderer<? super E>) Objects.requireNonNull(renderers.get(entity.getType()), () -> "No renderer for " + entity.getType());
    }

    /** One frame of the entity, its feet at the pose's origin. */
    public <E extends Entity> void render(E entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        getRenderer(entity).render(entity, Mth.lerp(partialTick, entity.yRotO, entity.getYRot()), partialTick, pose, buffers, light);
    }
}
