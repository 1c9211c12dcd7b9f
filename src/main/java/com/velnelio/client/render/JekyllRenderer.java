package com.velnelio.client.render;

import com.velnelio.VelneLio;
import com.velnelio.client.model.JekyllModel;
import com.velnelio.client.model.ModelLayersJH;
import com.velnelio.entity.JekyllEntity;
import com.velnelio.story.Transformation;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;

/**
 * Dr. Jekyll: base texture, a tinted skin layer that shifts toward Hyde's colour during
 * the transformation, a face overlay on top, and the glowing liquor in the phial.
 */
public class JekyllRenderer extends MobRenderer<JekyllEntity, JekyllModel> {

    public static final ResourceLocation TEXTURE = VelneLio.id("textures/entity/dr_jekyll.png");
    public static final ResourceLocation SKIN = VelneLio.id("textures/entity/dr_jekyll_skin.png");
    public static final ResourceLocation BLINK = VelneLio.id("textures/entity/dr_jekyll_blink.png");
    public static final ResourceLocation TALK = VelneLio.id("textures/entity/dr_jekyll_talk.png");
    public static final ResourceLocation WORRY = VelneLio.id("textures/entity/dr_jekyll_worry.png");
    public static final ResourceLocation AGONY = VelneLio.id("textures/entity/dr_jekyll_agony.png");

    /** Base render scale. */
    public static final float SCALE = 0.8F;

    public JekyllRenderer(EntityRendererProvider.Context context) {
        super(context, new JekyllModel(context.bakeLayer(ModelLayersJH.JEKYLL)), 0.45F);
        // Skin tint first, then the face, then the liquor.
        this.addLayer(new SkinLayer(this));
        this.addLayer(new ExpressionLayer(this));
        this.addLayer(new LiquorLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(JekyllEntity entity) {
        return TEXTURE;
    }

    // scale --------------------------------------------------------------------------

    @Override
    protected void scale(JekyllEntity e, PoseStack pose, float partialTick) {
        // A negative time means no transformation is running, and swell then stays 0.
        float t = e.transformTime(partialTick);
        float swell = t < 0F ? 0F : Transformation.swell(t);
        // Trembling from tick 62 of the transformation.
        float shake = t < Transformation.AGONY ? 0F : 0.02F * Mth.sin((e.tickCount + partialTick) * 2.9F);
        // Width swells almost three times as much as height. At swell 1 the scale is 1.056 wide
        // and 0.896 tall. The tremble adds ±0.02 to width only.
        pose.scale(SCALE * (1F + 0.32F * swell + shake),
                SCALE * (1F + 0.12F * swell),
                SCALE * (1F + 0.32F * swell + shake));
    }

    // expression ---------------------------------------------------------------------

    /** Face overlay texture, or null for the plain face. */
    static ResourceLocation expression(JekyllEntity e, float ageInTicks) {
        // Layers only get ageInTicks here, so the partial tick is recovered from it.
        float partial = ageInTicks - e.tickCount;
        float t = e.transformTime(partial);
        // The transformation takes priority: plain face before tick 44, talking from 44, agony
        // from 62.
        if (t >= 0F) return t >= Transformation.AGONY ? AGONY : t >= 44F ? TALK : null;
        float rise = e.riseProgress(partial);
        if (rise < 1F) return rise < 0.4F ? AGONY : WORRY;

        // Talking mouth while a line is fresh.
        float talk = e.talkTime(partial);
        // The mouth is open about 3 of every 7 ticks, for the first 40 ticks of a line. Talking is
        // checked before blinking, so speech wins.
        if (talk < 40 && Mth.sin(talk * 0.9F) > 0.2F) return TALK;
        if (JekyllModel.blinking(e, ageInTicks)) return BLINK;
        // Worried face from stage 2 on, until he is freed.
        return e.phase() != JekyllEntity.Phase.FREED && e.stage().ordinal() >= 2 ? WORRY : null;
    }

    /** Skin layer tint for the current stage, blending to Hyde's from tick 62; 0 skips the layer. */
    static int skinTint(JekyllEntity e, float partial) {
        float t = e.transformTime(partial);
        // A freed Jekyll takes the stage-2 tint whatever his stage.
        int base = e.phase() == JekyllEntity.Phase.FREED ? -985886
                : STAGE_TINT[e.stage().ordinal()];
        if (t >= Transformation.AGONY) {
            // Reaches Hyde's tint 134 ticks later, at t = 196; t = 129 is halfway.
            float k = Math.min(1F, (t - Transformation.AGONY) / (Transformation.BURST - Transformation.AGONY));
            // Stage 0 has no tint, and blending from 0 would start at transparent black. Opaque
            // white starts the blend from the untinted skin instead.
            int from = base == 0 ? 0xFFFFFFFF : base;
            return FastColor.ARGB32.lerp(k, from, HYDE_TINT);
        }
        return base;
    }

    /**
     * Indexed by stage ordinal, so it needs an entry for every stage.
     */
    private static final int[] STAGE_TINT = {0, -2844, -985886, -2036782}; // 0 = no skin pass
    private static final int HYDE_TINT = -4687254;

    // layers -------------------------------------------------------------------------

    /** The skin layer, tinted per stage and during the transformation. */
    static class SkinLayer extends RenderLayer<JekyllEntity, JekyllModel> {
        SkinLayer(RenderLayerParent<JekyllEntity, JekyllModel> parent) { super(parent); }

        @Override
        public void render(PoseStack pose, MultiBufferSource buffers, int light, JekyllEntity e,
                           float limbSwing, float limbSwingAmount, float partialTick,
                           float ageInTicks, float netHeadYaw, float headPitch) {
            // A tint of 0 comes only from stage 0 before tick 62, and then the skin pass is
            // skipped.
            int tint = skinTint(e, partialTick);
            if (tint == 0 || e.isInvisible()) return;
            getParentModel().renderToBuffer(pose,
                    buffers.getBuffer(RenderType.entityCutoutNoCull(SKIN)), light,
                    LivingEntityRenderer.getOverlayCoords(e, 0F), tint);
        }
    }

    /** The face overlay. */
    static class ExpressionLayer extends RenderLayer<JekyllEntity, JekyllModel> {
        ExpressionLayer(RenderLayerParent<JekyllEntity, JekyllModel> parent) { super(parent); }

        @Override
        public void render(PoseStack pose, MultiBufferSource buffers, int light, JekyllEntity e,
                           float limbSwing, float limbSwingAmount, float partialTick,
                           float ageInTicks, float netHeadYaw, float headPitch) {
            ResourceLocation face = expression(e, ageInTicks);
            if (face == null || e.isInvisible()) return;
            getParentModel().renderToBuffer(pose,
                    buffers.getBuffer(RenderType.entityCutoutNoCull(face)), light,
                    LivingEntityRenderer.getOverlayCoords(e, 0F));
        }
    }

    /**
     * The liquor in the phial, drawn full-bright while the phial is shown during the
     * transformation, its colour shifting from red to purple.
     */
    static class LiquorLayer extends RenderLayer<JekyllEntity, JekyllModel> {
        LiquorLayer(RenderLayerParent<JekyllEntity, JekyllModel> parent) { super(parent); }

        @Override
        public void render(PoseStack pose, MultiBufferSource buffers, int light, JekyllEntity e,
                           float limbSwing, float limbSwingAmount, float partialTick,
                           float ageInTicks, float netHeadYaw, float headPitch) {
            JekyllModel m = getParentModel();
            float t = e.transformTime(partialTick);
            // The phial's visibility is read from the model's current pose.
            if (t < 0 || !m.phial.visible || t > 49) return; // only while the phial is shown

            // Red until tick 18, blending to the second colour by 26 and to the third by 36, then
            // held. (t - 12 - 6) / 8 runs from 0 at tick 18 to 1 at tick 26.
            int colour;
            if (t < 18F) colour = -5237730; // deep red
            else if (t < Transformation.PURPLE) colour = FastColor.ARGB32.lerp((t - Transformation.POUR - 6F) / 8F, -5237730, -10872198);
            else if (t < Transformation.GREEN) colour = FastColor.ARGB32.lerp((t - Transformation.PURPLE) / 10F, -10872198, -9452178);
            else colour = -9452178;

            // Draw only the liquor part: every other part skips drawing for this pass.
            var all = m.root().getAllParts().toArray(ModelPart[]::new);
            // Rendering from root keeps every parent's transform on the liquor, which rendering
            // the part alone would lose. skipDraw stops the other parts emitting vertices while
            // still passing their transforms down to children.
            for (ModelPart p : all) p.skipDraw = p != m.liquor;
            m.liquor.visible = true;
            // Drawn full-bright so the liquor glows regardless of world light. It reuses the base
            // texture.
            m.root().render(pose,
                    buffers.getBuffer(RenderType.entityCutoutNoCull(JekyllRenderer.TEXTURE)),
                    LightTexture.FULL_BRIGHT, LivingEntityRenderer.getOverlayCoords(e, 0F), colour);
            // The model is shared by every Jekyll and every pass. These flags are restored so
            // later passes draw every part and the liquor stays hidden outside this layer.
            for (ModelPart p : all) p.skipDraw = false;
            m.liquor.visible = false;
        }
    }
}
