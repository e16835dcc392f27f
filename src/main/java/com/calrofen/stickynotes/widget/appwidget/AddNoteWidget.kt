/*
 * Home screen widget that, for each widget instance being updated, builds a RemoteViews from the
 * add-note layout. It binds the addNoteWidget view's click to a pending intent from NoteIntents,
 * tagged with the widget shortcut request source and entry point. It then pushes the views to that
 * instance.
 */
package com.calrofen.stickynotes.widget.appwidget

import analytics.SettingsTypes
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.calrofen.stickynotes.R
import app.intent.NoteIntents

/** Simple home screen widget shortcut to quickly add a note. */
class AddNoteWidget : AppWidgetProvider() {

  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    // An empty ID array updates nothing.
    for (appWidgetId in appWidgetIds) {
      val views = RemoteViews(context.packageName, R.layout.widget_add_note_custom)
      views.setOnClickPendingIntent(
          R.id.addNoteWidget,
          NoteIntents.dummyAddNotePendingIntent(
              context,
              NoteIntents.RequestSource.widget_shortcut,
              SettingsTypes.NoteEntryPoint.widget_shortcut,
          ),
      )
      appWidgetManager.updateAppWidget(appWidgetId, views)
    }
  }
}
