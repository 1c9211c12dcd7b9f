// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.advancements.critereon;

/** The conditions a criterion puts on its player. The stand-in makes none: it reads no "player" conditions (see EntityPredicate). */
public final class ContextAwarePredicate {
    private ContextAwarePredicate() {}
}
