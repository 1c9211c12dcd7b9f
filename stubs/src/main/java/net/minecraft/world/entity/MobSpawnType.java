// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, SPAWN_EGG, STRUCTURE, COMMAND, EVENT }
