/*
 * A card asking for notification permission whose visibility depends only on
 * AppSettings.shouldAskNotificationPermission. The primary click opens the permission screen
 * without writing any preference. The secondary click calls dismissNotificationPermissionPrompt.
 * Whether either path hides the card afterwards depends on how AppSettings answers
 * shouldAskNotificationPermission.
 */
package app.prompts

import android.content.Context
import android.view.View
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.presentation.permission.NotificationPermissionActivity
import settings.AppSettings

class NotificationPermissionPromptItem(
    private val context: Context,
    private val userPreferences: AppSettings
) : PromptItem {

    override fun getTitle(): String = context.getString(R.string.prompt_notification_title)

    override fun getDescriptions(): List<String> =
        listOf(context.getString(R.string.prompt_notification_description))

    override fun getBadge(): Int = 0

    override fun getIcon(): Int = R.drawable.ic_baseline_notifications_24

    override fun getTextColorRes(): Int = R.color.rickAndMortyGreen

    override fun getAccentColorRes(): Int = 0

    override fun shouldShow(): Boolean {
        return userPreferences.shouldAskNotificationPermission()
    }

    override fun onShown() {
    }

    override fun isDismissible(): Boolean = false

    override fun getPrimaryClickListener(): View.OnClickListener = View.OnClickListener {
        openNotificationPermission(it)
    }

    override fun getSecondaryClickListener(): View.OnClickListener = View.OnClickListener {
        dismissPrompt(it)
    }

    private fun openNotificationPermission(view: View) {
        // Unlike the secondary click, this path changes no setting, so the card can appear again
        // if the permission is still not granted.
        NotificationPermissionActivity.start(context)
    }

    private fun dismissPrompt(view: View) {
        userPreferences.dismissNotificationPermissionPrompt()
    }
}
