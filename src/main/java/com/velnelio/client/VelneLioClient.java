/*
 * Sets up the client side of the mod, which is only loaded on the physical client. The constructor
 * registers a config screen factory, two mod-bus listeners that register entity renderers and
 * model layer definitions, and two game-bus listeners. The screen listener swaps a plain merchant
 * screen for Jekyll's merchant screen when ClientJekyll allows it. The log-out listener clears
 * ClientJekyll.
 */
package com.velnelio.client;

import com.velnelio.client.model.JHLayers;
import com.velnelio.client.model.ModelLayersJH;
import com.velnelio.client.render.DebrisRenderer;
import com.velnelio.client.render.HydeRenderer;
import com.velnelio.client.render.JekyllRenderer;
import com.velnelio.client.screen.JekyllMerchantScreen;
import com.velnelio.network.ClientJekyll;
import com.velnelio.registry.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "velnelio", dist = Dist.CLIENT)
public final class VelneLioClient {

    public VelneLioClient(IEventBus modBus, ModContainer container) {
        // Open the config screen from the mod menu.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // Renderer and layer-definition events are fired on the mod bus, so they are registered
        // here rather than on NeoForge.EVENT_BUS.
        modBus.addListener(VelneLioClient::registerRenderers);
        modBus.addListener(VelneLioClient::registerLayers);
        // Screen-opening and log-out are game events, so these two listeners go on the global
        // NeoForge bus.
        NeoForge.EVENT_BUS.addListener(VelneLioClient::onScreenOpening);
        NeoForge.EVENT_BUS.addListener(VelneLioClient::onLoggingOut);
    }

    /**
     * Replace a plain merchant screen with Jekyll's own merchant screen while
     * {@link ClientJekyll#fresh()} holds and a local player exists.
     */
    private static void onScreenOpening(ScreenEvent.Opening event) {
        // Excluding JekyllMerchantScreen keeps a screen that is already Jekyll's from being
        // wrapped again. The null check guards the inventory lookup below.
        if (event.getNewScreen() instanceof MerchantScreen ms && !(ms instanceof JekyllMerchantScreen)
                && ClientJekyll.fresh() && Minecraft.getInstance().player != null) {
            // Reuses the original screen's menu and title, so only the screen class changes.
            event.setNewScreen(new JekyllMerchantScreen(
                    ms.getMenu(), Minecraft.getInstance().player.getInventory(), ms.getTitle()));
        }
    }

    /** Clear the client-side Jekyll state on log-out. */
    private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientJekyll.clear();
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each entity type is paired with the constructor of its renderer.
        event.registerEntityRenderer(ModEntities.DR_JEKYLL.get(), JekyllRenderer::new);
        event.registerEntityRenderer(ModEntities.MR_HYDE.get(), HydeRenderer::new);
        event.registerEntityRenderer(ModEntities.HURLED_DEBRIS.get(), DebrisRenderer::new);
    }

    private static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ModelLayersJH.JEKYLL, JHLayers::drJekyll);
        event.registerLayerDefinition(ModelLayersJH.HYDE, JHLayers::mrHyde);
    }
}
