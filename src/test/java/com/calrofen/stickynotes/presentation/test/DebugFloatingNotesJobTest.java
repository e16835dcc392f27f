/*
 * Checks that the drawer's debug item starts DebugFloatingNotesActivity and that the screen, built
 * from that intent, stays open after setup instead of finishing at once.
 */
package com.calrofen.stickynotes.presentation.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** Job 18: the drawer's debug item opens the debug screen. */
@RunWith(RobolectricTestRunner.class)
public class DebugFloatingNotesJobTest {

    @Test
    public void drawerDebugOpensDebugScreen() throws Exception {
        // Overlay permission granted, so the app starts as for a user who allowed drawing over
        // other apps.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = (MainActivity) StartApp.launch();
        main.selectMenuItem(R.id.nav_option_debug);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DebugFloatingNotesActivity.class.getName(), intent.getComponent().getClassName());
        DebugFloatingNotesActivity debug = Robolectric.buildActivity(DebugFloatingNotesActivity.class, intent).setup().get();
        // A screen that closed itself during setup would already be finishing here.
        assertFalse(debug.isFinishing());
    }
}
