package app.notification

import android.app.Notification

/**
 * The NotesService toolbar notification. Subclasses build the notification and its controls;
 * NotesService reports the notes' visibility, the subscription and the app's foreground state.
 */
abstract class NotificationView {
	abstract val notification: Notification

	private var notesVisible = true

	abstract fun showControls()

	abstract fun hideControls()

	abstract fun updatePlayIcon(isPaused: Boolean)

	abstract fun onPlayStateChanged(isPaused: Boolean)

	abstract fun applyColors()

	fun buildNotification(): Notification = notification

	fun refresh() {
		applyColors()
		updatePlayIcon(!notesVisible)
	}

	fun setNotesVisible(visible: Boolean) {
		notesVisible = visible
		updatePlayIcon(!visible)
		onPlayStateChanged(!visible)
	}

	fun setSubscribed(subscribed: Boolean) {
		refresh()
	}

	fun onAppBackground() {
		showControls()
	}

	fun onAppForeground() {
		hideControls()
	}
}
