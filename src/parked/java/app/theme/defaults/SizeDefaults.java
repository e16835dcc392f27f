/*
 * Wraps createDefaultSize in a LazyValue via LazyValues.of, and getDefaultSize returns that same
 * LazyValue to every caller.
 */
package app.theme.defaults;

import app.lazy.LazyValue;
import app.lazy.LazyValues;

public abstract class SizeDefaults {
    private static final LazyValue DEFAULT_SIZE = LazyValues.of(() -> createDefaultSize());

    private static final Size createDefaultSize() {
        return new Size(0L, 0.0f, 3, null);
    }

    public static final LazyValue getDefaultSize() {
        return DEFAULT_SIZE;
    }
}
