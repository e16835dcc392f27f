package com.calrofen.stickynotes.widget.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import app.notes.background.NoteBackgroundMapper
import app.notes3.NoteRepository
import app.notes3.WidgetPreferences
import app.notes3.WidgetUtils
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.model.ChecklistItem
import settings.AppSettings
import settings.DeviceStorage
import kotlin.concurrent.thread

/**
 * Shows one note, chosen in EditableNotePreviewConfigActivity, as a list of rows (dates, text,
 * checklist items) served by EditableNotePreviewRemoteViewsService. Tapping a checklist row
 * toggles that item in the note; tapping any other row opens the note.
 */
class EditableNotePreviewWidgetProvider : AppWidgetProvider() {

  override fun onReceive(context: Context, intent: Intent) {
    super.onReceive(context, intent)
    if (intent.action != ACTION_ITEM_CLICK) return

    // -1 comes from rows shown while no note is chosen or the note can't be loaded.
    val noteId = intent.getLongExtra(EXTRA_NOTE_ID, -1L)
    if (noteId == -1L) return

    if (intent.getStringExtra(EXTRA_ACTION) == ACTION_TOGGLE_CHECKBOX) {
      val index = intent.getIntExtra(EXTRA_CHECKLIST_INDEX, -1)
      val appContext = context.applicationContext
      // The note is read and written off the main thread; goAsync keeps the receiver alive.
      val pendingResult = goAsync()
      thread {
        try {
          toggleChecklistItem(appContext, noteId, index)
        } finally {
          pendingResult.finish()
        }
      }
    } else {
      context.startActivity(WidgetNoteOpenerActivity.createIntent(context, noteId))
    }
  }

  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    for (appWidgetId in appWidgetIds) {
      updateWidget(context, appWidgetManager, appWidgetId)
    }
  }

  override fun onAppWidgetOptionsChanged(
      context: Context,
      appWidgetManager: AppWidgetManager,
      appWidgetId: Int,
      newOptions: Bundle
  ) {
    // A resize needs a background preview of the new size.
    updateWidget(context, appWidgetManager, appWidgetId)
    super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
  }

  override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    val preferences = WidgetPreferences(context)
    appWidgetIds.forEach { preferences.removeWidget(it) }
  }

  companion object {
    private const val ACTION_ITEM_CLICK =
        "com.calrofen.stickynotes.widget.appwidget.ACTION_PREVIEW_ITEM_CLICK"
    // Keys and value written by NoteListRemoteViewsFactory into each row's fill-in intent.
    private const val EXTRA_ACTION = "extra_action"
    private const val ACTION_TOGGLE_CHECKBOX = "action_toggle_checkbox"
    private const val EXTRA_NOTE_ID = "extra_note_id"
    private const val EXTRA_CHECKLIST_INDEX = "extra_checklist_index"

    /** Rebuilds every placed preview widget and makes each reload its rows. */
    fun updateAll(context: Context) {
      val appWidgetManager = AppWidgetManager.getInstance(context)
      val inUse = mutableSetOf<String>()
      for (appWidgetId in widgetIds(context, appWidgetManager)) {
        updateWidget(context, appWidgetManager, appWidgetId)?.let { inUse.add(it) }
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.previewList)
      }
      // Background previews no placed widget shows any more are removed.
      WidgetBackgroundImageProvider.deleteUnusedPreviews(context, inUse)
    }

    /** Rebuilds every placed preview widget, e.g. once a background preview has been rendered. */
    fun refresh(context: Context) {
      val appWidgetManager = AppWidgetManager.getInstance(context)
      for (appWidgetId in widgetIds(context, appWidgetManager)) {
        updateWidget(context, appWidgetManager, appWidgetId)
      }
    }

    /**
     * Builds the widget's views: the rows' adapter, their click template and the note's
     * background. Returns the name of the background preview file it uses, if any.
     */
    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int): String? {
      val views = RemoteViews(context.packageName, R.layout.widget_note_preview)

      val serviceIntent = Intent(context, EditableNotePreviewRemoteViewsService::class.java).apply {
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
      }
      // The widget id goes into the data URI so each widget gets its own adapter.
      serviceIntent.data = Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME))
      views.setRemoteAdapter(R.id.previewList, serviceIntent)

      // Mutable so the rows' fill-in intents can add the action, note id and checklist index.
      val template = PendingIntent.getBroadcast(
          context,
          appWidgetId,
          Intent(context, EditableNotePreviewWidgetProvider::class.java).apply {
            action = ACTION_ITEM_CLICK
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
          },
          PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
      )
      views.setPendingIntentTemplate(R.id.previewList, template)

      val previewFile = bindBackground(context, appWidgetManager, appWidgetId, views)

      WidgetUtils.safeUpdateWidget(appWidgetManager, appWidgetId, views, "note_preview")
      return previewFile
    }

    private fun bindBackground(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        views: RemoteViews
    ): String? {
      val noteId = WidgetPreferences(context).getNoteIdForWidget(appWidgetId)
      val note = if (noteId == -1L) null else NoteRepository(context).getNote(noteId)
      views.setViewVisibility(R.id.previewBackground, View.GONE)
      if (note == null) return null

      val mapper = NoteBackgroundMapper(context, AppSettings(context, DeviceStorage()), false)
      val solidColor = mapper.getSolidColorOrNull(note.backgroundId)
      if (solidColor != null) {
        views.setInt(R.id.previewRoot, "setBackgroundColor", solidColor)
        return null
      }

      // A pattern background is drawn from a preview rendered at the widget's size; until it
      // exists the render is requested and refresh() runs once it is written.
      val (width, height) = widgetSizePx(context, appWidgetManager, appWidgetId)
      val uri = WidgetBackgroundImageProvider.buildPreviewUri(context, note.backgroundId, width, height)
      if (uri != null) {
        views.setImageViewUri(R.id.previewBackground, uri)
        views.setViewVisibility(R.id.previewBackground, View.VISIBLE)
      } else {
        WidgetBackgroundImageProvider.requestSizedPreview(context, note.backgroundId, width, height)
      }
      return WidgetBackgroundImageProvider.previewFileNameFor(context, note.backgroundId, width, height)
    }

    /** The widget's largest size in pixels, from the options the host reports (in dp). */
    private fun widgetSizePx(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int): Pair<Int, Int> {
      val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
      val density = context.resources.displayMetrics.density
      val widthDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH).takeIf { it > 0 } ?: 250
      val heightDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT).takeIf { it > 0 } ?: 180
      return (widthDp * density).toInt() to (heightDp * density).toInt()
    }

    private fun widgetIds(context: Context, appWidgetManager: AppWidgetManager): IntArray =
        appWidgetManager.getAppWidgetIds(ComponentName(context, EditableNotePreviewWidgetProvider::class.java))

    /** Flips one checklist item of the note and saves it; the widgets then reload. */
    private fun toggleChecklistItem(context: Context, noteId: Long, index: Int) {
      val repository = NoteRepository(context)
      val note = repository.getNote(noteId) ?: return
      // A locked note shows no checklist rows, so a toggle for it is stale and ignored.
      if (note.isLocked) return
      val item = note.checklist?.items?.getOrNull(index) ?: return
      item.status =
          if (item.status == ChecklistItem.STATUS_CHECKED) ChecklistItem.STATUS_UNCHECKED
          else ChecklistItem.STATUS_CHECKED
      if (repository.updateNote(note)) {
        WidgetCoroutineScope.refreshWidgets(context)
      }
    }
  }
}
