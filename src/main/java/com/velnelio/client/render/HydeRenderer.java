package com.velnelio.client.render;

import com.velnelio.VelneLio;
import com.velnelio.client.model.HydeModel;
import com.velnelio.client.model.ModelLayersJH;
import com.velnelio.entity.HydeAction;
import com.velnelio.entity.HydeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Mr. Hyde: base texture, an expression overlay for blinks and snarls, glowing eyes,
 * and the block he lifts when throwing.
 */
public class HydeRenderer extends MobRenderer<HydeEntity, HydeModel> {

    public static final ResourceLocation TEXTURE = VelneLio.id("textures/entity/mr_hyde.png");
    public static final ResourceLocation GLOW = VelneLio.id("textures/entity/mr_hyde_glow.png");
    public static final ResourceLocation BLINK = VelneLio.id("textures/entity/mr_hyde_blink.png");
    public static final ResourceLocation SNARL = VelneLio.id("textures/entity/mr_hyde_snarl.png");
    public static final ResourceLocation RELAPSE = VelneLio.id("textures/entity/mr_hyde_relapse.png");

    public HydeRenderer(EntityRendererProvider.Context context) {
        super(context, new HydeModel(context.bakeLayer(ModelLayersJH.HYDE)), 1.0F);
        // Layers draw in the order added, so the glow goes over the face overlay. Its brightness
        // is 0.55 plus 0.15 per phase, with a 0.1 pulse. Phase 2 swings between 0.75 and 0.95;
        // from phase 3 the peaks pass 1 and are clamped.
        this.addLayer(new ExpressionLayer(this));
        // Eye glow: brighter and faster-pulsing with each phase, off during relapse
        // and late in the death animation.
        this.addLayer(new GlowLayer<>(this, GLOW, e -> e.action() != HydeAction.RELAPSE && e.deathTime < 30,
                (e, t) -> 0.55F + 0.15F * e.phase() + 0.1F * Mth.sin(t * (0.08F + 0.05F * e.phase()))));
    }

    @Override
    public ResourceLocation getTextureLocation(HydeEntity entity) {
        return TEXTURE;
    }

    // expression ---------------------------------------------------------------------

    /** Eye/mouth overlay texture, or null for the plain face. */
    static ResourceLocation expression(HydeEntity e, float ageInTicks) {
        // Checks run in priority order: dying overrides relapse, and relapse overrides the idle
        // face.
        var a = e.action();
        // While dying: snarl first, eyes shut after tick 45.
        if (e.deathTime > 0) return e.deathTime > 45 ? BLINK : SNARL;
        if (a == HydeAction.RELAPSE) return RELAPSE;
        // Any action other than being stunned, or a flinch, reads as the snarl.
        if ((a == HydeAction.NONE || a == HydeAction.STUNNED) && e.hurtTime <= 0) {
            // Rare blinks; the id offset keeps several Hydes out of step.
            float t = (ageInTicks + e.getId() * 31F) % 131F;
            // Blinks take three ticks out of every 131. Example: id 2 at age 200 gives (200 + 62)
            // % 131 = 0, which is a blink. The blink is checked before the sneer, so it wins. The
            // sine stays above 0.7 for about 23 of every 90 ticks.
            if (t < 3F) return BLINK;
            // Occasional sneers that hold for about a second.
            return Mth.sin(ageInTicks * 0.07F) > 0.7F ? SNARL : null;
        }
        return SNARL;
    }

    // pose ---------------------------------------------------------------------------

    /** No vanilla death flip; the model animates its own fall. */
    @Override
    protected float getFlipDegrees(HydeEntity entity) { return 0F; }

    /** While dying, only turn to the body yaw; the model handles the collapse. */
    @Override
    protected void setupRotations(HydeEntity e, PoseStack pose, float bob, float yBodyRot,
                                  float partialTick, float scale) {
        // Skips the vanilla rotations entirely so none of them stack on the model's own collapse.
        // 180 - yBodyRot matches the facing the vanilla path applies.
        if (e.deathTime > 0) {
            pose.mulPose(Axis.YP.rotationDegrees(180F - yBodyRot));
            return;
        }
        super.setupRotations(e, pose, bob, yBodyRot, partialTick, scale);
    }

    // the thrown block ---------------------------------------------------------------

    /**
     * During a throw's windup, draws the block he lifts: the block below him, or
     * cobblestone when that can't be drawn as a model. Gone once the throw lands.
     */
    @Override
    public void render(HydeEntity e, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        // super.render pops its own transforms, so the pose here is back at the entity's feet,
        // without the model's rotations or scale. The block is placed from there.
        super.render(e, yaw, partialTick, pose, buffers, light);
        if (e.action() != HydeAction.THROW) return;
        float t = e.actionTime(partialTick);
        // Shown from tick 7 up to, but not including, the hit tick.
        if (t < 7F || t >= HydeAction.THROW.hit) return;

        BlockState bs = e.level().getBlockState(e.blockPosition().below());
        // Air, or a block not drawn as a baked model, would show nothing, so cobblestone is drawn
        // instead.
        if (bs.isAir() || bs.getRenderShape() != RenderShape.MODEL) bs = Blocks.COBBLESTONE.defaultBlockState();

        // Example: t = 11 gives a lift of 0.5; from t = 15 on it stays at 1.
        float lift = Math.min(1F, (t - 7F) / 8F); // raised overhead over 8 ticks
        // Uses interpolated body yaw so the block turns smoothly with him between ticks. The
        // 180 - yaw frame is the model's, where -z is in front of him.
        float body = Mth.rotLerp(partialTick, e.yBodyRotO, e.yBodyRot);
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(180F - body));
        // Rises from 1.2 to 3.2 blocks and moves z from -0.9 to -0.3 as lift goes from 0 to 1.
        pose.translate(0, 1.2 + 2.0 * lift, -0.9 + 0.6 * lift);
        pose.mulPose(Axis.XP.rotationDegrees(t * 3F)); // tumbling as it rises
        pose.scale(0.9F, 0.9F, 0.9F);
        // Transforms apply to the block in reverse order. This centres the unit block on the pivot
        // first, so the scaling and tumbling happen about its middle.
        pose.translate(-0.5, -0.5, -0.5);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(bs, pose, buffers, light,
                OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
        pose.popPose();
    }

    // layers -------------------------------------------------------------------------

    /** The Hyde expression layer: face overlays above the base coat. */
    static class ExpressionLayer extends RenderLayer<HydeEntity, HydeModel> {
        ExpressionLayer(RenderLayerParent<HydeEntity, HydeModel> parent) { super(parent); }

        @Override
        public void render(PoseStack pose, MultiBufferSource buffers, int light, HydeEntity e,
                           float limbSwing, float limbSwingAmount, float partialTick,
                           float ageInTicks, float netHeadYaw, float headPitch) {
            ResourceLocation face = expression(e, ageInTicks);
            // Invisible hides the overlay too, or the face would float on its own.
            if (face == null || e.isInvisible()) return;
            // Uses the world light and the hurt overlay, so the face darkens and flashes along
            // with the body.
            getParentModel().renderToBuffer(pose,
                    buffers.getBuffer(RenderType.entityCutoutNoCull(face)), light,
                    LivingEntityRenderer.getOverlayCoords(e, 0F));
        }
    }
}
