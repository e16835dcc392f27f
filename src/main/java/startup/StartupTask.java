package startup;

import android.content.Context;

import app.schedule.NoteRescheduler;
import settings.AppSettings;
import settings.DeviceStorage;

/**
 * Start-up work of the application: when the settings ask for it, the notes' reminder and
 * schedule alarms are set again, as the boot receiver does after a reboot.
 */
public class StartupTask {
    private final Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    public void run() {
        if (new AppSettings(context, new DeviceStorage()).isRescheduleNeeded()) {
            new NoteRescheduler(context).rescheduleAll();
        }
    }
}
