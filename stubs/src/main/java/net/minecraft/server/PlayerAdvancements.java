// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** One player's advancement progress (kept for the session only). */
public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Consumer<Component> announce;
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerAdvancementManager manager, ServerPlayer player, Consumer<Component> announce) {
        this.player = player;
        this.announce = announce;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder a) {
        return progress.computeIfAbsent(a.id(), id -> new AdvancementProgress(a.value().requirements()));
    }

    /** Marks the criterion done; announces the advancement in chat when this completes it and its display says so. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        AdvancementProgress p = getOrStartProgress(advancement);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        if (!wasDone && p.isDone()) {
            advancement.value().display().filter(d -> d.announceToChat()).ifPresent(d -> announce.accept(Component.empty()
                    .append(player.getName()).append(" has made the advancement [").append(d.title()).append("]")));
        }
        return true;
    }
}
