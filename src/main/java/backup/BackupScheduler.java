package backup;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calrofen.stickynotes.data.workmanager.UploadBackupWork;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.analytics2.ErrorReporter;
import settings.AppSettings;
import settings.DeviceStorage;

/**
 * Runs the automatic cloud backup (UploadBackupWork) with WorkManager, once every interval days,
 * when the device is online. The interval is the backup frequency the user chose
 * (AppSettings.getBackupFrequency, array backup_frequency_option_values); 0 or less means no
 * automatic backup.
 */
public class BackupScheduler {

    static final String WORK_NAME = "upload_backup";

    private final Context context;

    public BackupScheduler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Schedules with the stored backup frequency. */
    public void schedule() {
        schedule(new AppSettings(context, new DeviceStorage()).getBackupInterval());
    }

    /** Schedules one backup every intervalDays days, replacing the earlier schedule; 0 or less cancels. */
    public void schedule(int intervalDays) {
        if (intervalDays <= 0) {
            cancel();
            return;
        }
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                UploadBackupWork.class, intervalDays, TimeUnit.DAYS)
                .setConstraints(constraints)
                .build();
        ErrorReporter.log("BackupScheduler", "Scheduling backup every " + intervalDays + " days");
        WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request);
    }

    public void cancel() {
        ErrorReporter.log("BackupScheduler", "Cancelling scheduled backup");
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
    }

    /** Whether an automatic backup is waiting or running. Waits for WorkManager's answer. */
    public boolean isScheduled() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(WORK_NAME).get();
            for (WorkInfo info : infos) {
                if (!info.getState().isFinished()) {
                    return true;
                }
            }
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }
}
