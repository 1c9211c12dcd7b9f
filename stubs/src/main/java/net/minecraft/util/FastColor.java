// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.util;

/** Packed colour helpers. */
public final class FastColor {
    private FastColor() {}

    public static final class ARGB32 {
        private ARGB32() {}

        public static int alpha(int c) { return c >>> 24; }

        public static int red(int c) { return c >> 16 & 255; }

        public static int green(int c) { return c >> 8 & 255; }

        public static int blue(int c) { return c & 255; }

        public static int color(int a, int r, int g, int b) { return a << 24 | r << 16 | g << 8 | b; }

        /** Channel-wise linear blend from 'from' (t=0) to 'to' (t=1). */
        public static int lerp(float t, int from, int to) {
            return color(Math.round(Mth.lerp(t, alpha(from), alpha(to))), Math.round(Mth.lerp(t, red(from), red(to))),
                    Math.round(Mth.lerp(t, green(from), green(to))), Math.round(Mth.lerp(t, blue(from), blue(to))));
        }
    }
}
