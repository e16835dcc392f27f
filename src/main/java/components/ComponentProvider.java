package components;

import generated.GeneratedComponentHolder;

/** An activity that has its own component. */
public interface ComponentProvider extends GeneratedComponentHolder {
}
