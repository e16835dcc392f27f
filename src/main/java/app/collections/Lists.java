package app.collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Fixed lists from arrays (the theme's colour palettes). */
public final class Lists {

    private Lists() {
    }

    /** An unmodifiable list of the items, in their order. */
    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return Collections.unmodifiableList(Arrays.asList(items));
    }
}
