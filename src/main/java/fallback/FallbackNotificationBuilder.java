/*
 * Each call to build makes a new notification, creating its channel first and wrapping a settings
 * intent in a PendingIntent.
 */
package fallback;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import app.notification.NotificationChannelHelper;

import com.calrofen.stickynotes.R;

/**
 * The toolbar notification NotesService posts while the app may not draw over other apps: it
 * says so, and a tap opens the system screen that grants the permission.
 */
public class FallbackNotificationBuilder {

    private final Context context;

    public FallbackNotificationBuilder(Context context) {
        this.context = context;
    }

    public Notification build() {
        NotificationChannelHelper channelHelper = new NotificationChannelHelper(context);
        // The channel must exist before a notification is posted on its id, or Android 8 and later
        // drop the notification.
        channelHelper.createChannel();
        // The package URI opens the overlay permission screen at this app's own entry instead of
        // the full list.
        Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // The intent starts from a notification, outside any activity, so it needs a new task.
        permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A fixed request code of 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
        // builds; Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, permissionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, channelHelper.getChannelId())
                .setCategory(Notification.CATEGORY_SERVICE)
                .setSmallIcon(R.drawable.ic_status_bar_icon)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentTitle(context.getString(R.string.notification_overlay_permission_title))
                .setContentText(context.getString(R.string.notification_overlay_permission_text))
                .setContentIntent(contentIntent)
                .build();
    }
}
