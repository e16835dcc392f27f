package managers;

import androidx.lifecycle.viewmodel.CreationExtras;

import components.ViewModelModule;

/**
 * Holds the view-model creation extras of the activity that the retained component belongs to,
 * from the activity's creation until its destruction.
 */
public final class ComponentLifecycleHandle implements ViewModelModule {
    private CreationExtras extras;

    ComponentLifecycleHandle(CreationExtras extras) {
        this.extras = extras;
    }

    /** True when no activity's extras are held, so the current activity should attach its own. */
    public boolean isReady() {
        return extras == null;
    }

    public void attach(CreationExtras extras) {
        this.extras = extras;
    }

    public void detach() {
        extras = null;
    }
}
