/*
 * Builds and posts the restart notification under the fixed CHANNEL_ID and NOTIFICATION_ID.
 * showNotification first makes sure the channel exists, then wraps a NotesService intent in a
 * PendingIntent and posts it. The companion's cancel removes the notification by the same id,
 * which is why both share NOTIFICATION_ID.
 */
package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService

/**
 * The notification shown when the floating notes could not be started (the service or its window
 * failed): a tap starts NotesService again with ACTION_START_FROM_NOTIFICATION, which cancels it.
 */
class NotificationHelper(private val context: Context) {

    /**
     * Channels exist only from API 26, so older devices skip this step. Creating a channel whose
     * id already exists makes no second channel, so showNotification can call this on every post.
     */
    fun createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.notification_restart_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager(context).createNotificationChannel(channel)
        }
    }

    fun showNotification() {
        createNotificationChannel2()
        val intent = Intent(context, NotesService::class.java)
            .setAction("com.calrofen.stickynotes.ACTION_START_FROM_NOTIFICATION")
        // From API 31 a PendingIntent must state its mutability. FLAG_UPDATE_CURRENT keeps one
        // PendingIntent for this request code and updates it rather than making another.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // From the background only a foreground service may be started; NotesService goes to the
        // foreground in onCreate.
        val contentIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NOTIFICATION_ID is also the request code, so every post reuses the same
            // PendingIntent.
            PendingIntent.getForegroundService(context, NOTIFICATION_ID, intent, flags)
        } else {
            PendingIntent.getService(context, NOTIFICATION_ID, intent, flags)
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_status_bar_icon)
            .setContentTitle(context.getString(R.string.notification_restart_title))
            .setContentText(context.getString(R.string.notification_restart_text))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        // Posting under the same id replaces an earlier restart notification instead of stacking a
        // second one.
        notificationManager(context).notify(NOTIFICATION_ID, notification)
    }

    companion object {
        const val CHANNEL_ID = "notes_restart_channel"
        const val NOTIFICATION_ID = 301

        fun cancel(context: Context) {
            notificationManager(context).cancel(NOTIFICATION_ID)
        }

        private fun notificationManager(context: Context): NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
