// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.advancements;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** An advancement: its parent, display, criteria, and which criteria it needs (one of each inner list). */
public record Advancement(Optional<ResourceLocation> parent, Optional<Display> display,
        Map<String, Criterion<?>> criteria, List<List<String>> requirements) {
    /** The shown part that matters here: the title and whether completing it is told in chat. */
    public record Display(Component title, boolean announceToChat) {}
}
