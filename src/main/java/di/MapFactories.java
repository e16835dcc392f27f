package di;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Read-only copies of the maps the component graph hands out. */
public final class MapFactories {
    private MapFactories() {
    }

    public static <K, V> Map<K, V> build(Map<K, V> entries) {
        return Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }
}
