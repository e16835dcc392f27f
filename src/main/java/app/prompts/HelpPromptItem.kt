/*
 * A warning card about the app being stopped in the background. It shows only while the app is not
 * exempt from battery optimization and the phone-help dismissed flag in AppSettings is unset. Both
 * click handlers set that flag, so after either click the card stays hidden while the flag stays
 * set; only the primary click also opens the phone help screen.
 */
package app.prompts

import android.content.Context
import android.view.View
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.presentation.help.phone.PhoneHelpActivity
import app.device.BatteryOptimization
import settings.AppSettings

class HelpPromptItem(private val context: Context, private val userPreferences: AppSettings) : PromptItem {

    override fun getTitle(): String = context.getString(R.string.notes_background_killed_title)

    override fun getDescriptions(): List<String> = listOf(
        context.getString(R.string.notes_background_killed_subtitle)
    )

    override fun getBadge(): Int = 0

    override fun getIcon(): Int = R.drawable.ic_baseline_warning_24

    override fun getTextColorRes(): Int = R.color.carbonBlack100

    override fun getAccentColorRes(): Int = R.color.warningYellow100

    override fun shouldShow(): Boolean {
        // Granting the battery exemption hides the card even if the user never dismissed it.
        return !BatteryOptimization.isIgnoringBatteryOptimizations(context) && !userPreferences.isPhoneHelpDismissed()
    }

    override fun onShown() {
    }

    override fun isDismissible(): Boolean = false

    override fun getPrimaryClickListener(): View.OnClickListener = View.OnClickListener {
        openHelp(it)
    }

    override fun getSecondaryClickListener(): View.OnClickListener = View.OnClickListener {
        dismissHelp(it)
    }

    private fun openHelp(view: View) {
        // The flag is written before the help screen starts, so the card is already hidden when
        // the user returns.
        userPreferences.setPhoneHelpDismissed(true)
        PhoneHelpActivity.start(context)
    }

    private fun dismissHelp(view: View) {
        userPreferences.setPhoneHelpDismissed(true)
    }
}
