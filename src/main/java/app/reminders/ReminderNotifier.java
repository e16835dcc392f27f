/*
 * Builds and posts the reminder notification for a note id. showNotification makes sure the
 * channel exists, loads the note and sets the title and text. Tapping the notification opens the
 * note, and its archive and dismiss actions go to ReminderActionsIntentService. The notification
 * id and every pending-intent request code are the note id plus 3000, so cancelNotification
 * removes the notification posted for that note.
 */
package app.reminders;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.navigation.OpenNoteAction;
import analytics.SettingsTypes;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.presentation.reminder.ReminderActionsIntentService;
import notes.db.NoteDao;

public class ReminderNotifier {
    private String channelName;
    private String channelDescription;
    private Context context;
    private final NoteDao repository;

    public ReminderNotifier(Context context) {
        this.context = context;
        this.repository = new ProviderNoteRepository(context.getContentResolver());
        channelName = context.getString(R.string.reminder_channel_name);
        channelDescription = context.getString(R.string.reminder_channel_description);
    }

    @SuppressLint("ResourceType")
    private Notification buildNotification(long itemId) {
        createChannel();
        // The note must still exist (callers check it).
        Note note = repository.getNoteById(itemId);
        // This id must match the one registered in createChannel, or the notification is not shown
        // on Android 8 and later.
        String CHANNEL_ID = "reminder_notification_channel";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setCategory(NotificationCompat.CATEGORY_REMINDER);
        String title = context.getString(R.string.notification_reminder_title);
        String text;
        // Locked notes show fixed text instead of their content; a note without text (a checklist)
        // shows none.
        if (note.isLocked()) {
            text = context.getString(R.string.notification_locked_text);
        } else {
            text = note.getNoteText() == null ? null : note.getNoteText().getText();
        }
        builder.setSmallIcon(R.drawable.elrey)
                .setColor(context.getResources().getColor(R.color.colorAccent))
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent(this.context, itemId))
                .setAutoCancel(true);

        // The archive action is added only for notes whose status is not STATE_ACTIVE, while
        // dismiss is always added.
        if (note.getStatus() != Note.STATE_ACTIVE) {
            builder.addAction(R.drawable.discard, context.getString(R.string.action_archive),
                    archiveAction(this.context, itemId));
        }
        builder.addAction(R.drawable.roro, context.getString(R.string.action_dismiss),
                dismissAction(this.context, itemId));

        return builder.build();
    }

    public static void cancelNotification(Context context, long itemId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This uses the same +3000 offset as showNotification, e.g. note 5 → notification 3005.
        notificationManager.cancel((int) (itemId + 3000));
    }

    private PendingIntent archiveAction(Context context, long itemId) {
        Intent intent = new Intent(context, ReminderActionsIntentService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("com.calrofen.stickynotes.presentation.reminder.ACTION_ARCHIVE_NOTE");
        intent.putExtra("NOTE_ID", itemId);
        // Archive and dismiss share a request code and a target service, but their different
        // actions make the intents unequal, so neither PendingIntent overwrites the other.
        return PendingIntent.getService(context, (int) (itemId + 3000), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent dismissAction(Context context, long itemId) {
        Intent intent = new Intent(context, ReminderActionsIntentService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("com.calrofen.stickynotes.ACTION_DISMISS_REMINDER");
        intent.putExtra("NOTE_ID", itemId);
        return PendingIntent.getService(context, (int) (itemId + 3000), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent contentIntent(Context context, long id) {
        Intent notificationIntent = OpenNoteAction.FACTORY.createIntent(context, id, false, SettingsTypes.NoteEntryPoint.reminder_notification);
        // One request code per note, so each reminder opens its own note.
        return PendingIntent.getActivity(context, (int) (id + 3000),
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void createChannel() {
        // Channels exist from Android 8 (API 26); earlier versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        String CHANNEL_ID = "reminder_notification_channel";
        // IMPORTANCE_HIGH lets the reminder appear as a heads-up notification.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableLights(true);

        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.enableVibration(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setShowBadge(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public void showNotification(long itemId) {
        createChannel();
        NotificationManager notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A reposted reminder for the same note replaces the earlier one, because the id is the
        // same.
        notificationManager.notify((int) (3000 + itemId), buildNotification(itemId));
    }
}
