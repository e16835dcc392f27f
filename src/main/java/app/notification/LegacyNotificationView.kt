package app.notification

import android.app.Notification
import android.content.Context

/**
 * The toolbar notification before Android 12: a standard notification whose actions add a note,
 * show or hide the notes and stick them (ServiceNotificationFactory); it has no custom controls.
 */
class LegacyNotificationView(context: Context) : NotificationView() {
	override val notification: Notification = ServiceNotificationFactory(context).createNotification()

	override fun showControls() {}

	override fun hideControls() {}

	override fun updatePlayIcon(isPaused: Boolean) {}

	override fun onPlayStateChanged(isPaused: Boolean) {}

	override fun applyColors() {}
}
