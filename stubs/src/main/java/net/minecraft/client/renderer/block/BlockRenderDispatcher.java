// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.jetbrains.annotations.Nullable;

/** Draws blocks outside the world; a block's model here is one full cube. */
public class BlockRenderDispatcher {
    private static final ModelPart.Cube BLOCK = new ModelPart.Cube(0, 0, 0, 16, 16, 16);

    /** Draws the block's cube in the unit box at the pose, in the given render type or else one named after the block. */
    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                                  ModelData data, @Nullable RenderType type) {
        if (state.getRenderShape() != RenderShape.MODEL) return;
        BLOCK.emit(pose.last(), buffers.getBuffer(type != null ? type
                : new RenderType("block " + BuiltInRegistries.BLOCK.getKey(state.getBlock()))), -1);
    }
}
