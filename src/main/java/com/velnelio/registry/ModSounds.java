/*
 * Registers every sound event under the "velnelio" namespace and keeps the list of their names.
 * Each static holder field is filled through register, which records the name in NAMES and queues
 * a supplier on SOUNDS. Static initializers run top to bottom, so NAMES must be declared before
 * the first holder field, and ALL_NAMES lists the names in field order. A holder only resolves to
 * a SoundEvent once SOUNDS has registered its entries with the game.
 */
package com.velnelio.registry;

import com.velnelio.VelneLio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's sounds. */
public final class ModSounds {
    private ModSounds() {}

    /**
     * Holds the deferred sound suppliers; nothing is created until the game's sound registry event
     * runs them.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "velnelio");

    /**
     * Must stay above every register call: a holder field declared before this line would run
     * register while NAMES is still null and fail during class initialization.
     */
    private static final List<String> NAMES = new ArrayList<>();

    /** Every sound this mod declares, in registration order. */
    public static final List<String> ALL_NAMES =
            Collections.unmodifiableList(NAMES);

    /**
     * Records the name before queuing it, so ALL_NAMES and SOUNDS hold the same entries in the
     * same order; for example, jekyll.greet is index 0.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        NAMES.add(name);
        // A variable-range event has a hearing distance that scales with the volume it is played
        // at, so louder plays carry farther; the id comes from VelneLio.id applied to the same
        // name.
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(VelneLio.id(name)));
    }

    // Jekyll
    public static final DeferredHolder<SoundEvent, SoundEvent> JEKYLL_GREET = register("jekyll.greet");
    /**
     * Each registered name is the string passed here, not the field name, so lookups by name must
     * use "jekyll.idle".
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> JEKYLL_IDLE = register("jekyll.idle");
    public static final DeferredHolder<SoundEvent, SoundEvent> JEKYLL_TRADE = register("jekyll.trade");
    public static final DeferredHolder<SoundEvent, SoundEvent> JEKYLL_REFUSE = register("jekyll.refuse");
    public static final DeferredHolder<SoundEvent, SoundEvent> JEKYLL_COUGH = register("jekyll.cough");
    public static final DeferredHolder<SoundEvent, SoundEvent> JEKYLL_GROAN = register("jekyll.groan");
    public static final DeferredHolder<SoundEvent, SoundEvent> JEKYLL_GASP = register("jekyll.gasp");
    // Transformation
    public static final DeferredHolder<SoundEvent, SoundEvent> TRANSFORM_POUR = register("transform.pour");
    public static final DeferredHolder<SoundEvent, SoundEvent> TRANSFORM_DRINK = register("transform.drink");
    public static final DeferredHolder<SoundEvent, SoundEvent> TRANSFORM_HEARTBEAT = register("transform.heartbeat");
    public static final DeferredHolder<SoundEvent, SoundEvent> TRANSFORM_CRACK = register("transform.crack");
    public static final DeferredHolder<SoundEvent, SoundEvent> TRANSFORM_AGONY = register("transform.agony");
    public static final DeferredHolder<SoundEvent, SoundEvent> TRANSFORM_EMERGE = register("transform.emerge");
    // Hyde
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDE_AMBIENT = register("hyde.ambient");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDE_ROAR = register("hyde.roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDE_HURT = register("hyde.hurt");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDE_DEATH = register("hyde.death");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDE_STEP = register("hyde.step");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDE_SWING = register("hyde.swing");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDE_SLAM = register("hyde.slam");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDE_CHARGE = register("hyde.charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDE_IMPACT = register("hyde.impact");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDE_THROW = register("hyde.throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDE_LAUGH = register("hyde.laugh");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDE_RELAPSE = register("hyde.relapse");
    // Blocks and items
    public static final DeferredHolder<SoundEvent, SoundEvent> BOOKCASE_SLIDE = register("block.secret_bookcase.slide");
    /**
     * Block sounds carry a block. prefix that names the block, so BOOKCASE_SLIDE is registered as
     * block.secret_bookcase.slide.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CANDLESTICK_TWIST = register("block.candlestick.twist");
    public static final DeferredHolder<SoundEvent, SoundEvent> DOOR_UNLOCK = register("block.laboratory_door.unlock");
    /**
     * Unlike DOOR_UNLOCK, this name uses the bare door prefix, not laboratory_door.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> DOOR_BURST = register("block.door.burst");
    public static final DeferredHolder<SoundEvent, SoundEvent> CABINET_DRAWER = register("block.cabinet.drawer");
    public static final DeferredHolder<SoundEvent, SoundEvent> ALEMBIC_BUBBLE = register("block.alembic.bubble");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHANDELIER_CRASH = register("block.chandelier.crash");
    /**
     * Sits with the block sounds but carries an item. prefix.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SAL_VOLATILE_SNIFF = register("item.sal_volatile.sniff");
    // Ambient house one-shots
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_CREAK = register("ambient.house.creak");
    /**
     * The ambient names share the ambient.house. prefix.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_CLOCK = register("ambient.house.clock");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_FOOTSTEPS = register("ambient.house.footsteps");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_GLASS = register("ambient.house.glass");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_WEEPING = register("ambient.house.weeping");
    public static final DeferredHolder<SoundEvent, SoundEvent> AMBIENT_SCRATCHING = register("ambient.house.scratching");
}
