package com.velnelio.event;

import com.velnelio.item.DocumentItem;
import com.velnelio.item.ElixirEffect;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The mod's loose event handlers, plus command-dispatcher wiring:
 *
 * <ul>
 *   <li>Elixir effect refresh on login and respawn.</li>
 *   <li>Ambient house sounds, checked once a second per player and
 *       forgotten on logout.</li>
 *   <li>Right-clicking a lectern may take the document off it; the
 *       interaction is then cancelled as handled.</li>
 * </ul>
 */
public final class GameEvents {

    private GameEvents() {
    }

    /**
     * Every handler is static and is added to the one bus passed in; a handler left out here never
     * runs.
     */
    public static void register(IEventBus bus) {
        bus.addListener(GameEvents::registerCommands);
        bus.addListener(GameEvents::onLogin);
        bus.addListener(GameEvents::onRespawn);
        bus.addListener(GameEvents::onPlayerTick);
        bus.addListener(GameEvents::onLogout);
        bus.addListener(GameEvents::onRightClickBlock);
    }

    private static void registerCommands(RegisterCommandsEvent event) {
        JHCommands.register(event.getDispatcher());
    }

    /**
     * Only ServerPlayer instances are refreshed. Respawn gets the same call below.
     */
    private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ElixirEffect.refresh(player);
        }
    }

    private static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ElixirEffect.refresh(player);
        }
    }

    private static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears the ambience cooldown, so the map holds no entry for a player who has left. The
        // next login starts with no wait.
        HouseAmbience.forget(event.getEntity());
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        // Once a second is plenty for ambience.
        if (event.getEntity() instanceof ServerPlayer player
                && player.tickCount % 20 == 0) {
            HouseAmbience.tick(player);
        }
    }

    /** Cancels the click as handled when the document was taken from a lectern. */
    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (DocumentItem.takeFromLectern(event.getLevel(), event.getPos(), event.getEntity())) {
            // Cancelling stops the lectern's normal use from also running. sidedSuccess reports
            // SUCCESS on the client and CONSUME on the server.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.sidedSuccess(
                    event.getLevel().isClientSide));
        }
    }
}
