/*
 * Returns immutable single-entry or empty maps from Collections, so callers cannot add to or
 * change them.
 */
package collections;

import java.util.Collections;
import java.util.Map;

/** Fixed-size maps for the component graph. */
public final class SizeModifiers {
    private SizeModifiers() {
    }

    public static <K, V> Map<K, V> of(K key, V value) {
        return Collections.singletonMap(key, value);
    }

    public static <K, V> Map<K, V> empty() {
        return Collections.emptyMap();
    }
}
