package viewmodel;

/** Lifecycle of the component an activity keeps across configuration changes. */
public final class ViewModelFactory extends ViewModelSavedState {
}
