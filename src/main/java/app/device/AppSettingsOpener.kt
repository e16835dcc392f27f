package app.device

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens other apps and system screens for the app: its settings page, web links, the share sheet
 * and a mail app; and copies text to the clipboard. A screen no installed app handles is skipped.
 */
object AppSettingsOpener {

    /** Opens this app's page in the system settings (permissions, notifications, battery). */
    @JvmStatic
    fun open(context: Context) {
        start(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }

    /** Opens a support mail with this subject, as [openFeedback]. */
    @JvmStatic
    fun open(context: Context, subject: String) = openFeedback(context, subject)

    /** Opens a link in the app that views it (a browser or the store). */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Offers the text to the apps that can send it. consentSet comes in the caller's form and does
     * not change what is shared.
     */
    @JvmStatic
    fun share(context: Context, text: String, @Suppress("UNUSED_PARAMETER") consentSet: Boolean) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        start(context, Intent.createChooser(send, null))
    }

    /** Opens a new mail with this subject; the user picks the mail app and the recipient. */
    @JvmStatic
    fun openFeedback(context: Context, subject: String) {
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, subject))
    }

    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(context.packageName, text))
    }

    private fun start(context: Context, intent: Intent) {
        // From a context that is not an activity, the screen needs a task of its own.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            app.analytics2.ErrorReporter.warn("AppSettingsOpener", "No app handles ${intent.action}")
        }
    }
}
