/*
 * Drives the navigation drawer's floating-notes switch on and then off, checking the stored
 * setting, the switch state and the service calls. The overlay permission is granted and the
 * setting is forced off before launch, so the switch starts unchecked. Turning it on should bind
 * one service connection. Turning it off should unbind it, stop NotesService and leave a dialog
 * shown.
 */
package com.calrofen.stickynotes.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.CompoundButton;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.floatingnotes.FloatingScreen;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import settings.AppSettings;
import settings.DeviceStorage;

@RunWith(RobolectricTestRunner.class)
public class FloatingNotesSwitchTest {

    @Test
    public void drawerSwitchStartsTheNotesServiceAndStopsItAfterAsking() throws Exception {
        // Grants the overlay permission so turning the switch on is not held up by a permission
        // request.
        ShadowSettings.setCanDrawOverlays(true);
        Application app = ApplicationProvider.getApplicationContext();
        AppSettings settings = new AppSettings(app, new DeviceStorage());
        // Forced off before launch so the first click is always the off-to-on transition.
        settings.setFloatingNotesEnabled(false);
        Activity main = StartApp.launch();
        CompoundButton floatingSwitch = main.findViewById(R.id.nav_drawer_floating_switch);
        assertFalse(floatingSwitch.isChecked());

        // The click goes to the row container, not to the switch itself.
        main.findViewById(R.id.nav_drawer_floating_container).performClick();
        FloatingScreen.idle(200);

        assertTrue(settings.isFloatingNotesEnabled());
        assertTrue(floatingSwitch.isChecked());
        // Turning floating notes on binds exactly one service connection to the app.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        // A second click on the same container takes the off path: unbind, stop NotesService, and
        // the dialog checked at the end.
        main.findViewById(R.id.nav_drawer_floating_container).performClick();
        FloatingScreen.idle(200);

        assertFalse(settings.isFloatingNotesEnabled());
        assertFalse(floatingSwitch.isChecked());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(NotesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
