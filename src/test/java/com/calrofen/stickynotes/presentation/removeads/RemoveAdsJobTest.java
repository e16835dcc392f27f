/*
 * Checks the remove-ads screen that the main screen's drawer opens once the remove_ads_enabled
 * remote flag is on. The test opens the screen, presses pay, then walks the pro offer: accepting
 * it starts BuyProActivity and rejecting it finishes the screen.
 */
package com.calrofen.stickynotes.presentation.removeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.config.remote.TestRemoteFlags;
import com.calrofen.stickynotes.presentation.MainActivity;
import com.calrofen.stickynotes.presentation.payment.BuyProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import settings.AppSettings;
import settings.DeviceStorage;

/** Job 15: with remove_ads_enabled, the drawer's remove-ads screen; paying answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsJobTest {

    @Test
    public void drawerRemoveAdsPayStaysUnpaidAndProLeadsToPaywall() throws Exception {
        // Grants the overlay permission before launch, so the app starts as for a user who allowed
        // drawing over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        // Set before StartApp.launch so the flag is already in place when the app and its drawer
        // come up.
        TestRemoteFlags.set("remove_ads_enabled", true);
        MainActivity main = (MainActivity) StartApp.launch();
        main.selectMenuItem(R.id.nav_option_remove_ads);
        // The intent is taken from Robolectric's record of started activities; if the drawer
        // started nothing it is null and the next line fails.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RemoveAdsActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes on whatever extras the drawer added; setup runs
        // the create, start and resume steps.
        RemoveAdsActivity removeAds = Robolectric.buildActivity(RemoveAdsActivity.class, intent).setup().get();
        // Runs the tasks posted during setup, so the clicks below hit a settled screen.
        shadowOf(Looper.getMainLooper()).idle();

        removeAds.findViewById(R.id.payButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, removeAds.findViewById(R.id.progressBar).getVisibility());
        // A new AppSettings over DeviceStorage reads the stored flag, so this checks what the pay
        // flow persisted.
        assertFalse(new AppSettings(ApplicationProvider.getApplicationContext(), new DeviceStorage()).isAdFree());
        assertFalse(removeAds.isFinishing());

        removeAds.findViewById(R.id.acceptPro).performClick();
        // getNextStartedActivity removes the intent it returns, so a later call sees only newer
        // starts.
        assertEquals(BuyProActivity.class.getName(), shadowOf(removeAds).getNextStartedActivity().getComponent().getClassName());
        // The binder's click listeners take one click per main-looper turn.
        shadowOf(Looper.getMainLooper()).idle();
        removeAds.findViewById(R.id.rejectPro).performClick();
        // After the looper turn above, the reject click is accepted and closes the screen.
        assertTrue(removeAds.isFinishing());
    }
}
