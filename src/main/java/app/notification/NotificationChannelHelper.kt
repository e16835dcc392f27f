/*
 * Creates the low-importance notification channel Tools_FGS_V2 and picks which notification view
 * to build for the running Android version. createNotificationView creates the channel first, so a
 * view built through it always has a channel to post to.
 */
package app.notification

import com.calrofen.stickynotes.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build

class NotificationChannelHelper(
	private val context: Context
) {
	private var channelName: String = this.context.getString(R.string.notification_channel_name)
	private var channelDescription: String = this.context.getString(R.string.notification_channel_description)

	fun createChannel() {
		val channel = NotificationChannel("Tools_FGS_V2", channelName, NotificationManager.IMPORTANCE_LOW).apply {
			description = channelDescription
			enableLights(false)
			lightColor = Color.RED
			enableVibration(false)
			setShowBadge(false)
		}

		val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		notificationManager.createNotificationChannel(channel)
	}

	/**
	 * Must stay equal to the id literals in createChannel and in ServiceNotificationFactory.
	 */
	fun getChannelId(): String {
		return "Tools_FGS_V2"
	}

	fun createNotificationView(): NotificationView {
		this.createChannel()

		// Android 12 (S) and later get ExpandedNotificationView; earlier versions get
		// LegacyNotificationView.
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			ExpandedNotificationView(this.context)
		} else {
			LegacyNotificationView(this.context)
		}
	}

	companion object
}
