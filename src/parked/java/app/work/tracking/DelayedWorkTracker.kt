/*
 * Maps each token to its pending runnable under a lock, while scheduling and cancelling with the
 * scheduler happen outside that lock. The default delay is 90 minutes.
 */
package app.work.tracking

import app.state2.RunnableScheduler
import app.work.Launcher
import app.work.WorkToken
import java.util.concurrent.TimeUnit

// Keeps one delayed runnable per token; it hands the token to the launcher unless unscheduled first
class DelayedWorkTracker @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: Launcher,
    private val delayMs: Long = TimeUnit.MINUTES.toMillis(90),
) {

    private val lock = Any()
    private val runnables = LinkedHashMap<WorkToken, Runnable>()

    fun unschedule(token: WorkToken) {
        val r = synchronized(lock) {
            runnables.remove(token)
        }
        // Only a token still in the map has a runnable to cancel; unknown or already removed
        // tokens do nothing.
        if (r != null) {
            runnableScheduler.cancel(r)
        }
    }

    fun schedule(token: WorkToken) {
        val r = Runnable {
            startWork(token)
        }
        synchronized(lock) {
            runnables.put(token, r)
        }
        runnableScheduler.scheduleWithDelay(delayMs, r)
    }

    private fun startWork(token: WorkToken) {
        launcher.launch(token, 3)
    }
}
