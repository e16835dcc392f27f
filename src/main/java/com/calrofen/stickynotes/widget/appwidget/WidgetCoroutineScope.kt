/*
 * Refreshes every home-screen widget of the app, debouncing bursts of requests. All requests share
 * one IO-dispatcher scope and one pending job. refreshWidgets cancels any job still waiting and
 * launches a new one. After 300 ms that job calls updateAllWidgets. It sends an update broadcast
 * to five providers, each carrying that provider's current widget ids, and then calls the refresh
 * methods of two other providers directly.
 */
package com.calrofen.stickynotes.widget.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal abstract class WidgetCoroutineScope {
  companion object {

    /**
     * SupervisorJob keeps one failed child job from cancelling the scope, so later refresh
     * requests can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun updateAllWidgets(context: Context) {
      sendUpdateBroadcast(context, ToolbarWidgetProvider::class.java)
      sendUpdateBroadcast(context, AddNoteWidget::class.java)
      sendUpdateBroadcast(context, NotesVisibilityWidget::class.java)
      sendUpdateBroadcast(context, ScheduleNoteWidget::class.java)
      sendUpdateBroadcast(context, StickAllNotesWidget::class.java)
      NotesListWidgetProvider.notifyAllWidgets(context)
      EditableNotePreviewWidgetProvider.updateAll(context)
    }

    /**
     * Sends the standard update broadcast to one provider class, listing every widget id currently
     * bound to it. With no placed widgets the id array is empty.
     */
    private fun sendUpdateBroadcast(context: Context, widgetClass: Class<*>) {
      val componentName = ComponentName(context, widgetClass)
      val appWidgetManager = AppWidgetManager.getInstance(context)
      val intent = Intent(context, widgetClass).apply {
        action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_IDS,
            appWidgetManager.getAppWidgetIds(componentName)
        )
      }
      context.sendBroadcast(intent)
    }

    /**
     * Job still waiting in its delay. It is read and replaced only inside the synchronized
     * refreshWidgets.
     */
    private var job: Job? = null

    // Debounces refresh requests: a new request cancels the pending one
    @Synchronized
    fun refreshWidgets(context: Context) {
      // Only the application context is captured by the delayed job, not the caller's context.
      val appContext = context.applicationContext
      job?.cancel()
      job = scope.launch {
        // Example: three calls 100 ms apart cancel the first two jobs, so one update runs 300 ms
        // after the last call.
        delay(300)
        updateAllWidgets(appContext)
      }
    }

    /** The name most callers (NotesService, FloatingNotesWindow) use for [refreshWidgets]. */
    fun updateWidgets(context: Context) = refreshWidgets(context)
  }
}
