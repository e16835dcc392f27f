/*
 * Wraps createDefaultStroke in a LazyValue via LazyValues.of, and getDefaultStroke hands that
 * single LazyValue to every caller.
 */
package app.theme.defaults;

import app.lazy.LazyValue;
import app.lazy.LazyValues;

public abstract class StrokeDefaults {
    private static final LazyValue DEFAULT_STROKE = LazyValues.of(() -> createDefaultStroke());

    private static final Stroke createDefaultStroke() {
        return new Stroke(0L, 1, null);
    }

    public static final LazyValue getDefaultStroke() {
        return DEFAULT_STROKE;
    }
}
