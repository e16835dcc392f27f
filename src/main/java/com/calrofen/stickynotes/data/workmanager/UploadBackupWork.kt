/*
 * Runs a WorkManager coroutine job that uploads all notes as a backup while the worker is shown as
 * an ongoing foreground notification. doWork first promotes the worker with setForeground, then
 * suspends in uploadBackup until BackupCallback turns BackupManager's listener-style result into a
 * coroutine result. The sign-in check, version errors and note version errors all end in success.
 * Only onError throws, and its exception leaves doWork from the suspension point.
 */
package com.calrofen.stickynotes.data.workmanager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.analytics2.ErrorReporter
import app.auth.AuthManager
import app.exceptions.NotSignedInException
import settings.AppSettings
import settings.DeviceStorage
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.backup.BackupManager
import com.calrofen.stickynotes.data.database.ProviderNoteRepository
import com.calrofen.stickynotes.data.model.Note
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class UploadBackupWork(
    private val context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {
    /**
     * Shared by the sign-in check in uploadBackup and by the lazily built BackupManager.
     */
    private val authManager: AuthManager =
        AuthManager(AppSettings(context, DeviceStorage())!!)
    // Made on first use: BackupManager reads the signed-in user's uid, and uploadBackup checks
    // sign-in before that.
    private val backupManager: BackupManager by lazy { BackupManager(authManager) }
    private val noteProvider: ProviderNoteRepository
    private val notificationManager: NotificationManager

    /**
     * Each listener method resumes the same continuation, so BackupManager must call exactly one
     * of them, once per upload. A second resume on a suspendCoroutine continuation throws
     * IllegalStateException.
     */
    private class BackupCallback(private val continuation: Continuation<Boolean>) :
        BackupManager.BackupListener {
        override fun onSuccess() {
            ErrorReporter.log("UploadBackupWork", "Backup success")
            continuation.resume(true)
        }

        override fun onError(exception: Exception) {
            ErrorReporter.log("UploadBackupWork", "Backup error: " + exception.message)
            // Makes uploadBackup throw this exception where it suspended, so doWork ends with it
            // instead of returning a Result.
            continuation.resumeWithException(exception)
        }

        override fun onVersionError() {
            ErrorReporter.log("UploadBackupWork", "Backup version error")
            // Version problems are only logged and are reported as true, so doWork returns success
            // for them.
            continuation.resume(true)
        }

        override fun onNoteVersionError() {
            ErrorReporter.log("UploadBackupWork", "Backup note version error")
            continuation.resume(true)
        }
    }

    init {
        this.noteProvider = ProviderNoteRepository(context.getContentResolver())
        this.notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Creating a channel whose id already exists does not add a second one, so this can run on
     * every createForegroundInfo call.
     */
    private fun createNotificationChannel() {
        val channelId = context.getString(R.string.service_notification_channel_id)
        val name = context.getString(R.string.service_notification_channel_name)
        val description = context.getString(R.string.service_notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(channelId, name, importance)
        channel.setDescription(description)
        channel.enableLights(true)
        channel.setLightColor(Color.BLUE)
        channel.enableVibration(true)
        channel.setShowBadge(true)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Creates the channel before building the notification that names its id. The notification
     * shows an indeterminate progress bar and always uses notification id 500.
     */
    private fun createForegroundInfo(description: String): ForegroundInfo {
        val channelId = context.getString(R.string.service_notification_channel_id)
        val title = context.getString(R.string.service_notification_channel_name)
        this.createNotificationChannel()
        val notification: Notification =
            NotificationCompat.Builder(getApplicationContext(), channelId)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentTitle(title).setTicker(title)
                .setSubText("")
                .setProgress(0, 0, true)
                .setContentText(description)
                .setSmallIcon(R.drawable.ic_notification)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .build()
        // The constructor that takes a foreground service type is used only from Q on; older
        // releases get the two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ForegroundInfo(500, notification, 1)
        }
        return ForegroundInfo(500, notification)
    }

    /**
     * When the user is not signed in, this logs NotSignedInException and resumes with true without
     * touching backupManager, so the lazy BackupManager is never built on that path.
     */
    private suspend fun uploadBackup(): Boolean = suspendCoroutine<Boolean> { continuation ->
        ErrorReporter.log("UploadBackupWork", "Starting automatic backup upload")

        if (!authManager!!.isSignedIn()) {
            ErrorReporter.logException(NotSignedInException())
            continuation.resume(true)
            return@suspendCoroutine
        }

        @Suppress("UNCHECKED_CAST")
        val notes = noteProvider!!.getAllNotes() as List<Note>
        // From here the coroutine stays suspended until BackupManager calls back through this
        // listener.
        val backupCallback: BackupManager.BackupListener = UploadBackupWork.BackupCallback(continuation)
        backupManager!!.upload(notes, backupCallback)
    }

    /**
     * setForeground runs before the upload so the notification is already showing while
     * uploadBackup waits.
     */
    public override suspend fun doWork(): ListenableWorker.Result {
        val description = context.getString(R.string.service_notification_upload_backup)
        val foregroundInfo: ForegroundInfo = createForegroundInfo(description)
        setForeground(foregroundInfo)

        val success: Boolean = uploadBackup()
        return if (success)
            ListenableWorker.Result.success()
        else
            ListenableWorker.Result.failure()
    }

    companion object
}
