/*
 * Delegates every draw to a seeded java.util.Random.
 */
package net.minecraft.util;

import java.util.Random;

/** Stand-in for the game's random source, over java.util.Random. */
public class RandomSource {
    private final Random random;

    private RandomSource(long seed) {
        random = new Random(seed);
    }

    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }

    public float nextFloat() {
        return random.nextFloat();
    }

    public double nextDouble() {
        return random.nextDouble();
    }
}
