// Stand-in for the host API (NeoForge), written from this mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;

/** Fired on the mod bus on the client, so mods register their model layers and entity renderers. */
public abstract class EntityRenderersEvent extends Event {
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, LayerDefinition> definitions = new HashMap<>();

        /**
         * The supplier is called at once in this stub; NeoForge keeps it and calls it only when
         * the model layers are built.
         */
        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) { definitions.put(layer, definition.get()); }

        public Map<ModelLayerLocation, LayerDefinition> definitions() { return definitions; }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) { providers.put(type, provider); }

        public Map<EntityType<?>, EntityRendererProvider<?>> providers() { return providers; }
    }
}
