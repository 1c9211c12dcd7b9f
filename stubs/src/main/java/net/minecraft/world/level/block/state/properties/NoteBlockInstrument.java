// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument { HARP, BASS, SNARE, HAT, BASEDRUM, BELL, FLUTE, CHIME, GUITAR, XYLOPHONE }
