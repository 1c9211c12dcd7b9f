// Stand-in for the host API (NeoForge), written from this mod's calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    private NeoForge() {}

    /** The game bus: gameplay events, shared by every mod. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
