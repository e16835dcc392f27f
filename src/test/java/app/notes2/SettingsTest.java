package app.notes2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.ListPreference;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.AppSettings;
import settings.DeviceStorage;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Picks a value in a list preference the way its list dialog does. */
    private static void pick(ListPreference preference, String value) {
        if (preference.callChangeListener(value)) {
            preference.setValue(value);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsItemStoresTheVisibilityAlertModeTheAppReads() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        main.selectMenuItem(R.id.nav_option_settings);
        shadowOf(Looper.getMainLooper()).idle();
        NotesSettingsFragment shown = (NotesSettingsFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        AppSettings settings = new AppSettings(main, new DeviceStorage());

        assertFalse(shown.findPreference("visibility_alert_time").isEnabled());

        pick(shown.findPreference("visibility_alert_mode"), "0");
        assertEquals("0", settings.getVisibilityAlertMode());
        assertTrue(settings.shouldShowVisibilityAlert());
        assertTrue(shown.findPreference("visibility_alert_time").isEnabled());

        pick(shown.findPreference("visibility_alert_mode"), "2");
        assertFalse(settings.shouldShowVisibilityAlert());
        assertFalse(shown.findPreference("visibility_alert_time").isEnabled());
    }
}
