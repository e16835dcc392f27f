package appstate;

import android.content.Context;
import android.content.SharedPreferences;

import settings.DeviceStorage;

/**
 * Counts the home screen's openings and tells which start-up dialog is due at this one (ids of
 * app.dialogs.DialogFactory): the help warning (2) at the third opening, the rating (4) at the
 * tenth; 0 when none is due.
 */
public class SyncManager {
    private static final String KEY_OPEN_COUNT = "app_open_count";
    private final SharedPreferences preferences;
    private int openCount;

    public SyncManager(Context context, DeviceStorage storage) {
        this.preferences = storage.getPreferences(context);
    }

    public void start() {
        openCount = preferences.getInt(KEY_OPEN_COUNT, 0) + 1;
        preferences.edit().putInt(KEY_OPEN_COUNT, openCount).apply();
    }

    public int getDialogId() {
        if (openCount == 3) return 2;
        if (openCount == 10) return 4;
        return 0;
    }
}
