/*
 * Shows a notification that opens MainActivity when tapped, and creates or refreshes its
 * high-importance channel before every post. The channel name and description are read from
 * resources once, in the constructor. Each notification gets an id taken from the current second,
 * so posts made at least a second apart stack as separate notifications.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.presentation.MainActivity;

public class UpdateNotifier {

    private Context context;
    private String channelName;
    private String channelDescription;

    public UpdateNotifier(Context context) {
        this.context = context;
        channelName = context.getString(R.string.notification_channel_name);
        channelDescription = context.getString(R.string.notification_channel_description);
    }

    public void createChannel() {
        // Creating a channel whose id already exists is allowed; the system keeps any importance
        // the user has set for it.
        NotificationChannel channel = new NotificationChannel("APP_UPDATE_NOTIFICATION_V2", channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(channelDescription);
        channel.enableLights(false);
        channel.setLightColor(Color.RED);
        channel.enableVibration(false);
        channel.setShowBadge(false);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Must return the same id that createChannel uses, or notifications would be posted to a
     * channel that was never created.
     */
    public String getChannelId() {
        return "APP_UPDATE_NOTIFICATION_V2";
    }

    public void showUpdateNotification() {
        createChannel();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId())
                .setCategory(Notification.CATEGORY_RECOMMENDATION);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("APP_UPGRADE_NOTIFICATION");
        // If MainActivity is already in the task, the activities above it are removed and the
        // existing instance receives this intent through onNewIntent instead of a new instance
        // being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and the same intent on every call, so repeated posts refer to the same
        // PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pIntent);
        // The notification is removed when the user taps it.
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_stat_notify);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setTicker(context.getString(R.string.update_notification_ticker));
        builder.setContentText(context.getString(R.string.update_notification));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Seconds since the epoch become the id; notify with an id that is already shown replaces
        // that notification, so two posts within the same second leave only the later one.
        int id = (int) (System.currentTimeMillis() / 1000) % Integer.MAX_VALUE;

        notificationManager.notify(id, builder.build());
    }
}
