/*
 * Checks the free floating-action limit with the remote restriction flag on. For a free user, each
 * note opened from the floating menu raises the stored used-count, and once the count is at the
 * limit the next attempt shows a FloatingPurchaseActions panel that leads to a paywall. A
 * subscriber gets no panel at the same count. The limit is read from RemoteConfig and the count is
 * preset in AppSettings before acting.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.TestPurchases;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.config.remote.TestRemoteFlags;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.BillingManager;
import app.dialogs.FloatingPurchaseActions;
import app.floating.ui.FloatingMenu;
import app.intent.NoteIntents;
import settings.AppSettings;
import settings.DeviceStorage;

/** Job 20: the free floating-action limit counts each action and, once used up, leads to the paywall; pro has no limit. */
@RunWith(RobolectricTestRunner.class)
public class FloatingActionLimitTest {

    @After
    public void unpaid() {
        // Without this, a subscription owned in the pro test would still be owned in the next
        // test, where the free path must see none.
        TestPurchases.clear();
    }

    /**
     * Sends the service its ACTION_OPEN_MENU intent, taps the menu's firstContainer view and waits
     * half a second; both tests count each call as one floating action.
     */
    private static void newNoteFromTheFloatingMenu(NotesService service) {
        FloatingScreen.send(service, new Intent(FloatingScreen.context(), NotesService.class).setAction(NoteIntents.ACTION_OPEN_MENU));
        FloatingScreen.overlay(FloatingMenu.class).findViewById(R.id.firstContainer).performClick();
        FloatingScreen.idle(500);
    }

    @Test
    public void eachActionCountsAndPastTheLimitThePanelLeadsToThePaywall() {
        TestRemoteFlags.set("floating_actions_restriction_enabled", true);
        AppSettings settings = new AppSettings(FloatingScreen.context(), new DeviceStorage());
        NotesService service = FloatingScreen.startInBackground();
        int limit = new com.calrofen.stickynotes.data.config.remote.RemoteConfig().getFloatingActionsRestrictionCounter();
        // Starting one below the limit leaves one free action; with a limit of 5 the count starts
        // at 4.
        settings.setFloatingActionsUsed(limit - 1);

        newNoteFromTheFloatingMenu(service);
        assertEquals(View.VISIBLE, FloatingScreen.overlay(FloatingNoteView.class).getVisibility());
        // The free action spent the last unit: 4 became 5, equal to the limit.
        assertEquals(limit, settings.getFloatingActionsUsed());
        assertTrue(FloatingScreen.overlays(FloatingPurchaseActions.class).isEmpty());

        newNoteFromTheFloatingMenu(service);
        FloatingPurchaseActions panel = FloatingScreen.overlay(FloatingPurchaseActions.class);
        // At the limit the action is refused, so the count stays at 5 and the panel shows instead.
        assertEquals(limit, settings.getFloatingActionsUsed());
        panel.findViewById(R.id.thirdButton).performClick();
        Intent paywall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Either activity name is accepted as the paywall.
        assertTrue(paywall.getComponent().getClassName().endsWith("BuyProActivity")
                || paywall.getComponent().getClassName().endsWith("PaywallActivity"));
    }

    @Test
    public void proUserHasNoLimit() throws Exception {
        TestRemoteFlags.set("floating_actions_restriction_enabled", true);
        TestPurchases.ownSubscription(BillingManager.PRODUCT_IDS[0]);
        // The app is launched before isPro is checked, and the test expects the subscription to
        // count as pro by then.
        StartApp.launch();
        AppSettings settings = new AppSettings(FloatingScreen.context(), new DeviceStorage());
        assertTrue(settings.isPro());
        int limit = new com.calrofen.stickynotes.data.config.remote.RemoteConfig().getFloatingActionsRestrictionCounter();
        // Already at the limit, so a free user's next action would bring the panel.
        settings.setFloatingActionsUsed(limit);
        NotesService service = FloatingScreen.startInBackground();

        newNoteFromTheFloatingMenu(service);
        assertTrue(FloatingScreen.overlays(FloatingPurchaseActions.class).isEmpty());
        assertNotEquals(View.GONE, FloatingScreen.overlay(FloatingNoteView.class).getVisibility());
    }
}
