/*
 * Gives every schedule-note widget instance one action: tapping scheduleNoteContainer fires
 * NoteIntents.scheduleNotePendingIntent, tagged with the widget_shortcut request source and entry
 * point.
 */
package com.calrofen.stickynotes.widget.appwidget

import analytics.SettingsTypes
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.calrofen.stickynotes.R
import app.intent.NoteIntents

class ScheduleNoteWidget: AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach { appWidgetId ->
            val views = RemoteViews(
                context.packageName,
                R.layout.widget_layout_schedule_note
            ).apply {

                setOnClickPendingIntent(
                    R.id.scheduleNoteContainer,
                    NoteIntents.scheduleNotePendingIntent(
                        context,
                        requestCode = NoteIntents.RequestSource.widget_shortcut,
                        origin = SettingsTypes.NoteEntryPoint.widget_shortcut
                    )
                )
            }

            // Each id gets freshly built views, but all of them carry the same shortcut request
            // code and origin.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
