// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.advancements;

/** One criterion of an advancement: its trigger and decoded conditions. */
public record Criterion<T extends CriterionTriggerInstance>(CriterionTrigger<T> trigger, T triggerInstance) {}
