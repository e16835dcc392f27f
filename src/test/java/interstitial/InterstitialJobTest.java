/*
 * Starts the app with overlay drawing allowed, a fresh ads manager and the upgrade-offer remote
 * flag on, then waits for the banner and stores a consent status. Then add is tapped and the
 * create screen is answered with a cancelled result. Last, MainActivity's private pendingDialog
 * field is read by reflection. The test expects an interstitial there whose isReady is false, with
 * the main layout gone.
 */
package interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import ads.init.AdsJobTest;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.StartApp;
import com.calrofen.stickynotes.data.config.remote.TestRemoteFlags;
import com.calrofen.stickynotes.presentation.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** Job 16: for a user whose region asks consent, the upgrade-offer interstitial follows a new note. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialJobTest {

    @Test
    public void upgradeOfferInterstitialShowsAfterCreatingANote() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        AdsJobTest.freshAdsManager();
        TestRemoteFlags.set("upgrade_offer_enabled", true);
        MainActivity main = (MainActivity) StartApp.launch();
        AdsJobTest.waitForBanner(main);
        // The user's region asks consent and the user gave it (UMP status OBTAINED).
        main.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE).edit().putInt("consent_status", 3).commit();

        main.findViewById(R.id.add_button).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        // The create screen is answered with RESULT_CANCELED and no data; the interstitial must
        // follow even then.
        shadowOf(main).receiveResult(create, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The ad lives in a private field, so it is read by reflection; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField("pendingDialog");
        field.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) field.get(main);
        assertNotNull("no interstitial loaded", ad);
        assertFalse("interstitial not shown", ad.isReady());
        assertEquals(View.GONE, main.findViewById(R.id.main_layout).getVisibility());
    }
}
