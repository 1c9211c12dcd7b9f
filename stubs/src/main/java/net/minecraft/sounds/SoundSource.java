// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.sounds;

public enum SoundSource { MASTER, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, BLOCKS }
