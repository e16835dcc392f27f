package app.floating.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer on the main thread: onSlideTimeout runs 2.5 s after start unless cancel comes
 * first. Starting again while running restarts the wait.
 */
public class AutoStackTimer {

    static final long TIMEOUT_MS = 2500L;

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::onTimeout;
    private boolean running;

    public AutoStackTimer(Listener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
        running = true;
    }

    public synchronized void cancel() {
        handler.removeCallbacks(timeout);
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    private void onTimeout() {
        synchronized (this) {
            running = false;
        }
        listener.onSlideTimeout();
    }

    public interface Listener {
        void onSlideTimeout();
    }
}
