package app.floating;

import android.app.Service;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A service that hosts floating windows: attachWindow creates the window's views with this
 * service as context, configuration changes are passed on to every attached window, and the
 * windows are detached when the service is destroyed.
 */
public abstract class BaseService extends Service {

    private final List<FloatingWindow> windows = new ArrayList<>();

    /** If creating the window's views fails, the views already added are removed and the error is rethrown. */
    protected void attachWindow(FloatingWindow window) {
        try {
            window.onCreate(this);
        } catch (RuntimeException e) {
            window.onDestroy();
            throw e;
        }
        windows.add(window);
    }

    protected void detachWindow(FloatingWindow window) {
        windows.remove(window);
        window.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (FloatingWindow window : new ArrayList<>(windows)) {
            window.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        for (FloatingWindow window : new ArrayList<>(windows)) {
            detachWindow(window);
        }
        super.onDestroy();
    }
}
