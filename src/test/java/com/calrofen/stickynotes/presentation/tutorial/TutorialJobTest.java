/*
 * Tests both tutorials and how they ask for permissions. The drawer helper opens the legacy pager
 * tutorial, or TutorialActivity when the new_tutorial_enabled flag is on; the legacy tests jump to
 * its last page, check back finishes it, and walk the overlay and notification buttons, including
 * a refusal. A second helper starts OverlayCheckService without the overlay permission, grants it,
 * and waits for the service to reopen a tutorial. Both reopened tutorials must insert the sample
 * note with remote id sample-note-1 and finish; the legacy one must also bind NotesService.
 */
package com.calrofen.stickynotes.presentation.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.config.remote.TestRemoteFlags;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.presentation.MainActivity;
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** Job 17: the tutorials, from the drawer and from the overlay permission on the first run. */
@RunWith(RobolectricTestRunner.class)
public class TutorialJobTest {

    /**
     * Launches the app here, so callers set the overlay permission and flags before calling;
     * returns null if the drawer item started nothing.
     */
    private static Intent tutorialFromDrawer() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        main.selectMenuItem(R.id.nav_option_tutorial);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerOpensLegacyTutorialWhosePagesRunToTheEnd() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = tutorialFromDrawer();
        assertEquals(LegacyTutorialActivity.class.getName(), intent.getComponent().getClassName());
        LegacyTutorialActivity tutorial = Robolectric.buildActivity(LegacyTutorialActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tutorial.findViewById(R.id.pager);
        // Seven pages, so the last index is 6.
        assertEquals(7, pager.getAdapter().getCount());
        // A pager with zero height would hide its pages even though the adapter has them.
        assertTrue("the pages have no room", pager.getHeight() > 0);
        // Clicking the subtitle jumps to the last page rather than moving one page on, as the
        // check for index 6 shows.
        tutorial.findViewById(R.id.pagerSubtitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, pager.getCurrentItem());
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void drawerOpensInteractiveTutorialByRemoteFlag() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        TestRemoteFlags.set("new_tutorial_enabled", true);
        Intent intent = tutorialFromDrawer();
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The interactive tutorial handles back through its OnBackPressedDispatcher.
        tutorial.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void legacyPermissionPageAsksOverlayThenNotificationsAndAfterARefusalOpensTheSettings() throws Exception {
        // Both permissions start refused, so the buttons below take their asking paths.
        ShadowSettings.setCanDrawOverlays(false);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Intent intent = tutorialFromDrawer();
        LegacyTutorialActivity tutorial = Robolectric.buildActivity(LegacyTutorialActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Jumps to the last page, where the permission buttons are.
        tutorial.findViewById(R.id.pagerSubtitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        tutorial.findViewById(R.id.legacyOverlayButton).performClick();
        // One click both opens the system overlay settings and starts OverlayCheckService.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(tutorial).getNextStartedActivity().getAction());
        assertEquals(OverlayCheckService.class.getName(), shadowOf(tutorial).getNextStartedService().getComponent().getClassName());

        tutorial.findViewById(R.id.legacyNotificationButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(tutorial).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.POST_NOTIFICATIONS));
        // Robolectric records the request but gives no answer, so the denial is delivered by hand.
        tutorial.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tutorial.getString(R.string.tutorial_notifications_denied),
                ((TextView) tutorial.findViewById(R.id.legacyNotificationStatus)).getText().toString());
        // After a refusal, the same button opens the app's notification settings instead of asking
        // again.
        tutorial.findViewById(R.id.legacyNotificationButton).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(tutorial).getNextStartedActivity().getAction());
    }

    /** Starts OverlayCheckService without the overlay permission, grants it, returns the tutorial it opens. */
    private static Intent tutorialReopenedByOverlayGrant(Application app) throws InterruptedException {
        ShadowSettings.setCanDrawOverlays(false);
        // startCommand passes flags 0 and start id 1; the service is created and started while the
        // permission is still refused.
        ServiceController<OverlayCheckService> service = Robolectric.buildService(OverlayCheckService.class).create().startCommand(0, 1);
        // Granted only after the service started, so the service must notice the change itself.
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = null;
        // Polls at most 100 rounds of a 20 ms sleep followed by a main-looper idle, stopping once
        // an activity start is seen, so wall-clock time passes between idles.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Read from the application's shadow, since the service starts the tutorial from
            // outside any activity.
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("tutorial not reopened", intent);
        // Once the tutorial is reopened, the service must have stopped itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The tutorial ends by binding NotesService: serve the binder the service returns.
        NotesService notes = Robolectric.buildService(NotesService.class).create().get();
        // Any bindService to NotesService then connects with the binder a real NotesService
        // returns.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotesService.class),
                notes.onBind(NotesService.createStartFromAppIntent(app)));
        return intent;
    }

    @Test
    public void grantedOverlayReopensTheTutorialWhichInsertsTheSampleNote() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = tutorialReopenedByOverlayGrant(app);
        assertEquals(LegacyTutorialActivity.class.getName(), intent.getComponent().getClassName());

        LegacyTutorialActivity tutorial = Robolectric.buildActivity(LegacyTutorialActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tutorial.onBackPressed();
        // idleFor advances the main looper's clock by 200 ms, running tasks delayed up to then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // The sample note is found by its remote id, so a note inserted under another id would not
        // count.
        assertNotNull(new ProviderNoteRepository(app.getContentResolver()).findNoteByRemoteId("sample-note-1"));
        assertTrue(tutorial.isFinishing());
        // With the overlay allowed, the floating notes service is bound instead of opening the home screen.
        assertTrue(!shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void interactiveTutorialPermissionStepAsksNotificationsAndFinishesWithTheSampleNote() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        TestRemoteFlags.set("new_tutorial_enabled", true);
        Intent intent = tutorialReopenedByOverlayGrant(app);
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission step shows the overlay as granted, since it was granted before this
        // screen opened.
        assertEquals(app.getString(R.string.tutorial_overlay_granted),
                ((TextView) tutorial.findViewById(R.id.overlayStatus)).getText().toString());
        tutorial.findViewById(R.id.notificationButton).performClick();
        assertTrue(Arrays.asList(shadowOf(tutorial).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
        // Passes the battery step and then finishes, without answering the notification request.
        tutorial.findViewById(R.id.batteryNextButton).performClick();
        tutorial.findViewById(R.id.finishButton).performClick();
        // Delayed tasks up to 200 ms run here, as for the legacy tutorial above.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertNotNull(new ProviderNoteRepository(app.getContentResolver()).findNoteByRemoteId("sample-note-1"));
        assertTrue(tutorial.isFinishing());
    }
}
