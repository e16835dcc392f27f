/*
 * An Application that counts started activities to move NotesService between foreground and
 * background, and binds that service on the first counted start when overlays are allowed.
 * DummyActivity and BiometricAuthActivity are left out of the count. numStarted, boundToService
 * and notesService are shared between the lifecycle callbacks, NotesServiceConnection and the
 * delayed hide. onCreate sets up settings and auth first, then ads, error reporting, remote
 * config, integrity checks, notification channels, theme, backup scheduling and the app font.
 */
package com.calrofen.stickynotes;

import ads.init.AdsManager;

import sync.OldNotesCleaner;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import analytics.PreferenceKey;

import androidx.appcompat.app.AppCompatDelegate;

import app.auth.AuthManager;
import app.auth.AuthUser;
import backup.BackupScheduler;
import app.notification.NotificationChannelHelper;
import app.device.BatteryOptimization;
import app.device.FontHolder;
import events.EventBus;
import androidx.core.content.res.ResourcesCompat;
import app.integrity.IntegrityChecker;

import app.reminders.ReminderNotifier;
import app.analytics2.ErrorReporter;
import settings.AppSettings;
import settings.DeviceStorage;
import startup.StartupTask;
import app.update.UpdateNotifier;
import app.notes2.VisibilityNotificationBuilder;

import com.calrofen.stickynotes.data.config.remote.RemoteConfig;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider;
import com.calrofen.stickynotes.presentation.auth.BiometricAuthActivity;
import com.calrofen.stickynotes.presentation.dummy.DummyActivity;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;

import notifications.NotificationHelper;

import pelnenix.NoteIconProvider;

public class FloatingNotesApplication extends BaseFloatingNotesApplication implements Application.ActivityLifecycleCallbacks, androidx.work.Configuration.Provider {

    /**
     * Set true only in onServiceConnected; cleared by onServiceDisconnected and stopNotesService.
     */
    private boolean boundToService;
    /**
     * Null until the service connects, and again after a disconnect; every use checks it or
     * boundToService first.
     */
    private NotesService notesService;
    private NotesServiceConnection serviceConnection = new NotesServiceConnection();
    private AuthManager preferences;
    private AppSettings settings;
    /**
     * Started minus stopped counted activities. Both callbacks skip the same activities, so the
     * count stays balanced.
     */
    private int numStarted = 0;

    private RemoteConfig remoteConfig = new RemoteConfig();

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override public void onActivityStarted(Activity activity) {
        ErrorReporter.logger
                .log("FloatingNotesApplication", "onActivityStarted " + activity.getLocalClassName() + " | numStarted: " + numStarted + " boundToService: " + boundToService);

        // Matching uses contains on the local class name, so any local name that includes either
        // simple name is skipped here and in onActivityStopped alike.
        if (activity.getLocalClassName().contains(DummyActivity.class.getSimpleName()) ||
                activity.getLocalClassName().contains(BiometricAuthActivity.class.getSimpleName())) {
            return;
        }

        // This is the first counted activity. An already bound service is moved to the foreground.
        // Otherwise it is bound, but only with the overlay permission. The bind is
        // asynchronous, and onServiceConnected then sees numStarted already incremented.
        if (numStarted <= 0) {
            if (boundToService) {
                notesService.onAppForeground();
            } else {
                if (BatteryOptimization.INSTANCE.canDrawOverlays(this)) {
                    startNotesService2();
                }
            }
        } else if (boundToService && activity.getLocalClassName().contains("DebugFloatingNotesActivity")) {
            notesService.onAppBackground();
        }

        // Incremented after the checks, so the first counted start sees 0 above.
        numStarted++;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);

        // startNotesService2 reads settings, so it depends on this assignment having run, which
        // happens before any activity start.
        settings = new AppSettings(this, new DeviceStorage());
        preferences = new AuthManager(settings);
        // Test devices are registered before AdsManager is initialized below.
        AdsManager.Companion.addTestDevice("EACA03DD81CE52D6593779A07A141A4F");
        AdsManager.Companion.addTestDevice("9414ACC19CB541405CC54FB1E71873D0");
        AdsManager.Companion.addTestDevice("4B428A9BCE8D1E172A4002864B0C0BD9");
        AdsManager.Companion.addTestDevice("53D76D8E3315F95481411424AD35FE49");
        AdsManager.Companion.addTestDevice("E3AE98C31DC5AFEEB5003A28DE374EBC");
        AdsManager.Companion.addTestDevice("A0278284576A3FAF9F3D7529442C07E8");
        AdsManager.Companion.addTestDevice("367F8E4B4CE3B25139CC50E7807C2B5D");
        AdsManager.Companion.addTestDevice("E865995BDA4DCA228B4AB18E58A036DF");
        AdsManager.Companion.addTestDevice("7F713A2ECBE6227930BE72B19102C408");
        AdsManager.Companion.addTestDevice("94C03A6383E3B5A8E5D23120660F3011");
        AdsManager.Companion.addTestDevice("9DA0F5DF6DED26889EAE199AF3C3F2BA");
        AdsManager.Companion.addTestDevice("568FD1FC90642E2A0F522ADEE08E6DE1");
        AdsManager.Companion.addTestDevice("23B3B5C5B11C284203A73D74626A6700");
        AdsManager.Companion.init(this, false, null);

        // A null user means signed out; the reporter and the tracker then get no user id.
        AuthUser user = new AuthManager(settings).getCurrentUser();
        ErrorReporter.Logger errorReporter = ErrorReporter.logger;
        errorReporter.init(this, false);
        if (user != null) {
            errorReporter.setUserId(user.getUid());
        }

        CrashHandler.Companion.install(this);

        new IntegrityChecker().reportIntegrity(this, remoteConfig);

        // Initialize remote config
        RemoteConfig.Companion.init(this);

        NoteBackgroundProvider.INSTANCE.loadBackgrounds(this);
        NoteIconProvider.INSTANCE.loadPacks(this);

        EventBus.AnalyticsTracker analyticsTracker = EventBus.tracker;
        analyticsTracker.init(this, true);
        if (user != null) {
            analyticsTracker.setUserId(user.getUid());
        }
        // Subscribers run refetchNotes on a new background thread, so onCreate does not wait for
        // it.
        if (preferences.isSubscribed()) {
            new Thread(() -> refetchNotes()).start();
        }

        new NotificationChannelHelper(this).createChannel();
        new VisibilityNotificationBuilder(this).createNotificationChannel();
        new StartupTask(this).run();

        new UpdateNotifier(this).createChannel();
        new ReminderNotifier(this).createChannel();

        NotificationHelper notificationHelper = new NotificationHelper(this);
        notificationHelper.createNotificationChannel2();

        // 0x30 masks the night bits of uiMode, 32 means night
        PreferenceKey.AppTheme theme = (getResources().getConfiguration().uiMode & 0x30) == 32
                ? PreferenceKey.AppTheme.dark
                : PreferenceKey.AppTheme.light;

        // Reports the system night setting, independent of the app's own theme mode choice below.
        analyticsTracker.setProperty(PreferenceKey.device_theme.name(), theme);

        // Only "2" forces night mode here; any other value leaves the default night mode
        // unchanged.
        if (settings.getThemeMode().equals("2")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        BackupScheduler backupScheduler = new BackupScheduler(this);
        // Schedules only when signed in, not already scheduled and with a positive interval; an
        // interval of 0 schedules nothing.
        if (preferences.isSignedIn() && !backupScheduler.isScheduled() && settings.getBackupInterval() > 0) {
            backupScheduler.schedule(settings.getBackupInterval());
        }

        // The font loads asynchronously with callbacks on the main looper, so FontHolder has no
        // typeface until onFontRetrieved runs.
        ResourcesCompat.getFont(this, R.font.all_round_gesturesbd, new ResourcesCompat.FontCallback() {
            @Override public void onFontRetrievalFailed(int reason) {
                ErrorReporter.logger.log("FloatingNotesApplication", "Failed to load font: " + reason);
            }

            @Override public void onFontRetrieved(Typeface typeface) {
                FontHolder.setTypeface(typeface);
            }
        }, new Handler(Looper.getMainLooper()));

        new app.intent.IntegrityChecker().runIntegrityCheck(this, remoteConfig);
    }

    @Override public void onActivityResumed(Activity activity) {

    }

    @Override public void onActivityPaused(Activity activity) {

    }

    @Override public void onActivityDestroyed(Activity activity) {
        ErrorReporter.logger
                .log("FloatingNotesApplication", "onActivityDestroyed " + activity + " | numStarted: " + numStarted + " boundToService: " + boundToService);
    }

    /**
     * With no connected service this reports true, so floating counts as enabled by default.
     */
    public boolean isFloatingEnabled() {
        return notesService == null || notesService.notesVisible;
    }

    /**
     * Ignored when no service is connected; the flag lives on the service.
     */
    public void setFloatingEnabled(boolean enable) {
        if (notesService != null) {
            notesService.notesVisible = enable;
        }
    }

    @Override public void onActivityStopped(Activity activity) {
        ErrorReporter.logger
                .log("FloatingNotesApplication", "onActivityStopped " + activity + " | numStarted: " + numStarted + " boundToService: " + boundToService);

        if (activity.getLocalClassName().contains(DummyActivity.class.getSimpleName()) ||
                activity.getLocalClassName().contains(BiometricAuthActivity.class.getSimpleName())) {
            return;
        }

        numStarted--;
        // When the last counted activity stops while bound, hiding is delayed 150 ms. hideNotes
        // rechecks numStarted, so a switch to another activity within that window cancels the
        // hide.
        if (numStarted == 0 && boundToService) {
            new Handler(Looper.getMainLooper()).postDelayed(this::hideNotes, 150);
        }
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override public void onTerminate() {
        ErrorReporter.logger.log("FloatingNotesApplication", "onTerminate() | numStarted: " + numStarted + " boundToService: " + boundToService);
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(this);
    }

    public void startNotesService2() {
        // Binds only when the remote minimum version code is at most 153 and floating is allowed.
        // A remote value of 160, for example, skips the bind.
        if (remoteConfig.getMinVersionCode() <= 153 && settings.isFloatingAllowed()) {
            ErrorReporter.logger
                    .log("FloatingNotesApplication", "startNotesService() | numStarted: " + numStarted + " boundToService: " + boundToService);
            // BIND_AUTO_CREATE creates the service if needed. boundToService stays false until
            // onServiceConnected runs.
            bindService(NotesService.createStartFromAppIntent(this), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void stopNotesService() {
        ErrorReporter.logger.log("FloatingNotesApplication", "stopNoteService() | numStarted: " + numStarted + " boundToService: " + boundToService);
        // Does nothing when not bound. Otherwise it unbinds, clears the flag, then stops the
        // service.
        if (boundToService) {
            unbindService(serviceConnection);
            boundToService = false;
            stopService(new Intent(this, NotesService.class));
        }
    }

    public void updateNotificationToolbar2() {
        ErrorReporter.logger
                .log("FloatingNotesApplication", "updateNotificationToolbar() | numStarted: " + numStarted + " boundToService: " + boundToService);
        // The toolbar refresh is skipped when no service is bound.
        if (boundToService) {
            notesService.refreshToolbar();
        }
    }

    /**
     * Runs OldNotesCleaner on the caller's thread; from onCreate that is the background thread.
     */
    private void refetchNotes() {
        new OldNotesCleaner(new ProviderNoteRepository(this.getContentResolver()), settings).run();
    }

    private void hideNotes() {
        // Rechecked at run time, because an activity may have started during the 150 ms delay.
        if (numStarted <= 0 && notesService != null) {
            notesService.onAppBackground();
        }
    }

    private class NotesServiceConnection implements ServiceConnection {

        @Override public void onServiceConnected(ComponentName name, IBinder service) {
            ErrorReporter.logger
                    .log("FloatingNotesApplication",
                            "onServiceConnected() | numStarted: " + numStarted + " boundToService: " + boundToService);
            boundToService = true;
            NotesService.LocalBinder binder = (NotesService.LocalBinder) service;
            notesService = binder.getService();

            // When no counted activity is started by the time the connection arrives, the service
            // goes straight to the background; otherwise it goes to the foreground.
            if (numStarted == 0) {
                notesService.onAppBackground();
            } else {
                notesService.onAppForeground();
            }
        }

        @Override public void onServiceDisconnected(ComponentName name) {
            ErrorReporter.logger
                    .log("FloatingNotesApplication",
                            "onServiceDisconnected() | numStarted: " + numStarted + " boundToService: " + boundToService);
            // numStarted is left as is. The next first-start with the overlay permission binds
            // again.
            boundToService = false;
            notesService = null;
        }
    }

    /** WorkManager (BackupScheduler's automatic backups) initializes on first use with this. */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }
}
