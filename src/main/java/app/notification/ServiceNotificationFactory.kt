/*
 * Builds a minimum-priority ongoing notification on the Tools_FGS_V2 channel that uses three
 * standard action buttons instead of a custom layout. The content tap and each action send note
 * pending intents tagged with the notification toolbar source and entry point. The channel is not
 * created here, so on Android 8 and later NotificationChannelHelper.createChannel must have run
 * first.
 */
package app.notification

import com.calrofen.stickynotes.R
import android.app.Notification
import android.content.Context
import analytics.SettingsTypes
import androidx.core.app.NotificationCompat
import app.intent.NoteIntents

class ServiceNotificationFactory(
	private val context: Context
) {
	fun createNotification(): Notification {
		val source = NoteIntents.RequestSource.notification_toolbar
		val entryPoint = SettingsTypes.NoteEntryPoint.notification

		// The channel id is written out here and must match
		// NotificationChannelHelper.getChannelId.
		return NotificationCompat.Builder(context, "Tools_FGS_V2").apply {
			setCategory("service")
			setSmallIcon(R.drawable.app_logo)
			setOngoing(true)
			setPriority(NotificationCompat.PRIORITY_MIN)
			setContentTitle(context.getString(R.string.label_notification_title))
			setContentText(context.getString(R.string.label_search_edit_hint))
			setContentIntent(NoteIntents.mainActivityPendingIntent(context, source, entryPoint))

			addAction(R.drawable.note_tool_add_icon, context.getString(R.string.label_notification_action_add_note), NoteIntents.dummyAddNotePendingIntent(context, source, entryPoint))
			addAction(R.drawable.note_tool_play_icon, context.getString(R.string.label_notification_action_show), NoteIntents.dummyToggleVisibilityPendingIntent(context, source, entryPoint))
			addAction(R.drawable.note_tool_sticky_notes_icon, context.getString(R.string.label_notification_action_sticky_notes), NoteIntents.dummyStickNotesPendingIntent(context, source, entryPoint))
		}.build()
	}
}
