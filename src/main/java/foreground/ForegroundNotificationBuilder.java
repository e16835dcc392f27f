package foreground;

import android.app.Notification;
import android.content.Context;

import app.notification.NotificationChannelHelper;
import app.notification.ServiceNotificationFactory;

/**
 * The notification NotesService starts in the foreground with (id 1234 on channel
 * "Tools_FGS_V2"): the toolbar with its actions. The channel is created first, so it exists.
 */
public class ForegroundNotificationBuilder {

    private final Context context;

    public ForegroundNotificationBuilder(Context context) {
        this.context = context;
    }

    public Notification build() {
        new NotificationChannelHelper(context).createChannel();
        return new ServiceNotificationFactory(context).createNotification();
    }
}
