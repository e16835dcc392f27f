/*
 * Checks that choosing the third theme option and confirming stores the choice, restarts the app
 * at MainActivity with a cleared task, and that the application's start then applies night mode.
 * The default night mode is process-wide AppCompat state, so it is reset after each test.
 */
package com.calrofen.stickynotes.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.FloatingNotesApplication;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.presentation.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppThemeSettingsTest {

    @After
    public void resetNightMode() {
        // Without this reset the night mode set here would leak into other tests in the same
        // process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void darkThemeIsSavedAndAppliedWhenTheAppStartsAgain() {
        FloatingNotesApplication app = ApplicationProvider.getApplicationContext();
        Activity screen = Robolectric.buildActivity(AppThemeSettingsActivity.class,
                new Intent(app, AppThemeSettingsActivity.class)).setup().get();

        // The option is picked first; submit then asks for a confirmation.
        screen.findViewById(R.id.third_option).performClick();
        screen.findViewById(R.id.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Masking keeps only the CLEAR_TASK bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The restarted process runs the Application's start again.
        app.onCreate();
        // Passes only if onCreate read the stored choice and set MODE_NIGHT_YES from it.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
