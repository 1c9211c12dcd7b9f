/*
 * Renders each of the mod's entities once through the client's entity render dispatcher into a
 * counting buffer source, and checks which render types received vertices. The second test poses
 * the doctor and Hyde models directly. frame is the path both kinds of check share: a partial tick
 * of 0.5, a fresh pose stack and full-bright light, returning vertex counts keyed by render type
 * name. The second test also drives a real Hyde in the server world until he rages, then reads his
 * jaw angle.
 */
package com.velnelio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnelio.TestHost;
import com.velnelio.client.model.HydeModel;
import com.velnelio.client.model.JekyllModel;
import com.velnelio.client.render.HydeRenderer;
import com.velnelio.client.render.JekyllRenderer;
import com.velnelio.entity.HurledDebrisEntity;
import com.velnelio.entity.HydeAction;
import com.velnelio.entity.HydeEntity;
import com.velnelio.entity.JekyllEntity;
import com.velnelio.registry.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** One frame of each of the mod's renderers, counted in vertices per render type. */
class RenderersTest {

    private static Map<String, Integer> frame(Entity e) {
        MultiBufferSource.Counting buffers = new MultiBufferSource.Counting();
        Minecraft.getInstance().getEntityRenderDispatcher().render(e, 0.5F, new PoseStack(), buffers, LightTexture.FULL_BRIGHT);
        return buffers.counts();
    }

    /**
     * A type that was never drawn counts as 0, so a missing layer fails the > 0 check instead of
     * throwing.
     */
    private static int drawn(Map<String, Integer> frame, RenderType type) {
        return frame.getOrDefault(type.name(), 0);
    }

    private static RenderType cutout(ResourceLocation texture) {
        return RenderType.entityCutoutNoCull(texture);
    }

    @Test
    void eachRendererDrawsItsEntity() {
        ServerLevel level = TestHost.server().overworld();
        // The doctor is the first Jekyll found inside the built house's bounding box.
        JekyllEntity j = TestHost.doctor(TestHost.house(new BlockPos(0, -61, 10000)));
        j.addProgress(40);
        Map<String, Integer> jekyll = frame(j);
        assertTrue(drawn(jekyll, cutout(JekyllRenderer.TEXTURE)) > 0 && drawn(jekyll, cutout(JekyllRenderer.SKIN)) > 0,
                "the doctor and his tinted skin: " + jekyll);

        HydeEntity hyde = ModEntities.MR_HYDE.get().create(level);
        Map<String, Integer> mrHyde = frame(hyde);
        assertTrue(drawn(mrHyde, cutout(HydeRenderer.TEXTURE)) > 0 && drawn(mrHyde, RenderType.eyes(HydeRenderer.GLOW)) > 0,
                "Hyde and his glowing eyes: " + mrHyde);

        HurledDebrisEntity debris = new HurledDebrisEntity(ModEntities.HURLED_DEBRIS.get(), hyde, level, Blocks.BOOKSHELF.defaultBlockState());
        // The frame must hold exactly one render type with 24 vertices: the bookshelf's full cube
        // has six faces of four vertices each, so the cobblestone fallback is not used.
        assertEquals(Map.of("block minecraft:bookshelf", 24), frame(debris), "the debris is the block it carries");
        j.discard();
    }

    @Test
    void theModelsPoseTheirGaitAndRage() {
        ServerLevel level = TestHost.server().overworld();
        JekyllEntity j = ModEntities.DR_JEKYLL.get().create(level);
        JekyllModel doctor = ((JekyllRenderer) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(j)).getModel();
        // A full limb swing amount puts the model in stride. Opposite signs in each product mean
        // that each arm and the leg on its side turn opposite ways.
        doctor.setupAnim(j, 0F, 1F, j.tickCount, 0F, 0F);
        assertTrue(doctor.rightArm.xRot * doctor.rightLeg.xRot < 0 && doctor.leftArm.xRot * doctor.leftLeg.xRot < 0,
                "in stride each arm swings against the leg on its side");

        HydeEntity hyde = ModEntities.MR_HYDE.get().create(level);
        hyde.moveTo(6000.5, -60, 0.5, 0, 0);
        level.addFreshEntity(hyde);
        hyde.setHealth(hyde.getMaxHealth() * 0.5F);
        // Half health is expected to start a rage within 60 ticks. The wait also runs until the
        // action clock is at least 7 ticks past the rage's hit, which is the hold the jaw check
        // reads.
        assertTrue(TestHost.tickUntil(60, () -> hyde.action() == HydeAction.RAGE && hyde.actionTime(0F) >= HydeAction.RAGE.hit + 7),
                "a wounded Hyde rages");
        HydeModel model = ((HydeRenderer) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(hyde)).getModel();
        model.setupAnim(hyde, 0F, 0F, hyde.tickCount, 0F, 0F);
        // 0.7 radians is about 40 degrees of jaw drop.
        assertTrue(model.jaw.xRot > 0.7F, "he roars with his jaw wide through the hold after the rage's hit: " + model.jaw.xRot);
        hyde.discard();
    }
}
