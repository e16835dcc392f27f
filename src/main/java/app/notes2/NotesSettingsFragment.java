/*
 * The app's settings screen. Its preferences are inflated from XML and persisted in a named
 * SharedPreferences file. onCreatePreferences builds the auth, sign-in, consent and rescheduling
 * helpers, snapshots theme and reminder type, and starts listening for preference changes.
 * onResume shows or hides the account, subscription, archived-reminder and theme entries by
 * sign-in, premium status and API level, and attaches their handlers. Log-out and delete-account
 * each pass through a confirmation dialog into UserRegisterManager or AccountDeleter, then hide
 * both account entries and ask MainActivity to refresh its login state. onDestroy compares the
 * snapshot with current values to set changed analytics properties, then unregisters.
 */
package app.notes2;

import ads.init.ConsentManager;
import analytics.PreferenceKey;
import app.auth.AuthManager;
import app.auth.UserRegisterManager;
import backup.BackupScheduler;
import app.device.AppSettingsOpener;
import app.intent.BaseActivity;
import app.schedule.FragmentContract;
import app.schedule.NoteRescheduler;
import settings.AppSettings;
import settings.DeviceStorage;
import events.EventBus;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.calrofen.stickynotes.FloatingNotesApplication;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.presentation.MainActivity;

public class NotesSettingsFragment extends PreferenceFragmentCompat implements FragmentContract, SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String SHARED_PREFERENCES_NAME = "userSettings";
    private static final String PRIVACY_SETTINGS_KEY = "privacy_settings";
    private static final String VISIBILITY_ALERT_TIME_KEY = "visibility_alert_time";
    private static final String VISIBILITY_ALERT_MODE_KEY = "visibility_alert_mode";
    private static final String THEME_SETTINGS_KEY = "toolbar_theme";
    private static final String LOG_OUT_KEY = "log_out";
    private static final String MANAGE_SUBSCRIPTION_KEY = "manage_subscription";
    private static final String DELETE_ACCOUNT_KEY = "delete_account";
    private static final String ACCOUNT_SETTINGS_CATEGORY_KEY = "category_account";
    private static final String NOTIFY_ARCHIVED_REMINDERS_KEY = "notify_archived_reminders";


    private AppSettings settings;
    private UserRegisterManager userRegisterManager;
    private AuthManager authManager;
    /**
     * Despite the name, this ConsentManager is used here only to show the consent form from the
     * privacy preference.
     */
    private ConsentManager signInHelper;


    private Preference visibilityAlertTime;
    /**
     * Reschedules reminders after the archived-reminder notification setting changes.
     */
    private NoteRescheduler notificationRefresher;
    private Preference privacySettings;


    private AccountDeleter accountDeleter;


    public static Fragment newInstance() {
        return new NotesSettingsFragment();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // authManager gets its own AppSettings instance; the settings field below is a separate
        // instance over a new DeviceStorage.
        authManager = new AuthManager(new AppSettings(getContext(), new DeviceStorage()));
        userRegisterManager = new UserRegisterManager(getContext());
        settings = new AppSettings(getContext(), new DeviceStorage());
        signInHelper = new ConsentManager(requireContext(), false, null);

        notificationRefresher = new NoteRescheduler(requireContext());

        PreferenceManager manager = getPreferenceManager();

        // Taken before the user can change anything on this screen. applyChangedSettings compares
        // against it in onDestroy to learn which values changed during this visit.
        initialValues = new PreferenceSnapshot(settings);

        // Must come before addPreferencesFromResource, so the inflated preferences read and write
        // the "userSettings" file instead of the default shared preferences.
        manager.setSharedPreferencesName(SHARED_PREFERENCES_NAME);

        addPreferencesFromResource(R.xml.notes_preferences);

        // Must be found before setupPrivacySettings, which dereferences it.
        privacySettings = findPreference(PRIVACY_SETTINGS_KEY);
        setupPrivacySettings();

        // From here on until onDestroy, onSharedPreferenceChanged can fire, including while the
        // activity is finishing. It guards that case with isAlive.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Must be assigned before the direct listener call below, which updates this preference.
        visibilityAlertTime = findPreference(VISIBILITY_ALERT_TIME_KEY);
        // The alert time starts out matching the stored mode (disabled while alerts are off).
        onSharedPreferenceChanged(getPreferenceManager().getSharedPreferences(), VISIBILITY_ALERT_MODE_KEY);

        // Built from the same authManager, userRegisterManager and settings as the rest of the
        // screen; onDeleteConfirmed hands it an AccountDeletionHandler.
        accountDeleter = new AccountDeleter(requireContext(), authManager, userRegisterManager, settings);
    }

    /**
     * Package-private so AccountDeletionHandler can turn sync off after a successful deletion.
     */
    AuthManager getAuthManager() {
        return authManager;
    }

    /**
     * Holds string values read from settings at construction. applyChangedSettings builds a second
     * snapshot and compares theme and reminder type between the two.
     */
    private static class PreferenceSnapshot {
        private final String theme;
        private final String archivedNotify;
        private final String reminderType;

        private PreferenceSnapshot(AppSettings settings) {
            this.theme = settings.getTheme();
            this.archivedNotify = settings.getArchivedNotify();
            this.reminderType = settings.getReminderType();

        }

        private String getReminderType() {
            return reminderType;
        }

        private String getTheme() {
            return theme;
        }


    }

    private PreferenceSnapshot initialValues;

    /**
     * Requires the host activity to be a BaseActivity. AccountDeletionHandler calls this only
     * while the fragment is added.
     */
    protected void dismissLoading() {
        ((BaseActivity) getActivity()).hideProgress();
    }

    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public boolean shouldShowBottomBar() {
        return false;
    }

    /**
     * Sets a tracker property only for values that differ from the onCreatePreferences snapshot.
     * Theme "0" maps to dark and any other value to light; reminder type "0" maps to alarm and any
     * other value to notification. Example: a theme of "1" at open and "0" at destroy sets
     * toolbar_theme to dark, while an unchanged reminder type sends nothing.
     */
    private void applyChangedSettings() {
        PreferenceSnapshot newPreferences = new PreferenceSnapshot(settings);
        if (!newPreferences.getTheme().equals(initialValues.getTheme())) {
            PreferenceKey.ToolbarTheme theme = newPreferences.getTheme().equals("0") ? PreferenceKey.ToolbarTheme.dark : PreferenceKey.ToolbarTheme.light;
            EventBus.tracker.setProperty(PreferenceKey.toolbar_theme.name(), theme);
        }
        if (!newPreferences.getReminderType().equals(initialValues.getReminderType())) {
            PreferenceKey.ReminderChannel channel = newPreferences.getReminderType().equals("0") ? PreferenceKey.ReminderChannel.alarm : PreferenceKey.ReminderChannel.notification;
            EventBus.tracker.setProperty(PreferenceKey.reminder_type.name(), channel);
        }
    }

    private void setupPrivacySettings() {
        // Premium or ad-free users do not see this preference, and no click listener is set.
        if (settings.isPremium() || settings.isAdFree()) {
            privacySettings.setVisible(false);
            return;
        }

        // For users who see the entry, a click opens the consent form. If the form reports an
        // error, the privacy link is opened in its place; plain dismissal does nothing.
        privacySettings.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        signInHelper.showConsentForm(requireActivity(), new ConsentManager.ConsentFormCallback() {
                            @Override
                            public void onFormDismissed() { /* do nothing */}

                            @Override
                            public void onFormError(int errorCode, String message) {
                                AppSettingsOpener.openUrl(requireContext(), getString(R.string.privacy_link));
                            }
                        });
                        // Returning true marks the click as handled.
                        return true;
                    }
                }
        );
    }


    /**
     * Runs from the logout callback, after Google sign-out completes. Only this path schedules a
     * backup; after that it turns sync off, shows the logged-out message, hides both account
     * entries and refreshes MainActivity's login state.
     */
    private void performLogout(Preference logOutPreference, Preference deleteAccountPreference) {
        new BackupScheduler(requireContext()).schedule();
        authManager.setSyncEnabled(false);
        showMessageDialog(getString(R.string.logged_out));
        logOutPreference.setVisible(false);
        deleteAccountPreference.setVisible(false);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).refreshLoginState();
        }
    }

    /**
     * Handler for the positive button. The screen updates only when logout calls back.
     */
    private void onLogoutConfirmed(Preference logOutPreference, Preference deleteAccountPreference, android.content.DialogInterface dialog, int which) {
        userRegisterManager.logout(
                () -> performLogout(logOutPreference, deleteAccountPreference)
        );
    }

    /**
     * Bound as the logout click listener in onResume. The cancel button gets a null listener, so
     * pressing it just closes the dialog; returning true consumes the click.
     */
    private boolean confirmLogout(Preference logOutPreference, Preference deleteAccountPreference, Preference preference) {
        showTwoButtonDialog(
                getString(R.string.dialog_confirm), getString(android.R.string.cancel), getString(android.R.string.ok),
                null, (dialog, which) -> onLogoutConfirmed(logOutPreference, deleteAccountPreference, dialog, which));
        return true;
    }

    /**
     * The progress indicator is shown before deletion starts, and AccountDeletionHandler dismisses
     * it on both success and error.
     */
    private void onDeleteConfirmed(Preference logOutPreference, Preference deleteAccountPreference, android.content.DialogInterface dialog, int which) {
        showLoading();
        accountDeleter.delete(new AccountDeletionHandler(this, logOutPreference, deleteAccountPreference));
    }

    /**
     * Uses the DestructiveAlertDialog style, and the positive button, labelled with the
     * delete-account string, leads to onDeleteConfirmed.
     */
    private boolean confirmDeleteAccount(Preference logOutPreference, Preference deleteAccountPreference, Preference preference) {
        showConfirmDialog(R.style.DestructiveAlertDialog, getString(R.string.delete_account_confirmation), getString(android.R.string.cancel),
                getString(R.string.delete_account), null,
                (dialog, which) -> onDeleteConfirmed(logOutPreference, deleteAccountPreference, dialog, which));
        return true;
    }


    /**
     * Runs on each resume, rereading sign-in and premium state to attach listeners or hide
     * entries.
     */
    @Override
    public void onResume() {
        super.onResume();

        // These results are used without null checks, so every key looked up here must exist in
        // notes_preferences.
        Preference themePref = findPreference(THEME_SETTINGS_KEY);
        Preference logOutPreference = findPreference(LOG_OUT_KEY);
        Preference manageSubscriptionPref = findPreference(MANAGE_SUBSCRIPTION_KEY);

        Preference deleteAccountPreference = findPreference(DELETE_ACCOUNT_KEY);
        PreferenceCategory accountCategory = findPreference(ACCOUNT_SETTINGS_CATEGORY_KEY);
        Preference archivedNotificationsPref = findPreference(NOTIFY_ARCHIVED_REMINDERS_KEY);


        // On API 31 and higher the theme preference is hidden.
        if (Build.VERSION.SDK_INT >= 31) {
            themePref.setVisible(false);
        }

        // Both listeners capture both account preferences, so either confirmation path can hide
        // the two entries afterwards.
        if (authManager.isSignedIn()) {
            logOutPreference.setOnPreferenceClickListener(preference -> confirmLogout(logOutPreference, deleteAccountPreference, preference));
            deleteAccountPreference.setOnPreferenceClickListener(preference -> confirmDeleteAccount(logOutPreference, deleteAccountPreference, preference));
        } else {
            logOutPreference.setVisible(false);
            deleteAccountPreference.setVisible(false);
        }

        // Non-premium users do not see the whole account category, not just the individual
        // preferences.
        if (settings.isPremium()) {
            manageSubscriptionPref.setOnPreferenceClickListener(
                    preference -> {
                        AppSettingsOpener.open(getContext());
                        return true;
                    }
            );

            // Stores the new boolean through settings, then calls rescheduleAll. Returning true
            // also lets the preference persist the value.
            archivedNotificationsPref.setOnPreferenceChangeListener(
                    (preference, newValue) -> {
                        settings.setArchivedNotify((Boolean) newValue);
                        notificationRefresher.rescheduleAll();
                        return true;
                    });


        } else {
            manageSubscriptionPref.setVisible(false);
            accountCategory.setVisible(false);
            archivedNotificationsPref.setVisible(false);
        }


    }


    /**
     * Called by the SharedPreferences listener and once directly from onCreatePreferences for the
     * alert-mode key. Alert mode "0" and "1" enable the time preference, each with its own title
     * and summary, and "2" disables it. Any other mode leaves the preference unchanged. A theme
     * change asks the application to update its notification toolbar. Both branches act only while
     * the activity exists and is not finishing.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        boolean isAlive = getActivity() != null && !getActivity().isFinishing();

        switch (key) {

            case VISIBILITY_ALERT_MODE_KEY:
                if (isAlive) {
                    // This local shadows the settings field; the mode is read from this fresh
                    // instance.
                    AppSettings settings = new AppSettings(getContext(), new DeviceStorage());
                    if ("0".equals(settings.getVisibilityAlertMode())) {
                        visibilityAlertTime.setEnabled(true);
                        visibilityAlertTime.setTitle(R.string.visibility_alert_time);
                        visibilityAlertTime.setSummary(R.string.visibility_alert_time_summary);
                    } else if ("1".equals(settings.getVisibilityAlertMode())) {
                        visibilityAlertTime.setEnabled(true);
                        visibilityAlertTime.setTitle(R.string.visibility_alert_reminder_time);
                        visibilityAlertTime.setSummary(R.string.visibility_alert_reminder_time_summary);
                    } else if ("2".equals(settings.getVisibilityAlertMode())) {
                        // Only disables the preference; the title and summary keep whatever the
                        // previous mode set.
                        visibilityAlertTime.setEnabled(false);
                    }
                }
                break;
            case THEME_SETTINGS_KEY:
                if (isAlive) {
                    FloatingNotesApplication application = (FloatingNotesApplication) getActivity().getApplication();
                    application.updateNotificationToolbar2();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Records the screen view on every start, including returns from other screens.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.tracker.trackScreen("settings");
    }

    /**
     * The analytics comparison runs before the listener is removed and before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        applyChangedSettings();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    /**
     * This and the two dialog helpers below do nothing when the fragment has no context, for
     * example when a callback arrives after detachment. This one takes the dialog style from the
     * caller, while the others use CustomAlertDialog.
     */
    public void showConfirmDialog(int style, String message, String negativeButton, String positiveButton, android.content.DialogInterface.OnClickListener cancelEvent, android.content.DialogInterface.OnClickListener acceptEvent) {

        if (getContext() == null) {
            return;
        }

        Dialog dialog = new AlertDialog.Builder(getContext(), style)
                .setMessage(message)
                .setNegativeButton(negativeButton, cancelEvent)
                .setPositiveButton(positiveButton, acceptEvent)
                .create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * The OK button has a null listener, so it only dismisses the dialog.
     */
    public void showMessageDialog(String message) {
        if (getContext() == null) {
            return;
        }

        Dialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialog)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    public void showTwoButtonDialog(String message, String negativeButton, String positiveButton, android.content.DialogInterface.OnClickListener cancelEvent, android.content.DialogInterface.OnClickListener acceptEvent) {

        if (getContext() == null) {
            return;
        }

        Dialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialog)
                .setMessage(message)
                .setNegativeButton(negativeButton, cancelEvent)
                .setPositiveButton(positiveButton, acceptEvent)
                .create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Requires a BaseActivity host; it is paired with dismissLoading in the delete-account flow.
     */
    protected void showLoading() {
        ((BaseActivity) getActivity()).showProgress();
    }

}
