/*
 * Opens the credits screen from the drawer, checks its version title, counts bug-report toasts
 * over repeated taps on the image, and checks that tapping the info area closes the screen. The
 * activity is built from the intent the drawer item recorded, and the looper is drained before the
 * title is read.
 */
package com.calrofen.stickynotes.presentation.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Job 18: drawer "credits" shows the version; the fifth tap sends one bug report. */
@RunWith(RobolectricTestRunner.class)
public class CreditsJobTest {

    @Test
    public void drawerCreditsShowsVersionAndFiveTapsSendABugReport() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = (MainActivity) StartApp.launch();
        // The drawer item only records an intent to CreditsActivity, so the next lines build that
        // activity from it.
        main.selectMenuItem(R.id.nav_option_credits);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CreditsActivity.class.getName(), intent.getComponent().getClassName());
        CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected title is the credits_version format resource filled with the version string
        // the test expects. A change to either the resource or the version breaks this check.
        assertEquals(credits.getString(R.string.credits_version, "3.56"),
                ((TextView) credits.findViewById(R.id.titleView)).getText().toString());

        // The app starts its error reporter switched off (FloatingNotesApplication), so the
        // report itself is only recorded when reporting is on; the toast tells the user.
        for (int i = 0; i < 4; i++) credits.findViewById(R.id.imageView).performClick();
        // Four taps are not enough: no toast has been shown.
        assertNull(ShadowToast.getTextOfLatestToast());
        credits.findViewById(R.id.imageView).performClick();
        assertEquals("Bug report sent, thanks for your help!", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 5; i++) credits.findViewById(R.id.imageView).performClick();
        // Ten taps in all give exactly two toasts. After the first report, taps six to ten add
        // just one more toast, not one per tap.
        assertEquals(2, ShadowToast.shownToastCount());

        credits.findViewById(R.id.infoLayout).performClick();
        // Tapping the info area closes the credits screen.
        assertTrue(credits.isFinishing());
    }
}
