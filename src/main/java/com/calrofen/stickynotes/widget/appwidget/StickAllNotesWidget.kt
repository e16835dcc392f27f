/*
 * Gives every instance a single button that fires the stick-notes service PendingIntent from
 * NoteIntents. The button uses the widget_shortcut request source and entry point, the same values
 * the other one-tap shortcut widgets use.
 */
package com.calrofen.stickynotes.widget.appwidget

import analytics.SettingsTypes
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.calrofen.stickynotes.R
import app.intent.NoteIntents

class StickAllNotesWidget : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach { appWidgetId ->
            val views = RemoteViews(
                context.packageName,
                R.layout.widget_layout_stick_all_notes
            ).apply {

                setOnClickPendingIntent(R.id.stickAllNotesContainer, NoteIntents.serviceStickNotesPendingIntent(
                    context,
                    requestCode = NoteIntents.RequestSource.widget_shortcut,
                    origin = SettingsTypes.NoteEntryPoint.widget_shortcut
                ))

            }

            // The layout holds no state, so each update just reapplies the same click target to
            // the id.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

    }
}
