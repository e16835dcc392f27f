package builders;

import androidx.lifecycle.SavedStateHandle;

import injection.ActivityRetainedComponentBase;
import viewmodel.ViewModelSavedState;

/** Builds the component that one view model is created in. */
public interface FragmentBuilder {
    FragmentBuilder storeOwner(SavedStateHandle storeOwner);

    FragmentBuilder savedState(ViewModelSavedState savedState);

    ActivityRetainedComponentBase build();
}
