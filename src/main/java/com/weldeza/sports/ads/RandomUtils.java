package com.weldeza.sports.ads;

import java.util.Random;

public final class RandomUtils {
    private static final Random random = new Random();

    private RandomUtils() {
    }

    /** A number from 0 up to, not including, bound. */
    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }

    /** A number from min up to, not including, max. */
    public static int between(int min, int max) {
        return min + random.nextInt(max - min);
    }
}
