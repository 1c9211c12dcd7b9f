package com.velnelio.client.render;

import com.velnelio.entity.HurledDebrisEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * Hurled debris: the block it carries, tumbling as it flies.
 */
public class DebrisRenderer extends EntityRenderer<HurledDebrisEntity> {

    /** Drawn at the size of its 0.8 hitbox. */
    public static final float SCALE = 0.8F;

    private final BlockRenderDispatcher blocks;

    public DebrisRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blocks = context.getBlockRenderDispatcher();
    }

    @Override
    public ResourceLocation getTextureLocation(HurledDebrisEntity entity) {
        return TextureAtlas.LOCATION_BLOCKS;
    }

    @Override
    public void render(HurledDebrisEntity e, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        BlockState bs = e.block();
        // Air, or a block not drawn as a baked model, would show nothing, so cobblestone is drawn
        // instead, as for the block Hyde lifts.
        if (bs.isAir() || bs.getRenderShape() != RenderShape.MODEL) bs = Blocks.COBBLESTONE.defaultBlockState();

        // 18 degrees a tick about x and 11 about z, smoothed by the partial tick.
        float age = e.tickCount + partialTick;
        pose.pushPose();
        // The pivot is the middle of the hitbox, half its height above the entity's feet.
        pose.translate(0, SCALE / 2F, 0);
        pose.mulPose(Axis.XP.rotationDegrees(age * 18F));
        pose.mulPose(Axis.ZP.rotationDegrees(age * 11F));
        pose.scale(SCALE, SCALE, SCALE);
        // Transforms apply to the block in reverse order. This centres the unit block on the pivot
        // first, so the scaling and tumbling happen about its middle.
        pose.translate(-0.5, -0.5, -0.5);
        blocks.renderSingleBlock(bs, pose, buffers, light, OverlayTexture.NO_OVERLAY, ModelData.EMPTY, null);
        pose.popPose();
    }
}
