package viewmodel;

/** Lifecycle of a scope kept for a view model, cleared when its component goes. */
public class ViewModelSavedState {

    /** Nothing in the app listens for the scope's end, so clearing has nothing to run. */
    public void dispatchOnCleared() {
    }
}
