package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the app's settings live on this device: the private "userSettings" preferences file, the
 * same file the settings screen (NotesSettingsFragment) writes. AppSettings reads and writes
 * through it.
 */
public class DeviceStorage {

    public static final String PREFERENCES_NAME = "userSettings";

    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
