/*
 * Helpers for float values and packed colors. A NaN value is replaced by the fallback's result.
 * withAlpha returns the color unchanged for a NaN alpha or one at or above 1, and otherwise scales
 * its existing alpha, e.g. 0.8 times 0.5 gives 0.4.
 */
package ui.layout;

import functions.Callback;
import graphics.PackedColor;

public abstract class ColorValues {
    private static final float floatOrDefault(float value, Callback fallback) {
        return Float.isNaN(value) ? ((Number) fallback.invoke()).floatValue() : value;
    }

    public static final float valueOrDefault(float value, Callback fallback) {
        return floatOrDefault(value, fallback);
    }

    public static final long withAlpha(long color, float alpha) {
        return (Float.isNaN(alpha) || alpha >= 1.0f) ? color : PackedColor.copyWithDefaults(color, PackedColor.getAlpha(color) * alpha, 0.0f, 0.0f, 0.0f, 14, null);
    }
}
