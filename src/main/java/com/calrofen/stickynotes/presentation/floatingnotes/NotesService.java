/*
 * Runs the long-lived service that keeps the floating notes window and its ongoing toolbar
 * notification alive. The static create*Intent helpers start it through startServiceSafely.
 * onCreate goes foreground, posts the toolbar and runs the startup checks; with overlay permission
 * it also registers the screen receiver and builds the window with timed retries. onStartCommand
 * then dispatches notification actions, and the toggle, stick, add and menu actions act only after
 * onAppBackground has set notificationEnabled. Screen lock callbacks, app foreground and
 * background calls and bound clients share the flags applicationBackground, notesVisible and
 * boundClientCount, and onDestroy sets destroyed so late callbacks stop posting notifications.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import analytics.SettingsTypes.NoteEntryPoint;
import analytics.SettingsTypes.ServiceStopReason;

import app.analytics.events.FgsGuardEvent;
import app.analytics.events.NotesVisibilityOffEvent;
import app.analytics.events.NotesVisibilityOnEvent;
import app.analytics2.ErrorReporter;
import app.auth.UserRegisterManager;
import app.billing.BasePurchaseManager;
import app.billing.ProBillingManager;
import app.device.BatteryOptimization;
import app.integrity2.IntegrityChecker;
import app.integrity2.NotesStartupGuard;
import common.LockScreenReceiver;
import app.notes.actions.NotesDockAllAction;
import app.notes2.VisibilityNotificationBuilder;
import app.notification.NotificationChannelHelper;
import app.notification.NotificationView;
import app.notification.ServiceNotificationFactory;
import app.reminders.AlarmScheduler;

import settings.AppSettings;
import settings.DeviceStorage;

import fallback.FallbackNotificationBuilder;

import backup.BackupScheduler;

import events.EventBus;

import foreground.ForegroundNotificationBuilder;
import notifications.NotificationHelper;

import app.floating.BaseService;

import exceptions.StaleWindowRemovedException;
import exceptions.WindowRemovalException;
import exceptions.ForegroundStartException;
import exceptions.ServiceStartException;
import exceptions.ToolbarNotifyException;
import exceptions.WindowCreationException;

import com.calrofen.stickynotes.data.config.remote.RemoteConfig;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;
import com.calrofen.stickynotes.presentation.settings.NotesVisibilityAlertService;
import com.calrofen.stickynotes.widget.appwidget.WidgetCoroutineScope;

public class NotesService extends BaseService implements BasePurchaseManager.UpdateCallback, LockScreenReceiver.ScreenListener {
    /**
     * Wait before each window retry, indexed by the attempt that failed. If attempt 0 fails, the
     * code waits 500 ms and runs attempt 1; if attempt 3 fails, it waits 4000 ms and runs attempt
     * 4. A failed attempt 4 ends the retries, so four entries cover all five attempts, with 7500
     * ms of waiting in total.
     */
    private static final long[] retryDelaysMs = new long[]{500, 1000, 2000, 4000};

    /**
     * Handed to bound clients by onBind so they can call this service instance directly.
     */
    public class LocalBinder extends Binder {
        public NotesService getService() {
            return NotesService.this;
        }
    }

    public static String NOTIFICATION_KEY = "NOTIFICATION";
    public static String MENU_KEY = "MENU";
    /**
     * Runs the delayed window retries on the main thread; onDestroy removes all of its pending
     * callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IBinder binder = new LocalBinder();
    private FallbackNotificationBuilder fallbackNotificationBuilder;
    private NotificationChannelHelper toolbarFactory;
    private NotificationView toolbarManager;
    private ProBillingManager purchaseManager;
    private NotesStartupGuard sessionTracker;
    private IntegrityChecker trackingManager;
    private LockScreenReceiver lockScreenReceiver;
    private FloatingNotesWindow notesWindow;
    private AppSettings preferences;
    /**
     * Set by onAppBackground and cleared by onAppForeground; window restores, unlock saves and
     * note reloads run only while it is true.
     */
    private boolean applicationBackground = false;
    /**
     * Moves in step with applicationBackground; the toggle, stick, add and open-menu actions in
     * onStartCommand do nothing while it is false.
     */
    private boolean notificationEnabled = false;
    /**
     * Starts true and is changed only by setNotesVisible, and only when overlay permission is
     * granted.
     */
    public boolean notesVisible = true;
    private RemoteConfig remoteConfig = new RemoteConfig();
    /**
     * Raised by onBind and lowered by onUnbind; the reload action runs its hide and show cycle
     * only when it is zero.
     */
    private int boundClientCount = 0;
    /**
     * Stays -1 until onStartCommand first runs; stopServiceSafely uses it to tie a stop to the
     * latest start.
     */
    private int lastStartId = -1;
    /**
     * Set when the remote minimum version is too high; every later onStartCommand then stops the
     * service instead of handling the intent.
     */
    private boolean shouldStop = false;
    /**
     * True from a stopServiceSafely call with a known start id until the next onStartCommand,
     * which reports that stop as discarded.
     */
    private boolean stopPending = false;
    /**
     * Makes ensureForeground run only once. It stays false after a total failure so the next call
     * tries again, and onDestroy resets it.
     */
    private boolean foregroundStarted = false;
    /**
     * Volatile so that the flag set in onDestroy is seen by late callbacks, which notifyToolbar
     * then drops.
     */
    private volatile boolean destroyed = false;
    /**
     * A bare ongoing notification on the "Tools_FGS_V2" channel at minimum priority, used when the
     * full foreground notification is null or cannot be posted.
     */
    private Notification createForegroundNotification() {
        return new NotificationCompat.Builder(this, "Tools_FGS_V2")
                .setCategory(Notification.CATEGORY_SERVICE)
                .setSmallIcon(2131231402)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
    }

    public void closeSystemDialogs() {
        // Public because the platform's ContextWrapper declares the same method. From API 31 this
        // broadcast is restricted for apps, so it is only sent below that level.
        if (Build.VERSION.SDK_INT < 31) {
            this.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        }
    }

    /**
     * Tries the full notification first and then the bare one, and reports whether the bare one
     * recovered. If both fail, the user sees the failure notification and foregroundStarted stays
     * false.
     */
    private void ensureForeground() {
        if (foregroundStarted) return;
        Notification notification;
        try {
            notification = new ForegroundNotificationBuilder(this).build();
            if (notification == null) {
                notification = createForegroundNotification();
            }
            startForegroundCompat(notification);
            foregroundStarted = true;
        } catch (Exception e) {
            ErrorReporter.logger.log("NotesService", "ensureForeground failed: " + e.getMessage());
            try {
                startForegroundCompat(createForegroundNotification());
                foregroundStarted = true;
                ErrorReporter.logger.recordException(new ForegroundStartException(new Exception("sdk=" + Build.VERSION.SDK_INT + " recovered=true", e)));
            } catch (Exception e2) {
                ErrorReporter.logger.log("NotesService", "minimal ensureForeground failed: " + e2.getMessage());
                ErrorReporter.logger.recordException(new ForegroundStartException(new Exception("sdk=" + Build.VERSION.SDK_INT + " recovered=false", e2)));
                showFailureNotification(this);
            }
        }
    }

    /**
     * Called from the delayed handler callback, so each retry runs as a fresh createNotesWindow
     * with the next attempt number.
     */
    private void retryWindow(int attempt) {
        createNotesWindow(attempt);
    }

    /**
     * Like the other create*Intent helpers, this starts the service (only when it is enabled in
     * settings) and returns the intent it sent.
     */
    public static Intent createReloadIntent(Context context) {
        Intent intent = new Intent(context, NotesService.class);
        intent.setAction("com.calrofen.stickynotes.ACTION_RELOAD_NOTES");
        startServiceSafely(context, intent);
        return intent;
    }

    /**
     * Wraps the failure with the SDK level and whether the fallback notification also failed, so
     * both toolbar failures are reported under one exception type.
     */
    private void reportFallbackFailure(Throwable e, boolean fallbackFailed) {
        String message = "sdk=" + Build.VERSION.SDK_INT + " fallbackFailed=" + fallbackFailed;
        ErrorReporter.logger.recordException(new ToolbarNotifyException(new Exception(message, e)));
    }

    private static void showFailureNotification(Context context) {
        new NotificationHelper(context).showNotification();
    }

    /**
     * Uses id 1234, the same id notifyToolbar posts to, so later toolbar updates replace the
     * foreground notification. From API 34 the overload that takes a foreground service type is
     * used.
     */
    private void startForegroundCompat(Notification notification) {
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(1234, notification, 1073741824);
        } else {
            startForeground(1234, notification);
        }
    }

    public static Intent createStartFromAppIntent(Context context) {
        Intent intent = new Intent(context, NotesService.class);
        intent.setAction("com.calrofen.stickynotes.ACTION_START_FROM_APP");
        startServiceSafely(context, intent);
        return intent;
    }

    public static Intent createStartOnCrashIntent(Context context) {
        Intent intent = new Intent(context, NotesService.class);
        intent.setAction("com.calrofen.stickynotes.ACTION_START_ON_CRASH");
        startServiceSafely(context, intent);
        return intent;
    }

    public static Intent createStartOnBootIntent(Context context) {
        Intent intent = new Intent(context, NotesService.class);
        intent.setAction("com.calrofen.stickynotes.ACTION_START_ON_BOOT");
        startServiceSafely(context, intent);
        return intent;
    }

    public static Intent createStartOnUpgradeIntent(Context context) {
        Intent intent = new Intent(context, NotesService.class);
        intent.setAction("com.calrofen.stickynotes.ACTION_START_ON_UPGRADE");
        startServiceSafely(context, intent);
        return intent;
    }

    /**
     * Builds a fresh repository and window, attaches the window, then loads the notes. Any
     * exception detaches the window if it was attached, clears notesWindow and schedules the next
     * attempt. After attempt 4 fails, it records the error and shows the failure notification.
     * Nothing happens without overlay permission.
     */
    private void createNotesWindow(int attempt) {
        if (!BatteryOptimization.INSTANCE.canDrawOverlays(this)) {
            return;
        }
        FloatingNoteRepository repository = new FloatingNoteRepository(getContentResolver(), new AlarmScheduler(this, preferences), new ScheduleManager(this), preferences);
        // notesWindow is assigned only here and set back to null after a failed attempt, so other
        // methods skip the window while a retry is pending.
        notesWindow = new FloatingNotesWindow(repository);
        boolean attached = false;
        try {
            attachWindow(notesWindow);
            attached = true;
            notesWindow.loadNotes2();
            ErrorReporter.logger.log("NotesService", "Window created successfully on attempt " + (attempt + 1));
            // While notesWindow was null, onAppBackground skipped the window, so a retried window
            // repeats that show and unlocked save here when the app is backgrounded with notes
            // visible.
            if (attempt > 0 && applicationBackground && notesVisible) {
                ErrorReporter.logger.log("NotesService", "Restoring background notes state after retry");
                notesWindow.showNotes2();
                if (lockScreenReceiver != null && !lockScreenReceiver.isScreenLocked()) {
                    notesWindow.saveNotes2();
                    return;
                }
            }
        } catch (Exception e) {
            ErrorReporter.logger.log("NotesService", "Failed to add window (attempt " + (attempt + 1) + "/5): " + e.getMessage());
            // Only an attached window is detached; a failure inside attachWindow leaves nothing to
            // remove.
            if (attached) {
                try {
                    detachWindow(notesWindow);
                } catch (Exception detachException) {
                    ErrorReporter.logger.log("NotesService", "Failed to remove window: " + detachException.getMessage());
                }
            }
            notesWindow = null;
            if (attempt + 1 < 5) {
                long delay = retryDelaysMs[attempt];
                ErrorReporter.logger.log("NotesService", "Retrying window creation in " + delay + "ms");
                mainHandler.postDelayed(() -> retryWindow(attempt + 1), delay);
            } else {
                ErrorReporter.logger.log("NotesService", "Window creation failed after 5 attempts; showing failure notification");
                ErrorReporter.logger.recordException(new WindowCreationException(e));
                showFailureNotification(this);
            }
        }
    }

    /**
     * Does nothing when the service is disabled in settings. Falls back from startService to
     * startForegroundService; only when both throw does it record both errors and show the failure
     * notification.
     */
    private static void startServiceSafely(Context context, Intent intent) {
        boolean shouldStart = new AppSettings(context, new DeviceStorage()).isServiceEnabled();
        if (shouldStart) {
            try {
                ErrorReporter.logger.log("NotesService", "Trying to start service");
                context.startService(intent);
            } catch (Exception e0) {
                ErrorReporter.logger.log("NotesService", "Failed e:" + e0.getMessage());
                try {
                    ErrorReporter.logger.log("NotesService", "Trying to start ContextCompat foreground service");
                    ContextCompat.startForegroundService(context, intent);
                } catch (Exception e1) {
                    ErrorReporter.logger.log("NotesService", e0.getMessage());
                    ErrorReporter.logger.log("NotesService", e1.getMessage());
                    ErrorReporter.logger.recordException(new ServiceStartException(new Exception("sdk=" + Build.VERSION.SDK_INT + " startService=" + e0.getMessage(), e1)));
                    showFailureNotification(context);
                }
            }
        }
    }

    /**
     * Posts to id 1234, replacing the current toolbar or foreground notification. If that throws,
     * it tries a notification from ServiceNotificationFactory and reports each failure with
     * whether the fallback also failed.
     */
    private void notifyToolbar(final Notification notification) {
        // After onDestroy a late caller would repost a notification for a stopped service, so the
        // call is dropped and counted as a late callback.
        if (destroyed) {
            ErrorReporter.logger.log("NotesService", "toolbar notify skipped: service destroyed");
            EventBus.INSTANCE.post(new FgsGuardEvent(ServiceStopReason.late_callback));
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService("notification");
        try {
            manager.notify(1234, notification);
        } catch (Exception e) {
            ErrorReporter.logger.log("NotesService", "toolbar notify failed: " + e.getMessage());
            reportFallbackFailure(e, false);
            try {
                manager.notify(1234, new ServiceNotificationFactory(this).createNotification());
            } catch (Exception fallbackException) {
                ErrorReporter.logger.log("NotesService", "fallback toolbar notify failed: " + fallbackException.getMessage());
                reportFallbackFailure(fallbackException, true);
            }
        }
    }

    /**
     * Saves the notes on unlock only when the app is backgrounded with notes visible and a window
     * exists, while onScreenLock2 releases them on every lock.
     */
    @Override
    public void onScreenUnlock2() {
        ErrorReporter.logger.log("NotesService", "onScreenUnlock() | applicationBackground: " + applicationBackground);
        if (applicationBackground && notesVisible && notesWindow != null) {
            notesWindow.saveNotes2();
        }
    }

    @Override
    public void onScreenLock2() {
        ErrorReporter.logger.log("NotesService", "onScreenLock() | applicationBackground: " + applicationBackground);
        if (notesWindow != null) {
            notesWindow.releaseNotes();
        }
    }

    /**
     * Enables the notification actions and refreshes the toolbar. With overlay permission and
     * visible notes, it loads and shows them, saving only when the screen is unlocked.
     * lockScreenReceiver is non-null here because notesWindow is only created after onCreate
     * registers the receiver.
     */
    public void onAppBackground() {
        ErrorReporter.logger.log("NotesService", "appBackground");
        notificationEnabled = true;
        applicationBackground = true;
        // toolbarManager is null when the service started without overlay permission.
        if (toolbarManager != null) toolbarManager.onAppBackground();
        refreshToolbar();
        if (BatteryOptimization.INSTANCE.canDrawOverlays(this) && notesVisible && notesWindow != null) {
            notesWindow.loadNotes2();
            notesWindow.showNotes2();
            if (!lockScreenReceiver.isScreenLocked()) {
                notesWindow.saveNotes2();
            }
        }
    }

    /**
     * Disables the notification actions and hides the window while the app itself is in the
     * foreground.
     */
    public void onAppForeground() {
        ErrorReporter.logger.log("NotesService", "appForeground");
        notificationEnabled = false;
        applicationBackground = false;
        if (toolbarManager != null) toolbarManager.onAppForeground();
        refreshToolbar();
        if (notesWindow != null) {
            notesWindow.hideNotes2();
        }
    }

    /**
     * Without overlay permission, only the fallback toolbar is posted and notesVisible keeps its
     * value. Showing the notes cancels any pending visibility alert; hiding them schedules one
     * unless the frequency setting is "2". Widgets and the toolbar are updated in both cases.
     */
    public void setNotesVisible(boolean notesVisible) {
        if (!BatteryOptimization.INSTANCE.canDrawOverlays(this)) {
            notifyToolbar(new FallbackNotificationBuilder(this).build());
            return;
        }
        this.notesVisible = notesVisible;
        PendingIntent alertIntent = NotesVisibilityAlertService.createAlertPendingIntent(this);
        AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
        if (notesVisible) {
            if (notesWindow != null) {
                notesWindow.loadNotes2();
                notesWindow.showNotes2();
                if (!lockScreenReceiver.isScreenLocked()) {
                    notesWindow.saveNotes2();
                }
            }
            alarmManager.cancel(alertIntent);
        } else {
            if (notesWindow != null) {
                notesWindow.hideNotes2();
            }
            String alertFrequency = preferences.getVisibilityAlertFrequency();
            if (!"2".equals(alertFrequency)) {
                // The delay setting is in whole seconds; for example "30" fires 30000 ms after the
                // current elapsed realtime. A non-numeric value makes parseLong throw
                // NumberFormatException.
                long alertDelay = Long.parseLong(preferences.getVisibilityAlertDelay()) * 1000L;
                alarmManager.set(2, SystemClock.elapsedRealtime() + alertDelay, alertIntent);
            }
        }
        WidgetCoroutineScope.Companion.updateWidgets(this);
        toolbarManager.setNotesVisible(notesVisible);
        notifyToolbar(toolbarManager.buildNotification());
    }

    @Override
    public IBinder onBind(Intent intent) {
        ErrorReporter.logger.log("NotesService", "onBind()");
        boundClientCount++;
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ErrorReporter.logger.log("NotesService", "onConfigurationChanged");
        refreshToolbar();
    }

    /**
     * Goes foreground before anything else, then posts the toolbar that matches the overlay
     * permission and runs the startup guard and integrity check. It stops early when the remote
     * minimum version code exceeds 153.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ensureForeground();
        toolbarFactory = new NotificationChannelHelper(this);
        fallbackNotificationBuilder = new FallbackNotificationBuilder(this);
        if (BatteryOptimization.INSTANCE.canDrawOverlays(this)) {
            toolbarManager = toolbarFactory.createNotificationView();
            notifyToolbar(toolbarManager.buildNotification());
        } else {
            notifyToolbar(fallbackNotificationBuilder.build());
        }

        sessionTracker = new NotesStartupGuard();
        sessionTracker.startIfEnabled(this, remoteConfig);

        trackingManager = new IntegrityChecker();
        trackingManager.check(this, remoteConfig);

        // lastStartId is still -1 here, so stopServiceSafely calls plain stopSelf. Returning
        // before preferences is assigned is fine because onStartCommand checks shouldStop first
        // and returns before any code that reads it.
        if (remoteConfig.getMinVersionCode() > 153) {
            shouldStop = true;
            stopServiceSafely();
            return;
        }
        ErrorReporter.logger.log("NotesService", "Starting Service");
        preferences = new AppSettings(this, new DeviceStorage());

        if (BatteryOptimization.INSTANCE.canDrawOverlays(this)) {
            purchaseManager = new ProBillingManager(this, this);

            // Screen unlocker detector
            lockScreenReceiver = new LockScreenReceiver(this);
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(Intent.ACTION_USER_PRESENT);
            // Registered only with overlay permission; onDestroy unregisters it inside a try
            // because it may never have been registered.
            this.registerReceiver(lockScreenReceiver, screenFilter);

            // Window service
            if (notesWindow != null) {
                ErrorReporter.logger.log("NotesService", "Current notesWindow NOT NULL");
                try {
                    detachWindow(notesWindow);
                    ErrorReporter.logger.log("NotesService", "Current notesWindow removed");
                    ErrorReporter.logger.recordException(new StaleWindowRemovedException());
                } catch (Exception e) {
                    ErrorReporter.logger.log("NotesService", "Failed to remove exisiting notesWindow");
                    ErrorReporter.logger.recordException(new WindowRemovalException(e));
                }
            }

            lockScreenReceiver.setListener(this);

            createNotesWindow(0);
        }

        WidgetCoroutineScope.Companion.updateWidgets(this);
    }

    /**
     * Marks the service destroyed first so notifyToolbar drops late calls. It then removes the
     * foreground notification, cancels pending window retries and releases the receiver and the
     * billing manager.
     */
    @Override
    public void onDestroy() {
        ErrorReporter.logger.log("NotesService", "onDestroy()");
        destroyed = true;
        stopForeground(true);
        foregroundStarted = false;
        mainHandler.removeCallbacksAndMessages(null);
        try {
            ErrorReporter.logger.log("NotesService", "unregistering lockScreenReceiver");
            this.unregisterReceiver(lockScreenReceiver);
        } catch (Exception e) {
            ErrorReporter.logger.log("NotesService", "Exception thrown: " + e.getMessage());
        }

        if (purchaseManager != null) {
            purchaseManager.dispose();
        }
        super.onDestroy();
    }

    /**
     * Records the start id and reports any pending stop that this start overrules. It stops the
     * service when shouldStop is set or overlay permission is missing; otherwise it makes sure the
     * foreground toolbar is posted and then dispatches on the intent action.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        ErrorReporter.logger.log("NotesService", "onStartCommand() | startId:" + startId + " permissions:" + BatteryOptimization.INSTANCE.canDrawOverlays(this));
        // stopSelf(startId) has no effect once a newer start id has arrived, so a pending stop is
        // reported as discarded and cleared.
        if (stopPending) {
            stopPending = false;
            ErrorReporter.logger.log("NotesService", "onStartCommand() | stop discarded by a newer start");
            EventBus.INSTANCE.post(new FgsGuardEvent(ServiceStopReason.stop_discarded));
        }
        if (shouldStop) {
            ErrorReporter.logger.log("NotesService", "onStartCommand() | shouldStop");
            EventBus.INSTANCE.post(new FgsGuardEvent(ServiceStopReason.min_version_stop));
            ensureForeground();
            stopServiceSafely();
            return NotesService.START_NOT_STICKY;
        }
        // Without overlay permission only this start is stopped, and the system is not asked to
        // restart the service.
        if (!BatteryOptimization.INSTANCE.canDrawOverlays(this)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        ensureForeground();
        // Needed when onCreate ran without overlay permission and the permission was granted
        // later.
        if (toolbarManager == null) {
            toolbarManager = toolbarFactory.createNotificationView();
        }
        notifyToolbar(toolbarManager.buildNotification());

        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if ("com.calrofen.stickynotes.ACTION_TOGGLE_VISIBILITY".equals(action)) {
                ErrorReporter.logger.log("NotesService", "ACTION_TOGGLE_VISIBILITY | notificationEnabled: " + notificationEnabled + " notesVisible: " + notesVisible);
                // setNotesVisible runs first, so the notesVisible check below sees the new value
                // and picks the matching event.
                if (notificationEnabled) {
                    closeSystemDialogs();
                    setNotesVisible(!notesVisible);
                    NoteEntryPoint actionOrigin = NoteEntryPoint.notification;
                    // The origin comes from the "ACTION_KEY_ORIGIN" extra. It defaults to
                    // notification when the extra is missing.
                    if (intent.getExtras() != null && intent.getExtras().getString("ACTION_KEY_ORIGIN") != null) {
                        // valueOf throws IllegalArgumentException for a name that is not a
                        // NoteEntryPoint constant.
                        actionOrigin = NoteEntryPoint.valueOf(intent.getExtras().getString("ACTION_KEY_ORIGIN"));
                    }
                    if (actionOrigin == NoteEntryPoint.visibility_alert) {
                        VisibilityNotificationBuilder.cancelNotification(this);
                    }
                    if (notesVisible) {
                        NotificationManager mn = (NotificationManager) getSystemService("notification");
                        mn.cancel(200);
                        EventBus.INSTANCE.post(new NotesVisibilityOnEvent(actionOrigin));
                    } else {
                        EventBus.INSTANCE.post(new NotesVisibilityOffEvent(actionOrigin));
                    }
                }
            } else if ("com.calrofen.stickynotes.ACTION_STICK_NOTES".equals(action)) {
                ErrorReporter.logger.log("NotesService", "ACTION_STICK_NOTES");
                if (notificationEnabled && notesWindow != null) {
                    closeSystemDialogs();
                    notesWindow.stickNotes2();
                    EventBus.INSTANCE.post(new NotesDockAllAction(NoteEntryPoint.notification));
                }
            } else if ("com.calrofen.stickynotes.ACTION_ADD_NOTE".equals(action)) {
                ErrorReporter.logger.log("NotesService", "ACTION_ADD_NOTE");
                if (notificationEnabled && notesWindow != null) {
                    closeSystemDialogs();
                    // setNotesVisible(true) also cancels any pending visibility alert and updates
                    // widgets and the toolbar before the menu entry opens.
                    if (!notesVisible) {
                        setNotesVisible(true);
                    }
                    notesWindow.openMenuEntry(NoteEntryPoint.notification);
                }
            } else if ("com.calrofen.stickynotes.ACTION_OPEN_MENU".equals(action)) {
                ErrorReporter.logger.log("NotesService", "ACTION_OPEN_MENU");
                if (notificationEnabled && notesWindow != null) {
                    closeSystemDialogs();
                    notesWindow.showFloatingMenu(NoteEntryPoint.notification);
                }
            } else if ("com.calrofen.stickynotes.ACTION_START_FROM_APP".equals(action)) {
                // Only logged; the background flags and the window stay as they are.
                ErrorReporter.logger.log("NotesService", "ACTION_START_FROM_APP");
            } else if ("com.calrofen.stickynotes.ACTION_START_FROM_NOTIFICATION".equals(action)) {
                ErrorReporter.logger.log("NotesService", "ACTION_START_FROM_NOTIFICATION");
                NotificationHelper.Companion.cancel(this);
                closeSystemDialogs();
                onAppBackground();
            } else if ("com.calrofen.stickynotes.ACTION_START_ON_BOOT".equals(action)) {
                ErrorReporter.logger.log("NotesService", "ACTION_START_ON_BOOT");
                onAppBackground();
            } else if ("com.calrofen.stickynotes.ACTION_START_ON_CRASH".equals(action)) {
                ErrorReporter.logger.log("NotesService", "ACTION_START_ON_CRASH");
                onAppBackground();
            } else if ("com.calrofen.stickynotes.ACTION_START_ON_UPGRADE".equals(action)) {
                ErrorReporter.logger.log("NotesService", "ACTION_START_ON_UPGRADE");
                onAppBackground();
            } else if ("com.calrofen.stickynotes.ACTION_DISMISS_VISIBILITY_ALERT".equals(action)) {
                ErrorReporter.logger.log("NotesService", "ACTION_DISMISS_VISIBILITY_ALERT");
                VisibilityNotificationBuilder.cancelNotification(this);
            } else if ("com.calrofen.stickynotes.ACTION_PURCHASES_CHANGED".equals(action)) {
                ErrorReporter.logger.log("NotesService", "ACTION_PURCHASES_CHANGED");
                // Takes the same path as a billing update callback and refreshes the subscription
                // state on the toolbar.
                onUpdateRequired();
            } else if ("com.calrofen.stickynotes.ACTION_RELOAD_NOTES".equals(action)) {
                ErrorReporter.logger.log("NotesService", "ACTION_RELOAD_NOTES");
                if (notesWindow != null) {
                    // Reloads only while backgrounded. The hide/show cycle runs only when no
                    // client is bound, while backgrounded and with the notes visible.
                    if (applicationBackground) {
                        notesWindow.reloadNotes2();
                    }
                    if (boundClientCount == 0 && applicationBackground && notesVisible) {
                        notesWindow.hideNotes2();
                        notesWindow.showNotes2();
                    }
                }
                closeSystemDialogs();
            } else {
                ErrorReporter.logger.log("NotesService", "intent.action: " + action);
            }
        } else {
            // A null intent or null action, as when the system restarts a sticky service, is
            // treated as a background start.
            onAppBackground();
            ErrorReporter.logger.log("NotesService", "                 | intent.action: null ");

        }
        // Sticky, so after the process is killed the system recreates the service and calls
        // onStartCommand with a null intent, which is handled above.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        ErrorReporter.logger.log("NotesService", "onUnBind()");
        boundClientCount--;
        return super.onUnbind(intent);
    }

    /**
     * Pushes the subscription state to the toolbar when the toolbar exists. Without a subscription
     * the user is logged out and, once that succeeds, backups are cancelled. Nothing happens
     * without a billing manager, which exists only when onCreate had overlay permission.
     */
    @Override
    public void onUpdateRequired() {
        if (purchaseManager != null) {
            boolean isSubscribed = purchaseManager.isSubscribed();
            if (toolbarManager != null) {
                toolbarManager.setSubscribed(isSubscribed);
            }
            if (!isSubscribed) {
                new UserRegisterManager(this).logout(new UserRegisterManager.LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        // User is logged out
                        new BackupScheduler(NotesService.this).cancel();
                    }
                });
            }
        }
    }

    /**
     * With a known start id, the stop is tied to the latest start, so a newer start overrides it,
     * and stopPending lets onStartCommand report that. Before any start, as when called from
     * onCreate, it stops unconditionally.
     */
    public void stopServiceSafely() {
        if (lastStartId != -1) {
            stopPending = true;
            stopSelf(lastStartId);
        } else {
            stopSelf();
        }
    }

    /**
     * Does nothing until toolbarManager exists. It posts the full toolbar with overlay permission
     * and otherwise the fallback one, or shows the failure notification when the fallback builder
     * returns null.
     */
    public void refreshToolbar() {
        if (toolbarManager != null) {
            toolbarManager.refresh();
        } else {
            return;
        }
        if (BatteryOptimization.INSTANCE.canDrawOverlays(this)) {
            notifyToolbar(toolbarManager.buildNotification());
        } else {
            if (fallbackNotificationBuilder.build() != null) {
                notifyToolbar(fallbackNotificationBuilder.build());
            } else {
                showFailureNotification(this);
            }
        }
    }
}
