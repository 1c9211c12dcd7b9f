// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.SoundType;

/** What a family of doors, trapdoors, plates and buttons does and sounds like. */
public record BlockSetType(String name, boolean canOpenByHand, boolean canOpenByWindCharge, boolean canButtonBeActivatedByArrows,
                           PressurePlateSensitivity pressurePlateSensitivity, SoundType soundType,
                           SoundEvent doorClose, SoundEvent doorOpen, SoundEvent trapdoorClose, SoundEvent trapdoorOpen,
                           SoundEvent pressurePlateClickOff, SoundEvent pressurePlateClickOn,
                           SoundEvent buttonClickOff, SoundEvent buttonClickOn) {
    public static final BlockSetType DARK_OAK = register(wooden("dark_oak"));
    public static final BlockSetType SPRUCE = register(wooden("spruce"));

    /** Nothing looks set types up by name here, so registering just hands the type back. */
    public static BlockSetType register(BlockSetType type) { return type; }

    private static BlockSetType wooden(String name) {
        return new BlockSetType(name, true, true, true, PressurePlateSensitivity.EVERYTHING, SoundType.WOOD,
                SoundEvents.WOODEN_DOOR_CLOSE, SoundEvents.WOODEN_DOOR_OPEN, SoundEvents.WOODEN_TRAPDOOR_CLOSE,
                SoundEvents.WOODEN_TRAPDOOR_OPEN, SoundEvents.WOODEN_PRESSURE_PLATE_CLICK_OFF,
                SoundEvents.WOODEN_PRESSURE_PLATE_CLICK_ON, SoundEvents.WOODEN_BUTTON_CLICK_OFF, SoundEvents.WOODEN_BUTTON_CLICK_ON);
    }

    public enum PressurePlateSensitivity { EVERYTHING, MOBS }
}
