// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.advancements;

/** The decoded conditions of one criterion. */
public interface CriterionTriggerInstance {}
