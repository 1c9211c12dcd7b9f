/*
 * Draws the parent model a second time with the glow texture, using the eyes render type and
 * full-bright light, on frames where the predicate passes. Each frame the brightness callback is
 * read, clamped to 0..1 and turned into an opaque grey tint, so the texture's colour is scaled
 * down while alpha stays full.
 */
package com.velnelio.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Predicate;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * A self-lit glow texture drawn with the eyes render type at full brightness, shown
 * while a predicate holds and dimmed by a per-frame brightness.
 */
public class GlowLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    @FunctionalInterface
    public interface Brightness<T> {
        /** 0 = dark .. 1 = full glow, for this entity at this (partial) age. */
        float of(T entity, float ageInTicks);
    }

    private final RenderType type;
    private final Predicate<T> when;
    private final Brightness<T> brightness;

    public GlowLayer(RenderLayerParent<T, M> parent, ResourceLocation texture, Predicate<T> when) {
        // Constant brightness of 1 gives a white tint, so the glow texture shows unchanged.
        this(parent, texture, when, (e, t) -> 1F);
    }

    public GlowLayer(RenderLayerParent<T, M> parent, ResourceLocation texture,
                     Predicate<T> when, Brightness<T> brightness) {
        super(parent);
        this.type = RenderType.eyes(texture);
        this.when = when;
        this.brightness = brightness;
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick,
                       float ageInTicks, float netHeadYaw, float headPitch) {
        // Invisible entities get no glow, so it does not float alone.
        if (entity.isInvisible() || !when.test(entity)) return;

        // Clamping keeps v within 0..255 so the shifts below cannot spill into other channels; for
        // example 0.5 gives v = 127 and colour 0xFF7F7F7F.
        float value = Math.max(0F, Math.min(1F, brightness.of(entity, ageInTicks)));
        int v = (int) (value * 255F);
        int color = 0xFF000000 | (v << 16) | (v << 8) | v;
        getParentModel().renderToBuffer(pose, buffers.getBuffer(type),
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, color);
    }
}
