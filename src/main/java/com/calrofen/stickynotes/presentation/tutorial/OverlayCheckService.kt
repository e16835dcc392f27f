/*
 * Polls the overlay (draw over other apps) permission on a background Timer every 500 ms while the
 * service runs. onStartCommand schedules the poll once, guarded by the polling flag. Each tick
 * asks BatteryOptimization.canDrawOverlays, and once it reports true the timer is cancelled and
 * the tutorial launch is posted to the main-thread handler. The remote config flag picks between
 * the new and legacy tutorial activity, and the service then stops itself. onDestroy cancels the
 * timer and drops any pending handler posts.
 */
package com.calrofen.stickynotes.presentation.tutorial

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.device.BatteryOptimization
import com.calrofen.stickynotes.data.config.remote.RemoteConfig
import java.util.Timer
import java.util.TimerTask

class OverlayCheckService : Service() {

  private lateinit var timer: Timer

  private lateinit var handler: android.os.Handler

  private val remoteConfig = RemoteConfig()

  /**
   * Stays true for the life of the service, so the task is scheduled on this Timer only once.
   */
  private var polling = false

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onCreate() {
    super.onCreate()
    timer = Timer()
    handler = android.os.Handler(Looper.getMainLooper())
  }

  override fun onDestroy() {
    super.onDestroy()
    timer.cancel()
    // A null token removes every pending post, including a queued openTutorial.
    handler.removeCallbacksAndMessages(null)
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // A repeated start (another tap on the overlay button) keeps the one poll already running.
    if (!polling) {
      polling = true
      startTimer()
    }
    return START_STICKY
  }

  private fun checkOverlayPermission() {
    val canDraw = BatteryOptimization.canDrawOverlays(this)

    if (canDraw) {
      // Stops further ticks, so the tutorial is opened at most once per timer.
      timer.cancel()
      // Ensure UI work (openTutorial) is executed on the main thread
      handler.post { openTutorial(this) }
    }
  }

  private fun openTutorial(context: OverlayCheckService) {
    if (context.remoteConfig.isNewTutorialEnabled()) {
      TutorialActivity.startFromPermission(context)
    } else {
      LegacyTutorialActivity.startFromPermissionScreen(context)
    }

    // Stops the service after the tutorial activity has been started.
    context.stopSelf()
  }

  private fun startTimer() {
    // Fixed-rate schedule: the first check runs at once (delay 0), then every 500 ms on the
    // Timer's own thread.
    timer.scheduleAtFixedRate(
        object : TimerTask() {
          override fun run() {
            checkOverlayPermission()
          }
        },
        0,
        500,
    )
  }
}
