/*
 * Calls listener.onTimeout once, 2500 ms after start, through one CountDownTimer that is reused on
 * every start. The running flag turns true on start and false on cancel or finish. The 2000 ms
 * ticks do nothing. cancel, start and isRunning are synchronized on the instance.
 */
package app.floating.ui

import android.os.CountDownTimer

class AutoHideTimer(private val listener: TimeoutListener) {

    private var timer: CountDownTimer? = null
    private var running: Boolean = false

    init {
        createTimer()
    }

    private fun createTimer() {
        timer = object : CountDownTimer(2500L, 2000L) {
            override fun onFinish() {
                listener.onTimeout()
                running = false
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }
    }

    @Synchronized
    fun cancel() {
        timer?.cancel()
        running = false
    }

    @Synchronized
    fun isRunning(): Boolean = running

    @Synchronized
    fun start() {
        timer?.start()
        running = true
    }

    interface TimeoutListener {
        fun onTimeout()
    }
}
