package com.velnelio.entity;

/** Mr. Hyde's actions, each with its length, the tick its blow lands and whether he is invulnerable
 *  during it. */
public enum HydeAction {
    /**
     * of(int) looks up by position, so inserting or reordering constants changes what a stored
     * ordinal means.
     */
    NONE(0, 0, false),
    HAYMAKER(26, 11, false),
    HAYMAKER_BACKHAND(24, 9, false),
    SEIZE(36, 8, false),
    SLAM(42, 18, false),
    /**
     * The windup's blow tick equals its length, so it lands on the last tick.
     */
    CHARGE_WINDUP(16, 16, false),
    CHARGE(30, 0, false),
    ROAR(36, 10, false),
    THROW(34, 20, false),     // hurls a chunk of debris
    STUNNED(56, 0, false),
    RELAPSE(50, 0, false),
    RAGE(40, 20, true),
    EMERGE(54, 32, true);

    public final int length;
    public final int hit;          // tick within the action when the blow lands
    public final boolean invulnerable;

    HydeAction(int length, int hit, boolean invulnerable) {
        this.length = length;
        this.hit = hit;
        this.invulnerable = invulnerable;
    }

    public static HydeAction of(int ordinal) {
        HydeAction[] v = values();
        // An ordinal out of range yields NONE instead of throwing.
        return ordinal >= 0 && ordinal < v.length ? v[ordinal] : NONE;
    }

    public boolean rooted() {
        // Every action except NONE and CHARGE roots Hyde in place.
        return this != NONE && this != CHARGE;
    }
}
