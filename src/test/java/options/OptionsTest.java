/*
 * Opens the options screen from MainActivity's menu and checks, through a separately built
 * AppSettings, that vibration starts enabled. It then clicks the vibration switch and expects the
 * same AppSettings object to read vibration as disabled.
 */
package options;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.SwitchPreferenceCompat;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.AppSettings;
import settings.DeviceStorage;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Test
    public void optionsItemTurnsVibrationOffWhereTheAppReadsIt() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        main.selectMenuItem(R.id.nav_option_options);
        // Idling lets the fragment transaction commit before the fragment is looked up in
        // content_frame.
        shadowOf(Looper.getMainLooper()).idle();
        OptionsFragment shown = (OptionsFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Built apart from the fragment, so the switch's change can reach it only through shared
        // storage.
        AppSettings settings = new AppSettings(main, new DeviceStorage());
        assertTrue(settings.isVibrationEnabled());

        SwitchPreferenceCompat vibration = shown.findPreference("vibration");
        // Clicking the switch flips it and stores the new value.
        vibration.performClick();

        assertFalse(settings.isVibrationEnabled());
    }
}
