package app.notes3

import android.content.Context

/**
 * Per-widget state kept in SharedPreferences: which widget ids have been seen (notes list widget)
 * and which note each editable note preview widget shows.
 */
class WidgetPreferences(context: Context) {

	private val preferences = context.getSharedPreferences("widget_preferences", Context.MODE_PRIVATE)

	fun isWidgetSaved(appWidgetId: Int): Boolean = preferences.getBoolean(savedKey(appWidgetId), false)

	fun saveWidget(appWidgetId: Int) {
		preferences.edit().putBoolean(savedKey(appWidgetId), true).apply()
	}

	/** Forgets everything stored for a widget that was removed from the home screen. */
	fun removeWidget(appWidgetId: Int) {
		preferences.edit().remove(savedKey(appWidgetId)).remove(noteKey(appWidgetId)).apply()
	}

	fun saveNoteId(appWidgetId: Int, noteId: Long) {
		preferences.edit().putLong(noteKey(appWidgetId), noteId).apply()
	}

	/** The note chosen for the widget, or -1 when none was chosen. */
	fun getNoteIdForWidget(appWidgetId: Int): Long = preferences.getLong(noteKey(appWidgetId), -1L)

	private fun savedKey(appWidgetId: Int) = "widget_saved_$appWidgetId"

	private fun noteKey(appWidgetId: Int) = "widget_note_$appWidgetId"
}
