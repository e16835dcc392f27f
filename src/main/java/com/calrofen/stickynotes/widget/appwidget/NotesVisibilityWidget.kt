/*
 * Builds the show/hide widget. Every instance gets one tap target that sends the visibility-toggle
 * PendingIntent from NoteIntents, plus an icon and label chosen from the application's
 * isFloatingEnabled state. This code reads that state only inside onUpdate, so the label shows the
 * state as of the last update.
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

class NotesVisibilityWidget : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach { appWidgetId ->
            val views = RemoteViews(
                context.packageName,
                R.layout.widget_layout_notes_visibility
            ).apply {

                setOnClickPendingIntent(
                    R.id.toggleVisibilityContainer,
                    NoteIntents.serviceToggleVisibilityPendingIntent(
                        context,
                        requestCode = NoteIntents.RequestSource.widget_shortcut,
                        origin = SettingsTypes.NoteEntryPoint.widget_shortcut
                    )
                )

                // When floating notes are enabled, the widget offers to hide them with the
                // open-eye icon; otherwise it offers to show them with the closed-eye icon.
                if ((context.applicationContext as FloatingNotesApplication).isFloatingEnabled()) {
                    // The four drawable arguments are left, top, right and bottom, and 0 means
                    // none, so the icon sits above the text.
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
