/*
 * One shared Random behind a private constructor.
 */
package random;

import java.util.Random;

/**
 * Shared source of random numbers.
 */
public final class RandomSource {
    public static final RandomSource DEFAULT = new RandomSource();

    private final Random random = new Random();

    private RandomSource() {
    }

    /**
     * A value from 0 to Integer.MAX_VALUE - 65536, so a caller can add 65536 without overflow.
     */
    public int nextInt() {
        // The bound is exclusive, so the largest result is 2147418111, and adding 65536 to it
        // gives exactly Integer.MAX_VALUE.
        return random.nextInt(Integer.MAX_VALUE - 65535);
    }
}
