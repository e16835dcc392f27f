package com.calrofen.stickynotes.widget.appwidget

import android.content.Intent
import android.widget.RemoteViewsService

/** Serves the rows of NotesListWidgetProvider's list: one row per active note. */
class NotesListRemoteViewsService : RemoteViewsService() {
  override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
      WidgetRemoteViewsFactory(applicationContext)
}
