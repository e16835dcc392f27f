/*
 * Builds the rows of a home-screen widget's list for the single note bound to that widget. The
 * widget id is read once from the intent. onCreate and onDataSetChanged both call loadItems, which
 * looks up the bound note and turns it into a list of row descriptions. getViewAt then turns each
 * description into RemoteViews, takes its colors from the note's background id, and attaches a
 * click fill-in intent. items and currentNote are shared between loading and rendering, and
 * onDestroy resets both.
 */
package app.notes3

import app.notes.background.ColorPalette
import app.notes.background.NoteBackgroundMapper
import settings.AppSettings
import settings.DeviceStorage
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.model.ChecklistItem
import com.calrofen.stickynotes.data.model.Note
import scheduler.Schedule
import java.time.ZonedDateTime

// RemoteViewsFactory for a note widget's list: one row per text, checklist item or date chips of the widget's note.
class NoteListRemoteViewsFactory(
	private val context: Context,
	intent: Intent
) : RemoteViewsService.RemoteViewsFactory {

	// Row types shown by the widget list.
	sealed class ListItemContent {
		data class ChecklistItemContent(val text: String, val isChecked: Boolean, val originalIndex: Int) : ListItemContent()
		/**
		 * Either date can be null, but loadItems only adds this row when at least one is set; an
		 * expired flag matters only when its date is present.
		 */
		data class ChipsContent(val reminderDate: String?, val reminderExpired: Boolean, val scheduleDate: String?, val scheduleExpired: Boolean) : ListItemContent()
		object EmptyContent : ListItemContent()
		object StatusContent : ListItemContent()
		data class TextContent(val text: String) : ListItemContent()
	}

	// Internal state — assembled once in onCreate, rebuilt in onDataSetChanged.
	private var widgetId = 0
	private var items: List<ListItemContent> = emptyList()
	private var currentNote: Note? = null
	/**
	 * getNote returns null instead of throwing, and loadItems shows that null as the empty row.
	 */
	private val noteRepository = NoteRepository(context)
	private val widgetBindings = WidgetPreferences(context)
	/**
	 * Both are lazy, so settings and the color mapper are built only when a row is first rendered.
	 */
	private val userPreferences by lazy { AppSettings(context, DeviceStorage()) }
	private val themeColors by lazy { NoteBackgroundMapper(context, userPreferences, false) }

	init {
		widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
	}

	override fun onCreate() {
		loadItems()
	}

	override fun onDataSetChanged() {
		// Load with this process's identity instead of the remote caller's.
		val identity = Binder.clearCallingIdentity()
		// The finally block restores the caller identity even if loadItems throws.
		try {
			loadItems()
		} finally {
			Binder.restoreCallingIdentity(identity)
		}
	}

	override fun onDestroy() {
		items = emptyList()
		currentNote = null
	}

	override fun getCount(): Int = items.size

	override fun getViewAt(position: Int): RemoteViews {
		// A position past the current list gets a placeholder row instead of an index error.
		if (position >= items.size) {
			return buildPlaceholderViews()
		}
		val item = items[position]
		val views = RemoteViews(context.packageName, R.layout.widget_note_list_item)
		// When no note is loaded, as on the empty row, fixed resource colors are used instead of
		// themed ones.
		val textColor = currentNote?.let { themeColors.getThemedColorThree(it.backgroundId) } ?: context.getColor(R.color.widget_note_text)
		val emptyTextColor = currentNote?.let { themeColors.getThemedColorFour(it.backgroundId) } ?: context.getColor(R.color.widget_empty_text)
		val errorColor = currentNote?.let { themeColors.getThemedColorFive(it.backgroundId) } ?: context.getColor(R.color.widget_early_reminder_text)
		// Date views stay hidden unless a chips row shows them.
		views.setViewVisibility(R.id.widget_item_reminder, android.view.View.GONE)
		views.setViewVisibility(R.id.widget_item_schedule, android.view.View.GONE)
		when (item) {
			is ListItemContent.TextContent -> {
				views.setTextViewText(R.id.widget_item_text, item.text)
				views.setTextColor(R.id.widget_item_text, textColor)
				views.setTextViewTextSize(R.id.widget_item_text, TypedValue.COMPLEX_UNIT_SP, getTextSize())
				views.setViewVisibility(R.id.widget_item_text, android.view.View.VISIBLE)
				views.setViewVisibility(R.id.widget_item_icon, android.view.View.GONE)
			}
			is ListItemContent.ChecklistItemContent -> {
				// Falls back to background id 0 when there is no current note.
				val palette = ColorPalette(context, false, currentNote?.backgroundId ?: 0)
				val checkedColor = palette.getCheckedColor()
				val uncheckedColor = palette.getUncheckedColor()
				// A checked item is struck through along its whole length and drawn in the checked
				// color; an unchecked item keeps plain text.
				val displayText = if (item.isChecked) {
					SpannableString(item.text).also {
						it.setSpan(StrikethroughSpan(), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
					}
				} else {
					item.text
				}
				views.setTextViewText(R.id.widget_item_text, displayText)
				views.setTextColor(R.id.widget_item_text, if (item.isChecked) checkedColor else uncheckedColor)
				views.setTextViewTextSize(R.id.widget_item_text, TypedValue.COMPLEX_UNIT_SP, getTextSize())
				views.setViewVisibility(R.id.widget_item_text, android.view.View.VISIBLE)
				views.setViewVisibility(R.id.widget_item_icon, android.view.View.VISIBLE)
				views.setImageViewResource(R.id.widget_item_icon, if (item.isChecked) R.drawable.checkbox_marked else R.drawable.checkbox_normal)
				// Tints the checkbox icon with the same color as the text.
				views.setInt(R.id.widget_item_icon, "setColorFilter", if (item.isChecked) checkedColor else uncheckedColor)
				// -1 is sent when no note is loaded.
				val noteId = currentNote?.id ?: -1L
				// A checklist row fills in the toggle action for its item; originalIndex is the
				// item's position in the note's checklist, not the list position.
				val checkboxFillInIntent = Intent().apply {
					putExtras(Bundle().apply {
						putString("extra_action", "action_toggle_checkbox")
						putLong("extra_note_id", noteId)
						putInt("extra_checklist_index", item.originalIndex)
					})
				}
				views.setOnClickFillInIntent(R.id.widget_item_root, checkboxFillInIntent)
				// The early return keeps the generic note-id intent at the end of this method from
				// replacing the toggle intent.
				return views
			}
			is ListItemContent.ChipsContent -> {
				// A chips row shows only the date views; each date becomes visible only when it is
				// non-null.
				views.setViewVisibility(R.id.widget_item_text, android.view.View.GONE)
				views.setViewVisibility(R.id.widget_item_icon, android.view.View.GONE)
				val palette = ColorPalette(context, false, currentNote?.backgroundId ?: 0)
				if (item.reminderDate != null) {
					// An expired reminder uses the expired color and a strikethrough; a future one
					// uses the normal color.
					val reminderTextColor = if (item.reminderExpired) palette.getExpiredTextColor() else palette.getNormalTextColor()
					val displayText = if (item.reminderExpired) {
						SpannableString(item.reminderDate).also {
							it.setSpan(StrikethroughSpan(), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
						}
					} else {
						item.reminderDate
					}
					views.setTextViewText(R.id.widget_item_reminder, displayText)
					views.setTextColor(R.id.widget_item_reminder, reminderTextColor)
					views.setViewVisibility(R.id.widget_item_reminder, android.view.View.VISIBLE)
				}
				if (item.scheduleDate != null) {
					// Schedule dates follow the same expired and normal rule as reminders.
					val scheduleTextColor = if (item.scheduleExpired) palette.getExpiredTextColor() else palette.getNormalTextColor()
					val displayText = if (item.scheduleExpired) {
						SpannableString(item.scheduleDate).also {
							it.setSpan(StrikethroughSpan(), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
						}
					} else {
						item.scheduleDate
					}
					views.setTextViewText(R.id.widget_item_schedule, displayText)
					views.setTextColor(R.id.widget_item_schedule, scheduleTextColor)
					views.setViewVisibility(R.id.widget_item_schedule, android.view.View.VISIBLE)
				}
			}
			is ListItemContent.StatusContent -> {
				views.setTextViewText(R.id.widget_item_text, context.getString(R.string.note_locked_message))
				views.setTextColor(R.id.widget_item_text, errorColor)
				views.setViewVisibility(R.id.widget_item_text, android.view.View.VISIBLE)
				views.setViewVisibility(R.id.widget_item_icon, android.view.View.GONE)
			}
			is ListItemContent.EmptyContent -> {
				views.setTextViewText(R.id.widget_item_text, context.getString(R.string.no_notes_available))
				views.setTextColor(R.id.widget_item_text, emptyTextColor)
				views.setViewVisibility(R.id.widget_item_text, android.view.View.VISIBLE)
				views.setViewVisibility(R.id.widget_item_icon, android.view.View.GONE)
			}
		}
		// Rows other than checklist items fill in only the note id.
		val clickNoteId = currentNote?.id ?: -1L
		// A tap on any other row sends only the note id, or -1 when no note is loaded.
		val clickFillInIntent = Intent().apply {
			putExtras(Bundle().apply {
				putLong("extra_note_id", clickNoteId)
			})
		}
		views.setOnClickFillInIntent(R.id.widget_item_root, clickFillInIntent)
		return views
	} // getViewAt

	/**
	 * Returning null lets the widget host use its default loading view.
	 */
	override fun getLoadingView(): RemoteViews? = null

	/**
	 * Every row type uses the same widget_note_list_item layout and differs only in which views
	 * are visible.
	 */
	override fun getViewTypeCount(): Int = 1

	/**
	 * Ids are row positions and are marked unstable, so a reload that shifts rows does not keep
	 * old identities.
	 */
	override fun getItemId(position: Int): Long = position.toLong()

	override fun hasStableIds(): Boolean = false

	// Rebuilds the items list from the repository.
	private fun loadItems() {
		// -1 means no note is bound to this widget, so only the empty row is shown.
		val noteId = widgetBindings.getNoteIdForWidget(widgetId)
		if (noteId == -1L) {
			currentNote = null
			items = listOf(ListItemContent.EmptyContent)
			return
		}
		// Stored before the null check, so a missing note also clears any previously loaded note.
		currentNote = noteRepository.getNote(noteId)
		val note = currentNote
		if (note == null) {
			items = listOf(ListItemContent.EmptyContent)
			return
		}
		// A locked note shows only the status row; its dates, text and checklist are not exposed.
		if (note.isLocked) {
			items = listOf(ListItemContent.StatusContent)
			return
		}
		// Rows are built in this order: the dates row, then the text, then each checklist item.
		val result = mutableListOf<ListItemContent>()
		// Dates at the top.
		buildChipsContent(note)?.let { result.add(it) }
		// Text content.
		note.noteText?.text?.takeIf { !it.isBlank() }?.let { result.add(ListItemContent.TextContent(it)) }
		// Checklist items.
		note.checklist?.items?.takeIf { it.isNotEmpty() }?.let { checklistItems ->
			var checklistIndex = 0
			for (item in checklistItems) {
				val isChecked = item.status == ChecklistItem.STATUS_CHECKED
				result.add(ListItemContent.ChecklistItemContent(item.text, isChecked, checklistIndex))
				// The index counts every item so it matches the item's position in the checklist.
				checklistIndex++
			}
		}
		// A note with no dates, blank text and no checklist items still produces one empty row, so
		// the list is never empty.
		if (result.isEmpty()) {
			result.add(ListItemContent.EmptyContent)
		}
		items = result
	}

	// Formats the reminder and schedule dates of a note; null when it has neither.
	private fun buildChipsContent(note: Note): ListItemContent.ChipsContent? {
		val reminder = note.noteReminder
		val reminderDate: String?
		val reminderExpired: Boolean
		if (reminder != null) {
			// The expression is parsed even when a next occurrence is stored; the stored one wins
			// when present.
			val parsedSchedule = Schedule(reminder.expression)
			// The time is taken from the stored nextOccurrence first, then from the next match
			// after now, then from the scheduler's start date.
			val time = reminder.nextOccurrence ?: parsedSchedule.nextDate(ZonedDateTime.now()) ?: parsedSchedule.scheduler.startDate
			reminderDate = WidgetUtils.formatReminderDate(context, time)
			// For example, a stored occurrence from yesterday counts as expired and is shown
			// struck through.
			reminderExpired = time.isBefore(ZonedDateTime.now())
		} else {
			reminderDate = null
			reminderExpired = false
		}
		val schedule = note.noteSchedule
		// Stays false when the note has no schedule.
		var scheduleExpired = false
		val scheduleDate: String?
		if (schedule != null) {
			val parsedSchedule = Schedule(schedule.expression)
			val time = schedule.nextOccurrence ?: parsedSchedule.nextDate(ZonedDateTime.now()) ?: parsedSchedule.scheduler.startDate
			scheduleDate = WidgetUtils.formatReminderDate(context, time)
			scheduleExpired = time.isBefore(ZonedDateTime.now())
		} else {
			scheduleDate = null
		}
		// Returning null means loadItems adds no dates row at all.
		if (reminderDate == null && scheduleDate == null) {
			return null
		}
		return ListItemContent.ChipsContent(reminderDate, reminderExpired, scheduleDate, scheduleExpired)
	}

	// Placeholder shown when position >= items.size.
	private fun buildPlaceholderViews(): RemoteViews {
		// The placeholder sets no text color and no click intent.
		val views = RemoteViews(context.packageName, R.layout.widget_note_list_item)
		views.setTextViewText(R.id.widget_item_text, context.getString(R.string.no_notes_available))
		views.setViewVisibility(R.id.widget_item_icon, android.view.View.GONE)
		views.setViewVisibility(R.id.widget_item_reminder, android.view.View.GONE)
		views.setViewVisibility(R.id.widget_item_schedule, android.view.View.GONE)
		return views
	}

	/**
	 * Preference "0" gives 12sp and "2" gives 18sp; any other value, including unset, gives 16sp.
	 */
	private fun getTextSize(): Float {
		return WidgetUtils.getWidgetTextSize(userPreferences)
	}
} // end NoteListRemoteViewsFactory
