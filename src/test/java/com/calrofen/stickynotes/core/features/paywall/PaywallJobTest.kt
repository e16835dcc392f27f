/*
 * Opens the Compose paywall from the drawer's sync item with new_paywall_enabled set, then drives
 * it through the compose rule. openPaywallFromDrawer checks that the sync item started
 * PaywallActivity and builds it from that intent. idle settles both the main looper and Compose
 * before each assertion. Purchases are cleared after every test so a paid state never carries into
 * the next one.
 */
package com.calrofen.stickynotes.core.features.paywall

import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.TestPurchases
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.StartApp
import com.calrofen.stickynotes.data.config.remote.TestRemoteFlags
import com.calrofen.stickynotes.presentation.MainActivity
import com.calrofen.stickynotes.presentation.login.LoginActivity
import com.calrofen.stickynotes.presentation.payment.ThankYouActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import settings.AppSettings
import settings.DeviceStorage

/** Job 15: the Compose paywall, opened from the drawer's pro items with new_paywall_enabled on. */
@RunWith(RobolectricTestRunner::class)
class PaywallJobTest {

    /**
     * The rule is empty because Robolectric builds the activities; it is used only to find nodes
     * and wait for Compose to settle.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun unpaid() = TestPurchases.clear()

    private fun openPaywallFromDrawer(): PaywallActivity {
        ShadowSettings.setCanDrawOverlays(true)
        // With the flag on, the sync item is expected to start PaywallActivity.
        TestRemoteFlags.set("new_paywall_enabled", true)
        val main = StartApp.launch() as MainActivity
        main.selectMenuItem(R.id.nav_option_sync)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PaywallActivity::class.java.name, intent.component!!.className)
        val paywall = Robolectric.buildActivity(PaywallActivity::class.java, intent).setup().get()
        idle()
        return paywall
    }

    /**
     * Looper work can trigger recomposition, and recomposition can post more looper work, so the
     * looper is idled on both sides of waitForIdle.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the stored pro flag through AppSettings, the same path the rest of the app uses.
     */
    private fun isPro() = AppSettings(ApplicationProvider.getApplicationContext(), DeviceStorage()).isPro()

    @Test
    fun plansShowAsCardsTheTappedOneIsBoughtUnpaidCloseFinishes() {
        val paywall = openPaywallFromDrawer()
        // One card a plan: the yearly one (preselected) with its price a month, the monthly one.
        compose.onNodeWithText("Pro Yearly").assertExists()
        // The yearly card is expected to show its price as a monthly amount.
        compose.onNodeWithText("$2.50/month").assertExists()
        compose.onNodeWithText("Pro Monthly").performScrollTo().performClick()
        idle()

        compose.onNodeWithText("Continue").performScrollTo().performClick()
        idle()
        // With no owned purchase, the purchase start is logged for pro_monthly, but no screen
        // opens and pro stays off.
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("purchase_started") && it.msg.contains("product_id=pro_monthly") })
        assertNull(shadowOf(paywall).nextStartedActivity)
        assertFalse(isPro())

        compose.onNodeWithText("Not now").performScrollTo().performClick()
        idle()
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun unpaidPaywallRestoreFindsNothingBackCloses() {
        val paywall = openPaywallFromDrawer()
        compose.onNodeWithText("Restore purchases").performScrollTo().performClick()
        idle()
        compose.onNodeWithText("No purchases were found to restore.").assertExists()
        assertFalse(isPro())

        // Back goes through the dispatcher, as the system back button would.
        paywall.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(paywall.isFinishing)
        // The logged origin is sync because the paywall was opened from that drawer item.
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("paywall_closed") && it.msg.contains("purchase_origin=sync") })
    }

    @Test
    fun paidPurchaseSavesProShowsThankYouAndHidesAds() {
        val paywall = openPaywallFromDrawer()
        // The subscription is owned before Continue, so the purchase finds it and the app saves
        // pro.
        TestPurchases.ownSubscription("pro_yearly")

        compose.onNodeWithText("Continue").performScrollTo().performClick()
        idle()
        assertTrue(isPro())
        val thanks = shadowOf(paywall).nextStartedActivity
        assertEquals(ThankYouActivity::class.java.name, thanks.component!!.className)
        assertTrue(paywall.isFinishing)
        val thankYou = Robolectric.buildActivity(ThankYouActivity::class.java, thanks).setup().get()
        thankYou.findViewById<View>(R.id.closeButton)!!.performClick()
        // Closing the thank-you screen is expected to start LoginActivity and finish itself.
        assertEquals(LoginActivity::class.java.name, shadowOf(thankYou).nextStartedActivity.component!!.className)
        assertTrue(thankYou.isFinishing)

        val main = StartApp.launch() as MainActivity
        // After relaunch as a pro user, the ad area is hidden and the action bar shows the pro
        // badge.
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_ad_area)!!.visibility)
        assertEquals(main.getString(R.string.main_pro_badge), main.supportActionBar!!.title.toString())
        main.selectMenuItem(R.id.nav_option_schedule)
        // Picking the schedule item as a pro user is expected to start no activity, such as a
        // paywall.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
