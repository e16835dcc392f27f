package settings;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

/**
 * The user's settings and the app's stored state, read and written through DeviceStorage on
 * every call, so a value changed on a settings screen is seen at once everywhere. The context is
 * only used when a value is read or written, never in the constructor, so a service may create
 * this in a field initialiser.
 */
public class AppSettings {

    // Keys written by the settings screens (notes_preferences, StickSettingsActivity,
    // AppThemeSettingsActivity) and read here.
    private static final String KEY_TOOLBAR_THEME = "toolbar_theme";
    private static final String KEY_APP_THEME_MODE = "app_theme_mode";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_STICK_SIDE = "stick_side";
    private static final String KEY_STICK_SIZE = "stick_size";
    private static final String KEY_STICK_ALPHA = "stick_alpha";
    private static final String KEY_JUMP_BARS = "jump_bars";
    private static final String KEY_DRAG_TO_ARCHIVE = "drag_to_archive";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_AUTO_STACK = "auto_stack";
    private static final String KEY_SNACKBAR = "snackbar";
    private static final String KEY_LIST_MODE = "list_mode";
    private static final String KEY_FLOATING_NOTES_ACTIVE = "floating_notes_active";
    private static final String KEY_VISIBILITY_ALERT_MODE = "visibility_alert_mode";
    private static final String KEY_VISIBILITY_ALERT_TIME = "visibility_alert_time";
    private static final String KEY_REMINDER_TYPE = "reminder_type";
    private static final String KEY_NOTIFY_ARCHIVED_REMINDERS = "notify_archived_reminders";
    private static final String KEY_BACKUP_FREQUENCY = "backup_frequency";
    private static final String KEY_STARTUP_MESSAGES = "startup_messages";
    private static final String KEY_OFFER_SCHEDULE = "offer_schedule";
    private static final String KEY_FOCUS_EDITOR = "focus_editor";

    // State the app keeps for itself.
    private static final String KEY_PRO_USER = "is_pro_user";
    private static final String KEY_ADS_REMOVED = "ads_removed";
    private static final String KEY_SYNC_ENABLED = "sync_enabled";
    private static final String KEY_LAST_NOTES_CHECK_TIME = "last_notes_check_time";
    private static final String KEY_LAST_ICON_ID = "last_icon_id";
    private static final String KEY_LAST_BACKGROUND_ID = "last_background_id";
    private static final String KEY_PHONE_HELP_DISMISSED = "phone_help_dismissed";
    private static final String KEY_PAYWALL_BANNER_DISMISSED = "paywall_banner_dismissed";
    private static final String KEY_NOTIFICATION_PROMPT_DISMISSED = "notification_permission_prompt_dismissed";
    private static final String KEY_UPGRADE_CHECK_NEEDED = "upgrade_check_needed";
    private static final String KEY_RESCHEDULE_NEEDED = "reschedule_needed";

    // Written by the consent SDK (IAB TCF v2) into the default shared preferences.
    private static final String KEY_TCF_CONSENT_STRING = "IABTCF_TCString";
    private static final String KEY_TCF_PURPOSE_CONSENTS = "IABTCF_PurposeConsents";

    /** Stick side values, the names of PreferenceKey.StickSide. */
    private static final String SIDE_RIGHT = "right";
    private static final String SIDE_LEFT = "left";

    /** Visibility alert mode "2" means no alert. */
    private static final String ALERT_MODE_OFF = "2";

    /** Note sizes in dp for the note size codes: 1 small, 2 big, anything else medium. */
    private static final int NOTE_WIDTH_SMALL_DP = 200;
    private static final int NOTE_WIDTH_MEDIUM_DP = 250;
    private static final int NOTE_WIDTH_BIG_DP = 300;

    private final Context context;
    private final DeviceStorage storage;

    public AppSettings(Context context, DeviceStorage storage) {
        this.context = context;
        this.storage = storage;
    }

    private SharedPreferences prefs() {
        return storage.getPreferences(context);
    }

    private void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    // ---- Themes and text size

    /** Toolbar and floating theme: "0" dark, "1", "2" or "3" light. */
    public String getTheme() {
        return prefs().getString(KEY_TOOLBAR_THEME, "0");
    }

    /** App theme: "0" system, "1" light, "2" dark, "3" auto. */
    public String getThemeMode() {
        return prefs().getString(KEY_APP_THEME_MODE, "0");
    }

    public void setThemeMode(String themeMode) {
        prefs().edit().putString(KEY_APP_THEME_MODE, themeMode).apply();
    }

    /** Note text size: "0" small, "1" normal, "2" big. */
    public String getFontSize() {
        return prefs().getString(KEY_FONT_SIZE, "1");
    }

    public String getTextSizeSetting() {
        return getFontSize();
    }

    // ---- Floating notes and sticks

    /**
     * Note size code: 1 small, 2 big, anything else medium. It is the size picked on the stick
     * screen, whose codes run the other way (0 big, 1 medium, 2 small).
     */
    public int getNoteSize() {
        switch (getStickSize()) {
            case 0:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /** Width in pixels of a note of the chosen note size. */
    public int getNoteWidth() {
        int dp;
        switch (getNoteSize()) {
            case 1:
                dp = NOTE_WIDTH_SMALL_DP;
                break;
            case 2:
                dp = NOTE_WIDTH_BIG_DP;
                break;
            default:
                dp = NOTE_WIDTH_MEDIUM_DP;
                break;
        }
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public boolean isStickOnRightSide() {
        return SIDE_RIGHT.equals(prefs().getString(KEY_STICK_SIDE, SIDE_RIGHT));
    }

    public void setStickOnRightSide(boolean right) {
        prefs().edit().putString(KEY_STICK_SIDE, right ? SIDE_RIGHT : SIDE_LEFT).apply();
    }

    public boolean isStickToRight() {
        return isStickOnRightSide();
    }

    /** Stick size code: 0 big, 1 medium, 2 small. */
    public int getStickSize() {
        return prefs().getInt(KEY_STICK_SIZE, 1);
    }

    public void setStickSize(int size) {
        putInt(KEY_STICK_SIZE, size);
    }

    /** Stick alpha, 0 to 255. */
    public int getStickAlpha() {
        return prefs().getInt(KEY_STICK_ALPHA, 255);
    }

    public void setStickAlpha(int alpha) {
        putInt(KEY_STICK_ALPHA, alpha);
    }

    /** Jump bars are kept as one count: 0 none, 1 one, 2 two (PreferenceKey.CountOption). */
    private int getJumpBars() {
        return prefs().getInt(KEY_JUMP_BARS, 0);
    }

    public boolean isJumpBarEnabled() {
        return getJumpBars() >= 1;
    }

    /** Turning the first bar off turns both off; turning it on keeps a second bar if set. */
    public void setJumpBarEnabled(boolean enabled) {
        putInt(KEY_JUMP_BARS, enabled ? Math.max(getJumpBars(), 1) : 0);
    }

    public boolean isSecondJumpBarEnabled() {
        return getJumpBars() >= 2;
    }

    /** The second bar needs the first, so turning it on sets two bars. */
    public void setSecondJumpBarEnabled(boolean enabled) {
        putInt(KEY_JUMP_BARS, enabled ? 2 : Math.min(getJumpBars(), 1));
    }

    /** Stacked notes start below the jump bars. */
    public boolean isEdgeOffsetEnabled() {
        return isJumpBarEnabled();
    }

    public boolean isDoubleEdgeOffset() {
        return isSecondJumpBarEnabled();
    }

    public boolean isDragToArchiveEnabled() {
        return prefs().getBoolean(KEY_DRAG_TO_ARCHIVE, true);
    }

    public boolean isVibrationEnabled() {
        return prefs().getBoolean(KEY_VIBRATION, true);
    }

    public boolean isAutoStackEnabled() {
        return prefs().getBoolean(KEY_AUTO_STACK, true);
    }

    public boolean isSnackbarEnabled() {
        return prefs().getBoolean(KEY_SNACKBAR, true);
    }

    /** Icon id of the last note edited, given to the next new note. */
    public String getLastIconId() {
        return prefs().getString(KEY_LAST_ICON_ID, "originals_bubble");
    }

    public void setLastIconId(String iconId) {
        prefs().edit().putString(KEY_LAST_ICON_ID, iconId).apply();
    }

    public int getLastBackgroundId() {
        return prefs().getInt(KEY_LAST_BACKGROUND_ID, 0);
    }

    public void setLastBackgroundId(int backgroundId) {
        putInt(KEY_LAST_BACKGROUND_ID, backgroundId);
    }

    // ---- Floating notes switch and service

    /** The drawer switch: whether floating notes (the notes service) are on. */
    public boolean isFloatingNotesEnabled() {
        return prefs().getBoolean(KEY_FLOATING_NOTES_ACTIVE, true);
    }

    public void setFloatingNotesEnabled(boolean enabled) {
        putBoolean(KEY_FLOATING_NOTES_ACTIVE, enabled);
    }

    public boolean isServiceEnabled() {
        return isFloatingNotesEnabled();
    }

    public boolean isFloatingAllowed() {
        return isFloatingNotesEnabled();
    }

    public boolean isLaunchAllowed() {
        return isFloatingNotesEnabled();
    }

    public boolean isStartOnBootEnabled() {
        return isFloatingNotesEnabled();
    }

    // ---- Visibility alert

    /** "0" alert after the delay, "1" reminder notification after the delay, "2" off. */
    public String getVisibilityAlertMode() {
        return prefs().getString(KEY_VISIBILITY_ALERT_MODE, ALERT_MODE_OFF);
    }

    public String getVisibilityAlertFrequency() {
        return getVisibilityAlertMode();
    }

    public String getInteractionMode() {
        return getVisibilityAlertMode();
    }

    public boolean shouldShowVisibilityAlert() {
        return !ALERT_MODE_OFF.equals(getVisibilityAlertMode());
    }

    /** Delay in seconds, as a string. */
    public String getVisibilityAlertDelay() {
        return prefs().getString(KEY_VISIBILITY_ALERT_TIME, "60");
    }

    // ---- Reminders

    /** "0" alarm, any other value notification. */
    public String getReminderType() {
        return prefs().getString(KEY_REMINDER_TYPE, "1");
    }

    public boolean isRemindersForAllNotesEnabled() {
        return prefs().getBoolean(KEY_NOTIFY_ARCHIVED_REMINDERS, false);
    }

    /** The archived reminders switch as text, "true" or "false". */
    public String getArchivedNotify() {
        return String.valueOf(isRemindersForAllNotesEnabled());
    }

    public void setArchivedNotify(boolean notify) {
        putBoolean(KEY_NOTIFY_ARCHIVED_REMINDERS, notify);
    }

    // ---- Note list

    /** 0 staggered grid, 1 linear list. */
    public int getListMode() {
        return prefs().getInt(KEY_LIST_MODE, 0);
    }

    public void setListMode(int mode) {
        putInt(KEY_LIST_MODE, mode);
    }

    // ---- Backup and sync

    /** Backup frequency value; 0 or less means no scheduled backup. */
    public int getBackupFrequency() {
        return prefs().getInt(KEY_BACKUP_FREQUENCY, 0);
    }

    public void setBackupFrequency(int frequency) {
        putInt(KEY_BACKUP_FREQUENCY, frequency);
    }

    public int getBackupInterval() {
        return getBackupFrequency();
    }

    /** Whether note sync is switched on for the account. */
    public boolean hasSubscription() {
        return prefs().getBoolean(KEY_SYNC_ENABLED, false);
    }

    public void setSyncEnabled(boolean enabled) {
        putBoolean(KEY_SYNC_ENABLED, enabled);
    }

    public long getLastNotesCheckTime() {
        return prefs().getLong(KEY_LAST_NOTES_CHECK_TIME, 0L);
    }

    public void setLastNotesCheckTime(long time) {
        prefs().edit().putLong(KEY_LAST_NOTES_CHECK_TIME, time).apply();
    }

    // ---- Pro and ads, as saved by the purchase code

    public boolean isPro() {
        return prefs().getBoolean(KEY_PRO_USER, false);
    }

    public boolean isPremium() {
        return isPro();
    }

    public boolean isPremiumUser() {
        return isPro();
    }

    public boolean hasPro() {
        return isPro();
    }

    public boolean isProStored() {
        return isPro();
    }

    public void setProFeaturesEnabled(boolean enabled) {
        putBoolean(KEY_PRO_USER, enabled);
    }

    public void markProPurchased() {
        setProFeaturesEnabled(true);
    }

    public void markProStored() {
        setProFeaturesEnabled(true);
    }

    public void clearProPurchase() {
        setProFeaturesEnabled(false);
    }

    public void clearProStored() {
        setProFeaturesEnabled(false);
    }

    public boolean hasRemoveAds() {
        return prefs().getBoolean(KEY_ADS_REMOVED, false);
    }

    public boolean isAdFree() {
        return hasRemoveAds();
    }

    public void markAdsRemoved() {
        putBoolean(KEY_ADS_REMOVED, true);
    }

    public void clearAdsRemoved() {
        putBoolean(KEY_ADS_REMOVED, false);
    }

    // ---- Consent, as stored by the consent SDK

    /** Whether the consent form has been answered. */
    public boolean isConsentSet() {
        String tcString = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_TCF_CONSENT_STRING, "");
        return tcString != null && !tcString.isEmpty();
    }

    /** Whether consent was given to store and read ad data on the device (TCF purpose 1). */
    public boolean isAdConsentSet() {
        String purposes = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_TCF_PURPOSE_CONSENTS, "");
        return purposes != null && purposes.startsWith("1");
    }

    // ---- Prompts and messages

    public boolean isPhoneHelpDismissed() {
        return prefs().getBoolean(KEY_PHONE_HELP_DISMISSED, false);
    }

    public void setPhoneHelpDismissed(boolean dismissed) {
        putBoolean(KEY_PHONE_HELP_DISMISSED, dismissed);
    }

    public boolean isPaywallBannerDismissed() {
        return prefs().getBoolean(KEY_PAYWALL_BANNER_DISMISSED, false);
    }

    public void setPaywallBannerDismissed(boolean dismissed) {
        putBoolean(KEY_PAYWALL_BANNER_DISMISSED, dismissed);
    }

    /**
     * True while the notification permission (API 33 and up) is not granted and the prompt has not
     * been dismissed.
     */
    public boolean shouldAskNotificationPermission() {
        if (Build.VERSION.SDK_INT < 33 || prefs().getBoolean(KEY_NOTIFICATION_PROMPT_DISMISSED, false)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED;
    }

    public void dismissNotificationPermissionPrompt() {
        putBoolean(KEY_NOTIFICATION_PROMPT_DISMISSED, true);
    }

    public boolean shouldShowStartupMessages() {
        return prefs().getBoolean(KEY_STARTUP_MESSAGES, true);
    }

    public boolean shouldOfferSchedule() {
        return prefs().getBoolean(KEY_OFFER_SCHEDULE, true);
    }

    /** Whether a new note's text takes the focus, with the keyboard open, when its screen shows. */
    public boolean shouldFocusEditor() {
        return prefs().getBoolean(KEY_FOCUS_EDITOR, true);
    }

    // ---- Upgrade and boot

    public boolean isUpgradeCheckNeeded() {
        return prefs().getBoolean(KEY_UPGRADE_CHECK_NEEDED, true);
    }

    /** Alarms do not survive a reboot, so notes are rescheduled unless this is turned off. */
    public boolean isRescheduleNeeded() {
        return prefs().getBoolean(KEY_RESCHEDULE_NEEDED, true);
    }

    public boolean needsReschedule() {
        return isRescheduleNeeded();
    }

    // ---- Floating actions of free users (app.ads.DefaultAdVisibilityPolicy)

    public int getFloatingActionsUsed() {
        return prefs().getInt("floating_actions_used", 0);
    }

    public void setFloatingActionsUsed(int used) {
        putInt("floating_actions_used", used);
    }

    /** True once a rewarded ad has given back the free floating actions. */
    public boolean isFloatingActionsUnlocked() {
        return prefs().getBoolean("floating_actions_unlocked", false);
    }

    public void setFloatingActionsUnlocked(boolean unlocked) {
        putBoolean("floating_actions_unlocked", unlocked);
    }
}
