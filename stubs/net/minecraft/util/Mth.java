package net.minecraft.util;

/** Stand-in for the game's math helpers that the mod calls. */
public class Mth {
    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static float lengthSquared(float x, float y, float z) {
        return x * x + y * y + z * z;
    }
}
