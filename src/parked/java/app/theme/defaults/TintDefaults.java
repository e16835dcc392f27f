/*
 * Wraps createDefaultTint in a LazyValue via LazyValues.of, and getDefaultTint returns that same
 * LazyValue to every caller.
 */
package app.theme.defaults;

import app.lazy.LazyValue;
import app.lazy.LazyValues;

public abstract class TintDefaults {
    private static final LazyValue DEFAULT_TINT = LazyValues.of(() -> createDefaultTint());

    private static final Tint createDefaultTint() {
        return new Tint(0L, 0L, 0L, 7, null);
    }

    public static final LazyValue getDefaultTint() {
        return DEFAULT_TINT;
    }
}
