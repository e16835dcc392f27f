/*
 * Builds a high-importance reminder notification on its own channel. buildNotification first
 * creates or updates the channel, then assembles a NotificationCompat notification with sound,
 * vibration and two actions whose PendingIntents come from NoteIntents. cancelNotification removes
 * a notification by the fixed id held here. This class only builds the Notification; it does not
 * post it.
 */
package app.notes2;

import analytics.SettingsTypes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.calrofen.stickynotes.R;

import app.intent.NoteIntents;

public class VisibilityNotificationBuilder {
    private static final String VISIBILITY_NOTIFICATION_CHANNEL_ID = "notes_visibility_notification_channel";
    /**
     * cancelNotification cancels this id with no tag, so it removes a notification only if that
     * one was posted with the same id and a null tag.
     */
    private static final int VISIBILITY_NOTIFICATION = 200;

    private Context context;
    private String title;
    private String description;

    /**
     * The channel's title and description are resolved from resources once, at construction.
     */
    public VisibilityNotificationBuilder(Context context) {
        this.context = context;
        title = context.getString(R.string.visibility_reminder_channel_title);
        description = context.getString(R.string.visibility_reminder_channel_summary);
    }

    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(VISIBILITY_NOTIFICATION);
    }

    /**
     * Backs the exit action; the show-all action uses the public createAlertPendingIntent below.
     */
    private PendingIntent createAlertIntent(Context context) {
        return NoteIntents.Companion.dismissVisibilityAlertPendingIntent(context, NoteIntents.RequestSource.visibility_alert, SettingsTypes.NoteEntryPoint.visibility_alert);
    }

    private String getStringById(int id) {
        return context.getString(id);
    }

    public static PendingIntent createAlertPendingIntent(Context context) {
        return NoteIntents.Companion.serviceToggleVisibilityPendingIntent(context, NoteIntents.RequestSource.visibility_alert, SettingsTypes.NoteEntryPoint.visibility_alert);
    }

    public Notification buildNotification() {
        // The channel is created first because, on channel-based Android versions, a notification
        // posted to a channel that does not exist is not shown. Re-creating an existing channel
        // does not reset its importance.
        createNotificationChannel();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, VISIBILITY_NOTIFICATION_CHANNEL_ID)
                .setCategory(Notification.CATEGORY_REMINDER);

        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The sound and vibration set on the builder apply on versions without channels; with
        // channels, the channel's settings govern. The vibration pattern alternates wait and
        // vibrate times in milliseconds: wait 1 s, vibrate 1 s, wait 1 s, vibrate 1 s, wait 1 s.
        notificationBuilder.setSmallIcon(R.drawable.ic_status_bar_icon)
                .setColor(context.getResources().getColor(R.color.colorNotificationAccent))
                .setContentTitle(getStringById(R.string.visibility_reminder_notification_title))
                .setContentText(getStringById(R.string.hide_all_notes))
                .setSound(ringtoneUri)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setAutoCancel(true)
                .addAction(R.drawable.ic_show_all_notes2, getStringById(R.string.show_all_notes), createAlertPendingIntent(context))
                .addAction(R.drawable.ic_exit, getStringById(R.string.exit_app), createAlertIntent(context));

        return notificationBuilder.build();

    }


    public void createNotificationChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(VISIBILITY_NOTIFICATION_CHANNEL_ID,
                title,
                NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription(description);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.enableVibration(true);
        notificationChannel.setShowBadge(true);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Guards against a null NotificationManager from getSystemService.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

}
