package com.calrofen.stickynotes.widget.appwidget

import android.content.Intent
import android.widget.RemoteViewsService
import app.notes3.NoteListRemoteViewsFactory

/** Serves the rows of an EditableNotePreviewWidgetProvider widget: the parts of its chosen note. */
class EditableNotePreviewRemoteViewsService : RemoteViewsService() {
  override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
      NoteListRemoteViewsFactory(applicationContext, intent)
}
