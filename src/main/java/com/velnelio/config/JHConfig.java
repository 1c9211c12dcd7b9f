/*
 * Builds the mod's common configuration spec in three sections (doctor, hyde, house). Each entry
 * carries a comment and a translation key under the shared prefix, and each numeric entry carries
 * a range. The shared builder is used only inside the static block, where every push is matched by
 * a pop before build produces COMMON_SPEC. Callers read the typed values through the fallback
 * helpers, which return the caller's default until the spec is loaded.
 */
package com.velnelio.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class JHConfig {
    private JHConfig() {}
    /**
     * Prefix for every translation key; e.g. P + "doctor" gives "velnelio.configuration.doctor".
     */
    private static final String P = "velnelio.configuration.";

    /**
     * Definitions land in whichever section was last pushed, so the order of calls in the static
     * block sets each value's path.
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();

    /**
     * Assigned once in the static block below; e.g. this one ends up at doctor.progressionSpeed.
     */
    public static final ModConfigSpec.DoubleValue PROGRESSION_SPEED;
    public static final ModConfigSpec.BooleanValue DIALOGUE_IN_CHAT;
    public static final ModConfigSpec.BooleanValue STAGE_DRESSING;

    public static final ModConfigSpec.DoubleValue HYDE_HEALTH;
    public static final ModConfigSpec.DoubleValue HYDE_DAMAGE;
    public static final ModConfigSpec.BooleanValue HYDE_SMASHES_FURNITURE;
    public static final ModConfigSpec.IntValue HYDE_RESET_SECONDS;

    public static final ModConfigSpec.BooleanValue AMBIENCE;
    public static final ModConfigSpec.IntValue AMBIENT_INTERVAL;

    static {
        // Opens the doctor section; the three entries that follow belong to it until the matching
        // pop.
        B.translation(P + "doctor").push("doctor");
        // Default 1.0, accepted range 0.1 to 10.0.
        PROGRESSION_SPEED = B.comment(
                        "Multiplier for the hidden experiment progress each trade with Dr. Jekyll adds.",
                        "1.0 = about 30-40 trades from the first visit to the night of the transformation. Higher is faster.")
                .translation(P + "progressionSpeed")
                .defineInRange("progressionSpeed", 1.0, 0.1, 10.0);
        DIALOGUE_IN_CHAT = B.comment(
                        "Dr. Jekyll's remarks (greetings, thanks, warnings) are shown in chat to the player he talks to.",
                        "The trading screen always shows his current line.")
                .translation(P + "dialogueInChat")
                .define("dialogueInChat", true);
        STAGE_DRESSING = B.comment(
                        "As the experiment advances, the doctor's house changes: claw marks, spilled draught, broken glass,",
                        "guttering lamps. Only affects marked spots inside his house that are still empty.")
                .translation(P + "stageDressing")
                .define("stageDressing", true);
        B.pop();

        // Each section sets its translation key before push, so the key names the section rather
        // than an entry.
        B.translation(P + "hyde").push("hyde");
        HYDE_HEALTH = B.comment("Maximum health of Mr. Hyde.")
                .translation(P + "hydeHealth")
                .defineInRange("hydeHealth", 260.0, 40.0, 4000.0);
        HYDE_DAMAGE = B.comment("Multiplier for the damage of all of Mr. Hyde's attacks (difficulty still scales it as usual).")
                .translation(P + "hydeDamage")
                .defineInRange("hydeDamage", 1.0, 0.1, 10.0);
        HYDE_SMASHES_FURNITURE = B.comment(
                        "Mr. Hyde's charge smashes light furniture, glass panes, candles and pots in his way, and he bursts",
                        "wooden doors open (also needs the mobGriefing game rule). Without it he still opens doors.")
                .translation(P + "hydeSmashesFurniture")
                .define("hydeSmashesFurniture", true);
        // Integer seconds, default 60, range 10 to 3600.
        HYDE_RESET_SECONDS = B.comment(
                        "Seconds without any player within 48 blocks before Mr. Hyde goes back into the house and recovers",
                        "his health (the fight resets; he stays Hyde).")
                .translation(P + "hydeResetSeconds")
                .defineInRange("hydeResetSeconds", 60, 10, 3600);
        B.pop();

        B.translation(P + "house").push("house");
        AMBIENCE = B.comment("Play the house's ambience (creaks, a clock, glass in the laboratory and, later, worse) to players inside it.")
                .translation(P + "ambience")
                .define("ambience", true);
        AMBIENT_INTERVAL = B.comment("Average seconds between ambient sounds for a player inside the doctor's house.")
                .translation(P + "ambientInterval")
                .defineInRange("ambientInterval", 40, 10, 600);
        B.pop();

        // Built only after every section is popped, so the spec holds all three sections.
        COMMON_SPEC = B.build();
    }

    /**
     * Assigned by the static block above; Java allows that simple-name assignment before the
     * declaration.
     */
    public static final ModConfigSpec COMMON_SPEC;

    // Safe reads: fall back to the given default while the spec isn't loaded.
    public static boolean bool(ModConfigSpec.BooleanValue v, boolean d) {
        // Before the config is loaded this returns d; e.g. bool(AMBIENCE, true) gives true at that
        // point, whatever the file says.
        return COMMON_SPEC.isLoaded() ? v.get() : d;
    }

    public static int integer(ModConfigSpec.IntValue v, int d) {
        return COMMON_SPEC.isLoaded() ? v.get() : d;
    }

    /**
     * Same fallback for doubles; the debris damage reads hydeDamage through this with a default of
     * 1.0.
     */
    public static double decimal(ModConfigSpec.DoubleValue v, double d) {
        return COMMON_SPEC.isLoaded() ? v.get() : d;
    }
}
