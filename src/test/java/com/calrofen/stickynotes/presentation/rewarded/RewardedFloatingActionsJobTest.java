/*
 * Covers the rewarded ad that unlocks floating actions while the restriction and rewarded remote
 * flags are both on. The first test records two local broadcasts in the order they arrive, presses
 * the note list's watch button, runs the rewarded screen, and polls until both broadcasts came; it
 * then checks the unlock flag and the toast. The second test makes the user own remove_ads, so the
 * watch button is hidden and the rewarded screen closes at once without unlocking. Owned purchases
 * are cleared after each test.
 */
package com.calrofen.stickynotes.presentation.rewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import ads.init.AdsJobTest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.TestPurchases;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.config.remote.TestRemoteFlags;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import settings.AppSettings;
import settings.DeviceStorage;

/** Job 16: the note list's free-limit card starts the rewarded ad, whose reward restores the actions. */
@RunWith(RobolectricTestRunner.class)
public class RewardedFloatingActionsJobTest {

    @Test
    public void watchButtonShowsRewardedAdAndTheRewardRestoresFloatingActions() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // Done first in both tests, before any flag is set or the app launched.
        AdsJobTest.freshAdsManager();
        TestRemoteFlags.set("floating_actions_restriction_enabled", true);
        TestRemoteFlags.set("floating_actions_rewarded_enabled", true);
        Context context = ApplicationProvider.getApplicationContext();
        // Filled by the receiver in arrival order; the assertion compares the whole list, so order
        // and count both matter.
        List<String> broadcasts = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        // One filter takes both actions the rewarded flow announces.
        IntentFilter filter = new IntentFilter("com.calrofen.stickynotes.ACTION_FLOATING_ACTIONS_RESTORED");
        filter.addAction("com.calrofen.stickynotes.ACTION_FLOATING_ACTIONS_AD_SHOWING");
        // Registered before launch so no broadcast sent during the flow is missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        Activity main = StartApp.launch();
        View watch = main.findViewById(R.id.limit_watch_button);
        assertEquals(View.VISIBLE, watch.getVisibility());
        // The watch button only starts the rewarded screen; the ad itself runs once that screen is
        // built below.
        watch.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RewardedFloatingActionsActivity.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildActivity(RewardedFloatingActionsActivity.class, intent).setup();
        // Polls at most 100 rounds of a 20 ms sleep followed by a main-looper idle, so about two
        // seconds of sleeping in all; it stops as soon as two broadcasts arrived. If fewer come,
        // the assertion below fails and shows what did arrive.
        for (int i = 0; i < 100 && broadcasts.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // AD_SHOWING must come before RESTORED, and each exactly once.
        assertEquals(List.of("com.calrofen.stickynotes.ACTION_FLOATING_ACTIONS_AD_SHOWING",
                "com.calrofen.stickynotes.ACTION_FLOATING_ACTIONS_RESTORED"), broadcasts);
        // The unlock is read back through a new AppSettings, so it must have been stored.
        assertTrue(new AppSettings(context, new DeviceStorage()).isFloatingActionsUnlocked());
        // ShadowToast keeps the last toast shown, which must be the restored message.
        assertEquals(context.getString(R.string.ad_rewarded_floating_actions_restored), ShadowToast.getTextOfLatestToast());
    }
    /**
     * Purchases owned in one test would otherwise carry into the next, since the second test owns
     * remove_ads.
     */
    @After
    public void unpaid() {
        TestPurchases.clear();
    }

    @Test
    public void adFreeUserIsOfferedNoRewardedAdAndTheScreenClosesAtOnce() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        AdsJobTest.freshAdsManager();
        TestRemoteFlags.set("floating_actions_restriction_enabled", true);
        TestRemoteFlags.set("floating_actions_rewarded_enabled", true);
        // Owned before any launch, so the first start can find the purchase.
        TestPurchases.ownInApp("remove_ads");
        // The purchase is found at one start; the next start has the user ad-free from the outset.
        StartApp.launch();
        Activity main = StartApp.launch();
        assertTrue(new AppSettings(main, new DeviceStorage()).isAdFree());
        // isShown is false if the button or any of its ancestors is not visible.
        assertFalse(main.findViewById(R.id.limit_watch_button).isShown());

        // Started straight through its Launcher, because the watch button that would start it is
        // hidden.
        RewardedFloatingActionsActivity.Launcher.start(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        RewardedFloatingActionsActivity rewarded =
                Robolectric.buildActivity(RewardedFloatingActionsActivity.class, intent).setup().get();
        // A single idle is enough here: no polling, unlike the rewarded path above.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rewarded.isFinishing());
        // Closing at once must not unlock the actions.
        assertFalse(new AppSettings(main, new DeviceStorage()).isFloatingActionsUnlocked());
    }
}
