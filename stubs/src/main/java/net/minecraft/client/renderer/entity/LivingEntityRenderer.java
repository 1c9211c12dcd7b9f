// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws a living entity: turned to its body yaw, its model posed from its walk, age and look, drawn with its
 * texture, then each layer in the order added.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    @Override
    public M getModel() { return model; }

    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    /** The hurt overlay while the entity flinches or dies. */
    public static int getOverlayCoords(LivingEntity entity, float whiteness) {
        return entity.hurtTime > 0 || entity.deathTime > 0 ? OverlayTexture.HURT : OverlayTexture.NO_OVERLAY;
    }

    @Override
    public void render(T e, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        float body = Mth.rotLerp(partialTick, e.yBodyRotO, e.yBodyRot);
        float headYaw = Mth.wrapDegrees(Mth.rotLerp(partialTick, e.yHeadRotO, e.yHeadRot) - body);
        float headPitch = Mth.lerp(partialTick, e.xRotO, e.getXRot());
        float age = e.tickCount + partialTick;
        setupRotations(e, pose, age, body, partialTick, 1F);
        // Model space has y pointing down and the feet 24 pixels (1.5 blocks) below the origin.
        pose.scale(-1F, -1F, 1F);
        scale(e, pose, partialTick);
        pose.translate(0, -1.5, 0);
        float limbSwing = e.walkAnimation.position(partialTick);
        float limbSwingAmount = Math.min(1F, e.walkAnimation.speed(partialTick));
        model.setupAnim(e, limbSwing, limbSwingAmount, age, headYaw, headPitch);
        model.renderToBuffer(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(e))), light, getOverlayCoords(e, 0F));
        for (RenderLayer<T, M> layer : layers)
            layer.render(pose, buffers, light, e, limbSwing, limbSwingAmount, partialTick, age, headYaw, headPitch);
        pose.popPose();
    }

    /** Faces the body yaw; a dying entity tips onto its side over 20 ticks, by getFlipDegrees. */
    protected void setupRotations(T e, PoseStack pose, float bob, float yBodyRot, float partialTick, float scale) {
        pose.mulPose(Axis.YP.rotationDegrees(180F - yBodyRot));
        if (e.deathTime > 0) pose.mulPose(Axis.ZP.rotationDegrees(Math.min(1F, (e.deathTime + partialTick) / 20F) * getFlipDegrees(e)));
    }

    protected float getFlipDegrees(T entity) { return 90F; }

    /** Scales the model; nothing by default. */
    protected void scale(T entity, PoseStack pose, float partialTick) {}
}
