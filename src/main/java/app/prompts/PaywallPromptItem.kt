/*
 * An upsell card for users who are not premium, with six description lines and a red badge
 * drawable. Each onShown call posts PaywallShownEvent to EventBus. Both clicks set the
 * paywall-banner dismissed flag, so the card stays hidden while that flag is set. The primary
 * click then opens PaywallActivity, while the secondary click posts PaywallClickEvent instead.
 */
package app.prompts

import analytics.SettingsTypes
import android.content.Context
import android.view.View
import events.EventBus
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.core.features.paywall.PaywallActivity
import events.PaywallClickEvent
import events.PaywallShownEvent
import settings.AppSettings

class PaywallPromptItem(private val context: Context, private val userPreferences: AppSettings) : PromptItem {
    override fun getTitle(): String = context.getString(R.string.paywall_banner_title)

    override fun getDescriptions(): List<String> = listOf(
        context.getString(R.string.paywall_banner_description_1),
        context.getString(R.string.paywall_banner_description_2),
        context.getString(R.string.paywall_banner_description_3),
        context.getString(R.string.paywall_banner_description_4),
        context.getString(R.string.paywall_banner_description_5),
        context.getString(R.string.paywall_banner_description_6)
    )

    override fun getBadge(): Int = R.drawable.badge_bg_red

    override fun getIcon(): Int = R.drawable.ic_baseline_diamond_24

    override fun getTextColorRes(): Int = R.color.paywallBannerTextColor

    override fun getAccentColorRes(): Int = 0

    override fun shouldShow(): Boolean {
        // Either a premium purchase or an earlier click is enough to hide the card.
        return !userPreferences.isPremiumUser() && !userPreferences.isPaywallBannerDismissed()
    }

    override fun onShown() {
        // Nothing here guards against repeats, so one event is posted for every onShown call.
        EventBus.post(PaywallShownEvent())
    }

    override fun getPrimaryClickListener(): View.OnClickListener = View.OnClickListener {
        openPaywall(it)
    }

    override fun getSecondaryClickListener(): View.OnClickListener = View.OnClickListener {
        postPaywallEvent(it)
    }

    override fun isDismissible(): Boolean = false

    private fun openPaywall(view: View) {
        // The banner is dismissed before the paywall opens, so it does not come back after the
        // user leaves the paywall, even without a purchase.
        userPreferences.setPaywallBannerDismissed(true)

        // The paywall receives NoteEntryPoint.app and FeatureLimit.banner as its entry point and
        // limit arguments.
        PaywallActivity.start(context, SettingsTypes.NoteEntryPoint.app, SettingsTypes.FeatureLimit.banner)
    }

    private fun postPaywallEvent(view: View) {
        userPreferences.setPaywallBannerDismissed(true)

        // The click event is posted only from the secondary click; the primary path posts no event
        // here.
        EventBus.post(PaywallClickEvent())
    }
}
