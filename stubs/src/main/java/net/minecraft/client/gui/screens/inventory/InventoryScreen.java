// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private InventoryScreen() {}

    /** Draws the entity standing in the box through its renderer, and records it with the vertices drawn. */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics g, int x0, int y0, int x1, int y1, int size, float yOffset,
                                                           float mouseX, float mouseY, LivingEntity entity) {
        PoseStack pose = new PoseStack();
        pose.translate((x0 + x1) / 2F, y1, 0);
        pose.scale(size, -size, size);
        MultiBufferSource.Counting buffers = new MultiBufferSource.Counting();
        Minecraft.getInstance().getEntityRenderDispatcher().render(entity, 1F, pose, buffers, LightTexture.FULL_BRIGHT);
        g.drawn.add(String.format("entity %s (%d,%d)-(%d,%d) size %d, vertices %s", EntityType.getKey(entity.getType()), x0, y0, x1, y1, size, buffers.counts()));
    }
}
