/*
 * Runs actions on the main thread. It runs them at once when already there, and otherwise posts
 * them to a main-looper Handler created on first use.
 */
package ads.init

import android.os.Handler
import android.os.Looper

/**
 * Allows running actions on the main thread using a lazily initialized handler.
 */
object MainThreadDispatcher {
    private val mainHandler = lazy { createMainHandler() }

    private val handler: Handler
        get() = mainHandler.value

    private fun createMainHandler(): Handler = Handler(Looper.getMainLooper())

    private fun runAction(action: () -> Unit) {
        action()
    }

    fun runOnMain(action: () -> Unit) {
        // Comparing loopers lets main-thread callers run the action synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            handler.post { runAction(action) }
        }
    }
}
