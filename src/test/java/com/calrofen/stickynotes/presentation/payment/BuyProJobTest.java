/*
 * Tests the purchase screen reached from the drawer's nav_option_backup item, with TestPurchases
 * as the store. openFromDrawer launches the app, selects the item, checks that the started intent
 * targets BuyProActivity, and builds that activity from it. isPro reads the saved flag through a
 * new AppSettings, so it sees what the screen stored. Without an owned subscription, buy and
 * restore leave the offer on screen and pro unset; with one, a buy stores pro and shows a close
 * button. The fake purchases are cleared after each test.
 */
package com.calrofen.stickynotes.presentation.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.TestPurchases;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import settings.AppSettings;
import settings.DeviceStorage;

/** Job 15 with new_paywall_enabled off (its default): the legacy BuyProActivity. */
@RunWith(RobolectricTestRunner.class)
public class BuyProJobTest {

    @After
    public void unpaid() {
        TestPurchases.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean isPro() {
        return new AppSettings(ApplicationProvider.getApplicationContext(), new DeviceStorage()).isPro();
    }

    private static BuyProActivity openFromDrawer() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = (MainActivity) StartApp.launch();
        main.selectMenuItem(R.id.nav_option_backup);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyProActivity.class.getName(), intent.getComponent().getClassName());
        BuyProActivity activity = Robolectric.buildActivity(BuyProActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void unpaidShowsPriceBuyReturnsToOfferRestoreFindsNothingBackCloses() throws Exception {
        BuyProActivity activity = openFromDrawer();
        TextView price = activity.findViewById(R.id.detailText);
        // The price text doubles as the assertion message, so a failure shows what was displayed.
        assertTrue(price.getText().toString(), price.getText().toString().startsWith("$29.99"));

        activity.findViewById(R.id.actionButton).performClick();
        idle();
        // After the buy finds nothing owned, the offer content is visible again and the progress
        // bar is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertFalse(isPro());

        // The tap on subtitleText is the restore step; with nothing owned, pro stays unset.
        activity.findViewById(R.id.subtitleText).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentLayout).getVisibility());
        assertFalse(isPro());
        // findViewById returns null because no close button is in the view tree until a purchase
        // succeeds.
        assertNull(activity.findViewById(R.id.closeButton));

        // Contact support: a mail with the support subject.
        activity.findViewById(R.id.countText).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(activity.getString(R.string.buy_pro_support_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Back goes through the OnBackPressedDispatcher and must finish the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidPurchaseSavesProAndShowsPaymentSuccess() throws Exception {
        BuyProActivity activity = openFromDrawer();
        // The subscription becomes owned only after the screen is open, so the screen starts
        // unpaid and only the buy sees the purchase.
        TestPurchases.ownSubscription("pro_yearly");

        activity.findViewById(R.id.actionButton).performClick();
        idle();
        assertTrue(isPro());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.closeButton).getVisibility());
    }
}
