/*
 * Builds the toolbar widget, which puts four actions in one layout: add a note, schedule a note,
 * toggle note visibility and stick notes. Each action is wired to its own NoteIntents
 * PendingIntent. All four use the widget_toolbar request source and entry point, which sets them
 * apart from the widget_shortcut values used by the single-action widgets. The visibility label is
 * chosen from isFloatingEnabled at update time.
 */
package com.calrofen.stickynotes.widget.appwidget

import analytics.SettingsTypes
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.calrofen.stickynotes.R
import app.intent.NoteIntents
import com.calrofen.stickynotes.FloatingNotesApplication

class ToolbarWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach { appWidgetId ->
            val views = RemoteViews(
                context.packageName,
                R.layout.widget_toolbar
            ).apply {
                // Shared by all four buttons below, so changing either value changes the request
                // code and origin of every toolbar action.
                val requestSource = NoteIntents.RequestSource.widget_toolbar
                val entryPoint = SettingsTypes.NoteEntryPoint.widget_toolbar

                setOnClickPendingIntent(
                    R.id.addNoteButton,
                    NoteIntents.serviceAddNotePendingIntent(
                        context,
                        requestSource,
                        entryPoint
                    )
                )

                setOnClickPendingIntent(
                    R.id.addSchedule,
                    NoteIntents.scheduleNotePendingIntent(
                        context,
                        requestSource,
                        entryPoint
                    )
                )

                // Only this button depends on runtime state, and the label set below describes
                // what this toggle will do next.
                setOnClickPendingIntent(
                    R.id.showHideContainer,
                    NoteIntents.serviceToggleVisibilityPendingIntent(
                        context,
                        requestSource,
                        entryPoint
                    )
                )

                setOnClickPendingIntent(
                    R.id.stickNotesContainer,
                    NoteIntents.serviceStickNotesPendingIntent(
                        context,
                        requestSource,
                        entryPoint
                    )
                )


                // Enabled floating gives the open-eye icon with the hide label, and disabled gives
                // the closed-eye icon with the show label; in both cases the icon goes in the top
                // drawable slot.
                if ((context.applicationContext as FloatingNotesApplication).isFloatingEnabled()) {
                    setTextViewCompoundDrawables(R.id.textViewVisibility, 0, R.drawable.ic_widgets_eye_on, 0, 0)
                    setTextViewText(R.id.textViewVisibility, context.getString(R.string.widget_hide_notes))
                } else {
                    setTextViewCompoundDrawables(R.id.textViewVisibility, 0, R.drawable.ic_widgets_eye_off, 0, 0)
                    setTextViewText(R.id.textViewVisibility, context.getString(R.string.widget_show_notes))
                }

            }

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

    }
}
