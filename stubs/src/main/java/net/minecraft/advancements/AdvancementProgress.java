// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** One player's done criteria of one advancement. */
public class AdvancementProgress {
    private final List<List<String>> requirements;
    private final Set<String> done = new HashSet<>();

    public AdvancementProgress(List<List<String>> requirements) {
        this.requirements = requirements;
    }

    /** Marks the criterion done; false when it is not needed or was done already. */
    public boolean grantProgress(String criterion) {
        return requirements.stream().anyMatch(r -> r.contains(criterion)) && done.add(criterion);
    }

    /** Whether every requirement has a done criterion. */
    public boolean isDone() {
        return !requirements.isEmpty() && requirements.stream().allMatch(r -> r.stream().anyMatch(done::contains));
    }
}
