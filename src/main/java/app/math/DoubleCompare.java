/*
 * Orders a double against a long, or two doubles, returning -1, 0 or 1, with NaN sorted first.
 */
package app.math;

public abstract class DoubleCompare {
    // NaN orders below every long.
    public static int compareDoubleToLong(double value, long other) {
        if (Double.isNaN(value)) {
            return -1;
        }
        // These bounds are -2^63 and 2^63, so values outside the long range are settled before the
        // cast.
        if (value < -9.223372036854776E18d) {
            return -1;
        }
        if (value >= 9.223372036854776E18d) {
            return 1;
        }
        // The cast truncates toward zero, and on a tie the fractional part decides: 2.5 against 2
        // ties at 2, then compareDoubles gives 1.
        int compare = Long.compare((long) value, other);
        if (compare != 0) {
            return compare;
        }
        return compareDoubles(value, other);
    }

    // NaN orders below every other value.
    public static int compareDoubles(double left, double right) {
        if (left < right) {
            return -1;
        }
        if (left > right) {
            return 1;
        }
        if (left == right) {
            return 0;
        }
        // Reached only when at least one side is NaN.
        if (!Double.isNaN(right)) {
            return -1;
        }
        if (!Double.isNaN(left)) {
            return 1;
        }
        return 0;
    }
}
