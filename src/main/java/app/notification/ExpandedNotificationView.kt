/*
 * Builds an ongoing notification whose collapsed and expanded layouts are one shared RemoteViews,
 * with buttons that send note pending intents tagged as coming from the notification toolbar. The
 * constructor wires the click intents, removes the menu button when KeyboardUtil reports the menu
 * disabled, tints icons and text, and then builds the notification once. showControls and
 * hideControls switch that RemoteViews between the toolbar buttons and the search panel, and
 * updatePlayIcon swaps the toggle icon. All view changes go through the one remoteViews field that
 * the built notification was given.
 */
package app.notification

import com.calrofen.stickynotes.R
import android.app.Notification
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import analytics.SettingsTypes
import androidx.core.app.NotificationCompat
import app.device.KeyboardUtil
import app.intent.NoteIntents

class ExpandedNotificationView(
	private val context: Context
) : NotificationView() {
	/**
	 * One instance is passed below as both the normal and the big content view, so any change to
	 * it applies to both layouts.
	 */
	private val remoteViews: RemoteViews = RemoteViews(
		context.packageName,
		R.layout.simple_expanded_layout
	)
	/**
	 * Declared without an initializer, so it must be assigned exactly once in init, which happens
	 * at its last step.
	 */
	override val notification: Notification

	init {
		// Both tags are passed to every pending intent built here, including the content intent
		// for tapping the notification body.
		val source = NoteIntents.RequestSource.notification_toolbar
		val entryPoint = SettingsTypes.NoteEntryPoint.notification

		this.remoteViews.setOnClickPendingIntent(R.id.note_add_note_btn, NoteIntents.dummyAddNotePendingIntent(context, source, entryPoint))
		this.remoteViews.setOnClickPendingIntent(R.id.note_reminder_btn, NoteIntents.scheduleNotePendingIntent(context, source, entryPoint))
		this.remoteViews.setOnClickPendingIntent(R.id.note_toggle_view_btn, NoteIntents.dummyToggleVisibilityPendingIntent(context, source, entryPoint))
		this.remoteViews.setOnClickPendingIntent(R.id.note_stick_to_keyboard_btn, NoteIntents.dummyStickNotesPendingIntent(context, source, entryPoint))

		// The menu button gets a click intent only when the menu is enabled; otherwise it is set
		// to GONE, so it also takes no space.
		if (KeyboardUtil.isMenuEnabled(context)) {
			this.remoteViews.setOnClickPendingIntent(R.id.note_menu_btn, NoteIntents.dummyOpenMenuPendingIntent(context, source, entryPoint))
		} else {
			this.remoteViews.setViewVisibility(R.id.note_menu_btn, View.GONE)
		}

		// Runs before build so that the tints are already in remoteViews when the builder receives
		// it.
		applyColors()

		// The channel itself is created by createChannel, which createNotificationView runs before
		// it constructs this view.
		this.notification = NotificationCompat.Builder(context, NotificationChannelHelper(context).getChannelId()).apply {
			setCategory("service")
			setSmallIcon(R.drawable.app_logo)
			setCustomContentView(this@ExpandedNotificationView.remoteViews)
			setCustomBigContentView(this@ExpandedNotificationView.remoteViews)
			// Ongoing means the user cannot swipe the notification away.
			setOngoing(true)
			setContentIntent(NoteIntents.mainActivityPendingIntent(context, source, entryPoint))
			setContentTitle(context.getString(R.string.find_text))
			setTicker(context.getString(R.string.label_search_edit_hint))
			setContentText(context.getString(R.string.label_search_edit_hint))
		}.build()
	}

	/**
	 * Reverses hideControls and checks the menu setting again, so a change since construction
	 * decides whether the menu button comes back.
	 */
	override fun showControls() {
		this.remoteViews.setViewVisibility(R.id.note_search_panel, View.GONE)
		this.remoteViews.setViewVisibility(R.id.note_add_note_btn, View.VISIBLE)
		this.remoteViews.setViewVisibility(R.id.note_reminder_btn, View.VISIBLE)
		this.remoteViews.setViewVisibility(R.id.note_toggle_view_btn, View.VISIBLE)
		this.remoteViews.setViewVisibility(R.id.note_stick_to_keyboard_btn, View.VISIBLE)

		if (KeyboardUtil.isMenuEnabled(context)) {
			this.remoteViews.setViewVisibility(R.id.note_menu_btn, View.VISIBLE)
		} else {
			this.remoteViews.setViewVisibility(R.id.note_menu_btn, View.GONE)
		}
	}

	/**
	 * Shows the search panel and hides every toolbar button, including the menu button whatever
	 * the menu setting is.
	 */
	override fun hideControls() {
		this.remoteViews.setViewVisibility(R.id.note_search_panel, View.VISIBLE)
		this.remoteViews.setViewVisibility(R.id.note_add_note_btn, View.GONE)
		this.remoteViews.setViewVisibility(R.id.note_reminder_btn, View.GONE)
		this.remoteViews.setViewVisibility(R.id.note_toggle_view_btn, View.GONE)
		this.remoteViews.setViewVisibility(R.id.note_stick_to_keyboard_btn, View.GONE)
		this.remoteViews.setViewVisibility(R.id.note_menu_btn, View.GONE)
	}

	/**
	 * A paused state shows the play icon and a playing state the pause icon, so the icon offers
	 * the next action.
	 */
	override fun updatePlayIcon(isPaused: Boolean) {
		if (isPaused) {
			this.remoteViews.setImageViewResource(R.id.note_toggle_view_icon, R.drawable.note_tool_play_icon)
		} else {
			this.remoteViews.setImageViewResource(R.id.note_toggle_view_icon, R.drawable.note_tool_pause_icon)
		}
	}

	override fun onPlayStateChanged(isPaused: Boolean) {
	}

	/**
	 * RemoteViews calls setColorFilter by name on each icon view, tinting all five icons with one
	 * foreground color.
	 */
	override fun applyColors() {
		val foregroundColor = context.resources.getColor(R.color.main_color_1_1)
		this.remoteViews.setInt(R.id.note_add_note_icon, "setColorFilter", foregroundColor)
		this.remoteViews.setInt(R.id.note_toggle_view_icon, "setColorFilter", foregroundColor)
		this.remoteViews.setInt(R.id.note_menu_icon, "setColorFilter", foregroundColor)
		this.remoteViews.setInt(R.id.note_stick_to_keyboard_icon, "setColorFilter", foregroundColor)
		this.remoteViews.setInt(R.id.note_reminder_icon, "setColorFilter", foregroundColor)

		// The search counters, text field and arrow buttons share one text color.
		val textColor = context.resources.getColor(R.color.secondary_color_4_0)
		this.remoteViews.setTextColor(R.id.note_search_count_all, textColor)
		this.remoteViews.setTextColor(R.id.note_search_count, textColor)
		this.remoteViews.setTextColor(R.id.note_search_count, textColor)
		this.remoteViews.setTextColor(R.id.note_search_bar_text_field, textColor)
		this.remoteViews.setTextColor(R.id.note_search_bar_menu_up_btn, textColor)
		this.remoteViews.setTextColor(R.id.note_search_bar_menu_down_btn, textColor)
	}
}
