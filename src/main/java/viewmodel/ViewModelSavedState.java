package viewmodel;

import java.util.ArrayList;
import java.util.List;

/** Lifecycle of a scope kept for a view model: its listeners run once when the scope is cleared. */
public class ViewModelSavedState {
    private final List<Runnable> onClearedListeners = new ArrayList<>();
    private boolean cleared;

    public synchronized void addOnClearedListener(Runnable listener) {
        if (cleared) {
            throw new IllegalStateException("Already cleared");
        }
        onClearedListeners.add(listener);
    }

    public void dispatchOnCleared() {
        List<Runnable> listeners;
        synchronized (this) {
            if (cleared) {
                return;
            }
            cleared = true;
            listeners = new ArrayList<>(onClearedListeners);
            onClearedListeners.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
