package components;

import viewmodel.ViewModelFactory;

/** Provides the lifecycle of an activity's retained component. */
public final class ViewModelStateProvider {
    private ViewModelStateProvider() {
    }

    public static ViewModelFactory provide() {
        return new ViewModelFactory();
    }
}
