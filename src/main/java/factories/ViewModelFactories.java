/*
 * Hands out a ViewModelFactoryMap.Builder over a key map and a component builder; no instances
 * exist.
 */
package factories;

import java.util.Map;

import builders.FragmentBuilder;

public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    public static ViewModelFactoryMap.Builder builder(Map keys, FragmentBuilder componentBuilder) {
        return new ViewModelFactoryMap.Builder(keys, componentBuilder);
    }
}
