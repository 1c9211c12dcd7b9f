// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.util;

/** Math helpers. */
public final class Mth {
    private Mth() {}

    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180F;
    public static final float RAD_TO_DEG = 180F / PI;

    /**
     * These values are computed exactly, whereas Minecraft's Mth.sin and Mth.cos read a
     * precomputed table, so results can differ in the last digits.
     */
    public static float sin(float v) { return (float) Math.sin(v); }

    public static float cos(float v) { return (float) Math.cos(v); }

    public static float sqrt(float v) { return (float) Math.sqrt(v); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static int clamp(int v, int min, int max) { return v < min ? min : Math.min(v, max); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static float wrapDegrees(float deg) {
        float d = deg % 360F;
        if (d >= 180F) d -= 360F;
        if (d < -180F) d += 360F;
        return d;
    }

    public static double wrapDegrees(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    /** Moves current toward target by at most maxStep degrees, the short way round. */
    public static float approachDegrees(float current, float target, float maxStep) {
        float diff = wrapDegrees(target - current);
        return current + clamp(diff, -maxStep, maxStep);
    }
}
