/*
 * Supplies the rows of a collection widget that lists the active notes. onCreate and
 * onDataSetChanged replace the cached notes list from NoteRepository. getViewAt builds each row in
 * several steps. It sets the background as a solid tint or a pattern image plus an optional
 * outline, and takes the text size from settings. It then shows either a locked placeholder or the
 * note text, icon, up to four checklist rows and reminder dates. Finally it attaches a fill-in
 * intent with an open-note action and the note id. A position past the end of the list gives an
 * add-note row. Settings and the background mapper are created lazily and shared by all rows.
 */
package com.calrofen.stickynotes.widget.appwidget

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.content.ContextCompat
import settings.AppSettings
import settings.DeviceStorage
import icons.IconTinter
import app.notes.background.ColorPalette
import app.notes.background.NoteBackgroundMapper
import app.notes3.NoteRepository
import app.notes3.WidgetUtils
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.model.ChecklistItem
import com.calrofen.stickynotes.data.model.Note
import scheduler.Schedule
import java.time.ZonedDateTime

class WidgetRemoteViewsFactory(private val context: Context)
  : RemoteViewsService.RemoteViewsFactory {

  /**
   * Replaced as a whole by reloadNotes and emptied in onDestroy. getCount, getViewAt and getItemId
   * all read it.
   */
  private var notes: List<Note> = emptyList()
  private val notesRepository = NoteRepository(context)

  /**
   * Created on first use and reused for every text size lookup.
   */
  private val sizeSettings: AppSettings by lazy {
    AppSettings(context, DeviceStorage())
  }

  private val colorProvider: NoteBackgroundMapper by lazy {
    // Shared color source for row backgrounds, outlines and text colors, built on sizeSettings.
    NoteBackgroundMapper(context, sizeSettings, false)
  }

  override fun onCreate() {
    reloadNotes()
  }

  override fun onDataSetChanged() {
    // Load the notes with the app's own identity instead of the calling widget host's
    val identity = Binder.clearCallingIdentity()
    // The finally block restores the caller identity even when loading throws.
    try {
      reloadNotes()
    } finally {
      Binder.restoreCallingIdentity(identity)
    }
  }

  override fun onDestroy() {
    notes = emptyList()
  }

  override fun getCount(): Int = notes.size

  /**
   * Reached for the add-note row only when the host asks for a position at or beyond the current
   * count.
   */
  override fun getViewAt(position: Int): RemoteViews {
    if (position >= notes.size) return createAddNoteView()

    val note = notes[position]
    val views = RemoteViews(context.packageName, R.layout.widget_note_item)

    // The primary color is for note text. The tertiary color is for the locked placeholder and the
    // checklist footer.
    val notePrimaryTextColor = colorProvider.getThemedColorThree(note.backgroundId)
    val noteTertiaryTextColor = colorProvider.getThemedColorFive(note.backgroundId)

    bindBackground(views, note)
    views.setTextViewTextSize(R.id.widgetNoteItemText, TypedValue.COMPLEX_UNIT_SP, getTextSizeSp())

    if (note.isLocked) {
      views.setTextViewText(R.id.widgetNoteItemText, context.getString(R.string.locked_note))
      views.setTextColor(R.id.widgetNoteItemText, noteTertiaryTextColor)
      views.setViewVisibility(R.id.widgetNoteItemIcon, View.GONE)
      views.setViewVisibility(R.id.widgetNoteItemChecklist, View.GONE)
      views.setViewVisibility(R.id.widgetNoteItemReminders, View.GONE)
    } else {
      // A note with no text object shows the app name instead.
      val text = note.noteText?.text ?: context.getString(R.string.app_name)
      views.setTextViewText(R.id.widgetNoteItemText, text)
      views.setTextColor(R.id.widgetNoteItemText, notePrimaryTextColor)

      val iconId = getIconResource(note)
      // A result of 0 means no usable icon, and the icon view is hidden.
      if (iconId != 0) {
        views.setImageViewResource(R.id.widgetNoteItemIcon, iconId)
        views.setViewVisibility(R.id.widgetNoteItemIcon, View.VISIBLE)
      } else {
        views.setViewVisibility(R.id.widgetNoteItemIcon, View.GONE)
      }

      bindChecklist(views, note, noteTertiaryTextColor)
      bindReminders(views, note)
    }

    // The extras are merged into the widget's click template intent. The note-id key has the same
    // value as WidgetNoteOpenerActivity's EXTRA_NOTE_ID.
    val fillInIntent = Intent()
    val extras = Bundle()
    extras.putString("extra_action", "action_open_note")
    extras.putLong("extra_note_id", note.id)
    fillInIntent.putExtras(extras)
    views.setOnClickFillInIntent(R.id.widgetNoteContainer, fillInIntent)

    return views
  }

  override fun getLoadingView(): RemoteViews = RemoteViews(context.packageName, R.layout.widget_note_item)

  /**
   * Note rows, locked rows and the add-note row all use the single widget_note_item layout.
   */
  override fun getViewTypeCount(): Int = 1

  /**
   * Rows are keyed by note id, so with stable ids the host can match rows across reloads.
   * Positions past the list fall back to the position itself.
   */
  override fun getItemId(position: Int): Long = if (position < notes.size) notes[position].id else position.toLong()

  override fun hasStableIds(): Boolean = true

  @JvmName("colorProviderFn")
  private fun getColorProvider(): NoteBackgroundMapper {
    return colorProvider
  }

  private fun bindBackground(views: RemoteViews, note: Note) {
    // setColorStateList on RemoteViews exists only from API 31. On older versions the color is
    // painted through the mask image instead.
    val supportsGradients = Build.VERSION.SDK_INT >= 31
    val colorProvider = getColorProvider()
    // Null means the background is not a solid color and is drawn as a pattern.
    val solidBg = colorProvider.getSolidColorOrNull(note.backgroundId)
    val outlineColor = colorProvider.getColorBorderIfPresent(note.backgroundId)

    if (outlineColor != null) {
      views.setInt(R.id.widgetNoteOutline, "setColorFilter", outlineColor)
      views.setViewVisibility(R.id.widgetNoteOutline, View.VISIBLE)
    } else {
      views.setViewVisibility(R.id.widgetNoteOutline, View.GONE)
    }

    // A null tint list clears any tint, so patterned notes show no solid color.
    if (supportsGradients) {
      views.setColorStateList(
          R.id.widgetNoteContainer,
          "setBackgroundTintList",
          solidBg?.let { ColorStateList.valueOf(it) }
      )
    }

    // The mask is colored only below API 31 with a solid background. Example: on API 30 a solid
    // background tints widget_note_mask_api_30 with that color, while on API 33 the container is
    // tinted and the mask is transparent and hidden.
    views.setInt(
        R.id.widgetNoteMask,
        "setColorFilter",
        if (supportsGradients || solidBg == null) Color.TRANSPARENT else solidBg
    )

    when {
      solidBg != null -> {
        if (supportsGradients) {
          views.setImageViewResource(R.id.widgetNoteMask, 0)
          views.setViewVisibility(R.id.widgetNoteMask, View.GONE)
        } else {
          views.setImageViewResource(R.id.widgetNoteMask, R.drawable.widget_note_mask_api_30)
          views.setViewVisibility(R.id.widgetNoteMask, View.VISIBLE)
        }
      }
      else -> {
        // A null URI means no pattern image is available yet. The row is drawn without a pattern,
        // and a preview is requested for that background.
        val patternUri = WidgetBackgroundImageProvider.buildPatternUri(context, note.backgroundId)
        if (patternUri != null) {
          views.setImageViewUri(R.id.widgetNoteMask, patternUri)
          views.setViewVisibility(R.id.widgetNoteMask, View.VISIBLE)
        } else {
          views.setImageViewResource(R.id.widgetNoteMask, 0)
          views.setViewVisibility(R.id.widgetNoteMask, View.GONE)
          WidgetBackgroundImageProvider.requestPatternPreview(context, note.backgroundId)
        }
      }
    }
  }

  /**
   * Builds the row shown past the end of the list: placeholder text, no note id in the fill-in
   * intent, and icon, mask, outline, checklist and reminders hidden.
   */
  private fun createAddNoteView(): RemoteViews {
    val views = RemoteViews(context.packageName, R.layout.widget_note_item)
    if (Build.VERSION.SDK_INT >= 31) {
      views.setColorStateList(R.id.widgetNoteContainer, "setBackgroundTintList", null)
    }
    views.setOnClickFillInIntent(R.id.widgetNoteContainer, Intent())
    views.setTextViewText(R.id.widgetNoteItemText, context.getString(R.string.write_something_here))
    views.setTextViewTextSize(R.id.widgetNoteItemText, TypedValue.COMPLEX_UNIT_SP, getTextSizeSp())
    views.setTextColor(R.id.widgetNoteItemText, ContextCompat.getColor(context, R.color.primary_text))
    views.setViewVisibility(R.id.widgetNoteItemIcon, View.GONE)
    views.setImageViewResource(R.id.widgetNoteMask, 0)
    views.setViewVisibility(R.id.widgetNoteMask, View.GONE)
    views.setViewVisibility(R.id.widgetNoteOutline, View.GONE)
    views.setViewVisibility(R.id.widgetNoteItemChecklist, View.GONE)
    views.setViewVisibility(R.id.widgetNoteItemReminders, View.GONE)
    return views
  }

  /**
   * Returns 0 for a null or empty icon id, or when resolving it throws, so a bad id hides the icon
   * instead of failing the row.
   */
  private fun getIconResource(note: Note): Int {
    val iconId = note.iconId
    if (iconId.isNullOrEmpty()) {
      return 0
    }
    return try {
      IconTinter().resolveIconRes(context, iconId)
    } catch (e: Exception) {
      0
    }
  }

  private fun bindChecklist(views: RemoteViews, note: Note, noteTertiaryTextColor: Int) {
    val checklist = note.checklist
    // The footer is hidden together with the list, so a note without items shows neither.
    if (checklist == null || checklist.items.isEmpty()) {
      views.setViewVisibility(R.id.widgetNoteItemChecklist, View.GONE)
      views.setViewVisibility(R.id.widgetChecklistFooter, View.GONE)
      return
    }
    val noteColors = ColorPalette(context, false, note.backgroundId)
    val doneColor = noteColors.checkedItemColor()
    val pendingColor = noteColors.pendingItemColor()

    val items = checklist.items
    // Any status other than STATUS_CHECKED counts as pending.
    val pending = items.filter { it.status != ChecklistItem.STATUS_CHECKED }
    val checked = items.filter { it.status == ChecklistItem.STATUS_CHECKED }
    views.setViewVisibility(R.id.widgetNoteItemChecklist, View.VISIBLE)
    // The container is emptied before the rows are added, so rows from an earlier bind are not
    // stacked.
    views.removeAllViews(R.id.widgetChecklistContainer)

    // Pending items first, then checked ones, at most four rows in total
    var visible = 0
    val maxVisible = 4
    for (item in pending) {
      if (visible >= maxVisible) break
      val itemViews = RemoteViews(context.packageName, R.layout.widget_note_checklist_item)
      itemViews.setTextViewText(R.id.widgetChecklistItemText, item.text)
      itemViews.setTextViewTextSize(R.id.widgetChecklistItemText, TypedValue.COMPLEX_UNIT_SP, getTextSizeSp())
      itemViews.setTextColor(R.id.widgetChecklistItemText, pendingColor)
      itemViews.setImageViewResource(R.id.widgetChecklistItemIcon, R.drawable.ic_clear)
      itemViews.setInt(R.id.widgetChecklistItemIcon, "setColorFilter", pendingColor)
      views.addView(R.id.widgetChecklistContainer, itemViews)
      visible++
    }
    for (item in checked) {
      if (visible >= maxVisible) break
      val itemViews = RemoteViews(context.packageName, R.layout.widget_note_checklist_item)
      // The strikethrough spans the whole item text.
      val spannable = SpannableString(item.text).apply {
        setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      itemViews.setTextViewText(R.id.widgetChecklistItemText, spannable)
      itemViews.setTextViewTextSize(R.id.widgetChecklistItemText, TypedValue.COMPLEX_UNIT_SP, getTextSizeSp())
      itemViews.setTextColor(R.id.widgetChecklistItemText, doneColor)
      itemViews.setImageViewResource(R.id.widgetChecklistItemIcon, R.drawable.ic_check)
      itemViews.setInt(R.id.widgetChecklistItemIcon, "setColorFilter", doneColor)
      views.addView(R.id.widgetChecklistContainer, itemViews)
      visible++
    }

    // Example: 3 pending and 5 checked items show 3 pending rows and 1 checked row, hide 4, and
    // use the completed wording. With 6 pending and 2 checked, 4 pending rows show, 2 pending
    // items are left over, and the general wording reports 4.
    val hiddenCount = items.size - visible
    if (hiddenCount > 0) {
      // All pending items are shown, so only checked ones are hidden
      val footerText = if (pending.size - pending.take(maxVisible).size == 0) {
        context.getString(R.string.widget_checklist_more_completed, hiddenCount)
      } else {
        context.getString(R.string.widget_checklist_more, hiddenCount)
      }
      views.setTextViewText(R.id.widgetChecklistFooter, footerText)
      views.setTextColor(R.id.widgetChecklistFooter, noteTertiaryTextColor)
      views.setViewVisibility(R.id.widgetChecklistFooter, View.VISIBLE)
    } else {
      views.setViewVisibility(R.id.widgetChecklistFooter, View.GONE)
    }
  }

  /**
   * Reads the active notes synchronously. It is called from onCreate and onDataSetChanged.
   */
  private fun reloadNotes() {
    notes = notesRepository.getActiveNotes()
  }

  /**
   * The alarm and deadline are bound independently. Their shared container stays visible if either
   * one is present.
   */
  private fun bindReminders(views: RemoteViews, note: Note) {
    val colorProvider = ColorPalette(context, false, note.backgroundId)
    val hasAlarm = bindAlarm(views, note, colorProvider)
    val hasDeadline = bindDeadline(views, note, colorProvider)
    if (hasAlarm || hasDeadline) {
      views.setViewVisibility(R.id.widgetNoteItemReminders, View.VISIBLE)
    } else {
      views.setViewVisibility(R.id.widgetNoteItemReminders, View.GONE)
    }
  }

  /**
   * Returns true when the alarm date is shown and false when the note has no reminder.
   */
  private fun bindAlarm(views: RemoteViews, note: Note, colorProvider: ColorPalette): Boolean {
    val noteAlarm = note.noteReminder
    if (noteAlarm == null) {
      views.setViewVisibility(R.id.widgetNoteItemAlarmDate, View.GONE)
      return false
    }
    val expression = noteAlarm.expression
    val schedule = Schedule(expression)
    // Uses the stored next occurrence if there is one. Otherwise it computes the next time from
    // the expression; a schedule that has run out shows its start date.
    val at = noteAlarm.nextOccurrence ?: schedule.nextDate(ZonedDateTime.now()) ?: schedule.scheduler.startDate
    var text: CharSequence = WidgetUtils.formatReminderDate(context, at)
    // Overdue is judged by a second now() call, so a time already in the past is struck through
    // and uses the overdue color.
    val overdue = at.isBefore(ZonedDateTime.now())
    if (overdue) {
      text = SpannableString(text)
          .apply { setSpan(StrikethroughSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
    views.setTextViewText(R.id.widgetNoteItemAlarmDate, text)
    views.setTextColor(
      R.id.widgetNoteItemAlarmDate,
      if (overdue)
        colorProvider.overdueDateColor()
      else
        colorProvider.dateColor()
    )
    views.setViewVisibility(R.id.widgetNoteItemAlarmDate, View.VISIBLE)
    return true
  }

  /**
   * One size is used for note text, add-note text and every checklist row, read through the lazy
   * settings.
   */
  private fun getTextSizeSp(): Float {
    return WidgetUtils.getWidgetTextSize(getSizeSettings())
  }

  @JvmName("sizeSettingsFn")
  private fun getSizeSettings(): AppSettings {
    return sizeSettings
  }

  /**
   * Same steps as bindAlarm, but reads noteSchedule and fills the schedule view. It returns true
   * when that date is shown.
   */
  private fun bindDeadline(views: RemoteViews, note: Note, colorProvider: ColorPalette): Boolean {
    val noteSchedule = note.noteSchedule
    if (noteSchedule == null) {
      views.setViewVisibility(R.id.widgetNoteItemSchedule, View.GONE)
      return false
    }
    val expression = noteSchedule.expression
    val schedule = Schedule(expression)
    val at = noteSchedule.nextOccurrence ?: schedule.nextDate(ZonedDateTime.now()) ?: schedule.scheduler.startDate
    var text: CharSequence = WidgetUtils.formatReminderDate(context, at)
    val overdue = at.isBefore(ZonedDateTime.now())
    if (overdue) {
      text = SpannableString(text)
          .apply { setSpan(StrikethroughSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
    views.setTextViewText(R.id.widgetNoteItemSchedule, text)
    views.setTextColor(
      R.id.widgetNoteItemSchedule,
      if (overdue)
        colorProvider.overdueDateColor()
      else
        colorProvider.dateColor()
    )
    views.setViewVisibility(R.id.widgetNoteItemSchedule, View.VISIBLE)
    return true
  }
}
