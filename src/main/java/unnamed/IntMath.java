/*
 * Static integer helpers for sign, floor modulo, min and max, clamping to 0..maxValue, integer
 * square root, sum of squares and bit length.
 */
package unnamed;

public final class IntMath {

    public static final int abs(int value) {
        int result = value;
        if (value < 0) {
            result = -value;
        }

        return result;
    }

    public static final int floorMod(int value, int divisor) {
        int result;
        // Java's % keeps the dividend's sign, so a negative remainder is moved up by divisor, e.g.
        // floorMod(-7, 3) gives -1 + 3 = 2.
        if ((result = value % divisor) < 0) {
            return result + divisor;
        }

        return result;
    }

    public static final int min(int a, int b) {
        int result = a;
        if (a >= b) {
            result = b;
        }

        return result;
    }

    public static final int max(int a, int b) {
        int result = a;
        if (a <= b) {
            result = b;
        }

        return result;
    }

    public static final int clamp(int value, int maxValue) {
        if (value < 0) {
            return 0;
        } else {
            return value > maxValue ? maxValue : value;
        }
    }

    public static final int clampToRange(int value, int maxValue) {
        if (value < 0) {
            return 0;
        } else {
            return value > maxValue ? maxValue : value;
        }
    }

    public static int sqrt(int value) {
        if (value <= 0) {
            return 0;
        } else {
            // Newton iteration for the floor square root; it stops when the guess holds or rises
            // by one and returns the lower, e.g. 10 gives 5, then 3, then 3, returning 3.
            int guess = value + 1 >> 1;
            // Below 92679 the first guess is at most 46339, so guess * guess + value stays within
            // int; larger inputs multiply in long.
            if (value < 92679) {
                int prev;
                do {
                    prev = guess;
                    guess = (guess * guess + value) / (prev << 1);
                } while (prev != guess && prev + 1 != guess);

                return prev;
            } else {
                int prev;
                do {
                    prev = guess;
                    guess = (int)(((long)guess * prev + value) / (prev << 1));
                } while (prev != guess && prev + 1 != guess);

                return prev;
            }
        }
    }

    public static int sumOfSquares(int a, int b) {
        return a * a + b * b;
    }

    /**
     * Bits needed to write value, e.g. 5 needs 3 and 0 needs none.
     */
    public static int bitLength(int value) {
        int bits = 0;
        // The unsigned shift brings in zeros, so any negative value gives 32.
        for (; value != 0; value >>>= 1) {
            bits++;
        }

        return bits;
    }
}
