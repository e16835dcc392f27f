/*
 * Robolectric tests of the ad flow at start-up. Each test starts from a freshly built AdsManager
 * and clears test purchases afterwards. The first test launches the app, waits for the banner, and
 * checks that ads may be requested and the banner shows; it then owns a subscription and
 * relaunches, and expects the ad area to be gone. The second test stores a consent value before
 * launch, waits for a dialog, checks that it cannot be cancelled, and clicks its paywall button to
 * check the activity that is started.
 */
package ads.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.TestPurchases;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.presentation.payment.BuyProActivity;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** Job 16: consent asked at start, the home screen's banner, the consent-or-paywall dialog. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    /**
     * AdsManager is a process singleton; under Robolectric each test has its own Application, so
     * the manager is built again for this test's Application, as at a fresh process start.
     */
    @Before
    public void freshProcessAdsManager() throws Exception {
        freshAdsManager();
    }

    /**
     * Public and static so other tests can reset the manager the same way: the private static
     * field instance is cleared through reflection before init is called with this test's
     * Application context.
     */
    public static void freshAdsManager() throws Exception {
        java.lang.reflect.Field instance = AdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdsManager.Companion.init(ApplicationProvider.getApplicationContext(), false, null);
    }

    @After
    public void unpaid() {
        // Without this, a subscription owned in one test would carry into a later test's launch.
        TestPurchases.clear();
    }

    /** The ads SDK initialises on its own thread: lets the main looper run until the banner is there. */
    public static View waitForBanner(Activity main) throws InterruptedException {
        FrameLayout area = main.findViewById(R.id.main_ad_area);
        // At most 100 rounds of 20 ms, about two seconds; returns null rather than failing, so
        // callers assert on the result.
        for (int i = 0; i < 100 && area.findViewWithTag("MainBanner") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return area.findViewWithTag("MainBanner");
    }

    @Test
    public void startAsksConsentThenShowsTheBannerForFreeAndHidesItForPro() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = StartApp.launch();
        View banner = waitForBanner(main);
        assertTrue(UserMessagingPlatform.getConsentInformation(main).canRequestAds());
        assertNotNull(banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_ad_area).getVisibility());

        // The second launch must read the pro state and hide the whole ad area, not only the
        // banner.
        TestPurchases.ownSubscription("pro_yearly");
        Activity pro = StartApp.launch();
        assertEquals(View.GONE, pro.findViewById(R.id.main_ad_area).getVisibility());
    }

    @Test
    public void rejectedConsentShowsTheConsentOrPaywallDialogWhichLeadsToThePaywall() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Context context = ApplicationProvider.getApplicationContext();
        // Written with commit, not apply, so the value is already stored when the app first reads
        // the default preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("IABTCF_PurposeLegitimateInterests", "01000000000").commit();
        Activity main = StartApp.launch();
        waitForBanner(main);
        // The same bounded wait as waitForBanner, here for any dialog to appear.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no consent-or-paywall dialog", dialog);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.dismiss_paywall_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The next started intent must name the paywall activity and carry ads_consent as its
        // purchase origin.
        Intent paywall = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyProActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("ads_consent", paywall.getStringExtra("PURCHASE_ORIGIN"));
    }
}
