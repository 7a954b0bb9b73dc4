package unnamed;

/**
 * Utility that builds a half-open range of integers.
 */
public final class RangeUtil {

    /**
     * Creates an array starting at <code>start</code> and ending at
     * <code>end - 1</code>. The code computes the number of values as
     * <code>end - start</code> and fills the array sequentially.
     * When the computed span equals zero the method returns <code>null</code>
     * instead of an empty array.
     */
    public static final int[] range(int start, int end) {
        int length = end - start;
        if (length == 0) {
            return null;
        }

        // When end is less than start, length is negative and the allocation throws
        // NegativeArraySizeException.
        int[] values = new int[length];
        for (int i = 0; i < values.length; i++) {
            values[i] = start + i;
        }
        return values;
    }
}
