/*
 * Entry point that NeoForge constructs through the @Mod annotation. The constructor receives the
 * mod event bus and container. It attaches the mod's deferred registers to the mod bus so their
 * entries are created when registration runs, and adds mod-bus listeners for entity attributes,
 * network payloads and game tests. It then registers the common config spec and hands the game
 * event bus to GameEvents. The id helper builds resource locations under MODID for the rest of the
 * code.
 */
package com.velnelio;

import com.velnelio.config.JHConfig;
import com.velnelio.event.GameEvents;
import com.velnelio.gametest.JHGameTests;
import com.velnelio.network.ModNetwork;
import com.velnelio.registry.ModAttachments;
import com.velnelio.registry.ModBlocks;
import com.velnelio.registry.ModCreativeTabs;
import com.velnelio.registry.ModEffects;
import com.velnelio.registry.ModEntities;
import com.velnelio.registry.ModItems;
import com.velnelio.registry.ModSounds;
import com.velnelio.registry.ModTriggers;
import com.velnelio.registry.ModWorldgen;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;

import org.slf4j.Logger;

/**
 * Mod entry point.
 */
@Mod(VelneLio.MODID)
public final class VelneLio {

    public static final String MODID = "velnelio";
    public static final Logger LOGGER = LogUtils.getLogger();

    public VelneLio(IEventBus modBus, ModContainer container) {
        // Deferred registers
        ModAttachments.ATTACHMENTS.register(modBus);
        // The registers must be attached here in the constructor, before registration events fire.
        // An entry in a register left off the bus never gets a value, and its get() fails when
        // called.
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        ModWorldgen.STRUCTURE_TYPES.register(modBus);
        ModWorldgen.STRUCTURE_PIECES.register(modBus);
        ModTriggers.TRIGGERS.register(modBus);

        // Mod bus listeners
        modBus.addListener(ModEntities::onEntityAttributes);
        modBus.addListener(ModNetwork::onRegisterPayloads);
        // The explicit parameter type on the lambda is what tells addListener which event to
        // subscribe to, since a bare lambda gives it no class to infer.
        modBus.addListener((RegisterGameTestsEvent e) -> e.register(JHGameTests.class));

        // Config
        container.registerConfig(ModConfig.Type.COMMON, JHConfig.COMMON_SPEC);

        // Gameplay events
        GameEvents.register(NeoForge.EVENT_BUS);

        LOGGER.info("Jekyll & Hyde initialised. Man is not truly one, but truly two.");
    }

    /**
     * For example, id("cabinet") gives velnelio:cabinet. The path must be a valid resource path,
     * or ResourceLocation throws.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
