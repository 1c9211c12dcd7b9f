// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

/** A vibration-causing event; only named here. */
public record GameEvent(String name) {
    public static final Holder<GameEvent> BLOCK_OPEN = Holder.direct(new GameEvent("block_open"));
    public static final Holder<GameEvent> BLOCK_DESTROY = Holder.direct(new GameEvent("block_destroy"));
}
