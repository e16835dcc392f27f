package app.device

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import app.analytics2.ErrorReporter
import app.errors.BaseReportException

abstract class BatteryOptimization {

    companion object BatteryOptimizationHelper {
        @JvmField
        val INSTANCE = this


        fun isNotificationsEnabled(context: Context): Boolean {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            return notificationManager.areNotificationsEnabled()
        }

        fun canDrawOverlays(context: Context?): Boolean {
            return Settings.canDrawOverlays(context)
        }

        /**
         * Although the parameter is nullable, a non-null context is required here.
         */
        fun isIgnoringBatteryOptimizations(context: Context?): Boolean {
            val powerManager =
                context?.applicationContext?.getSystemService(Context.POWER_SERVICE) as PowerManager
            return powerManager.isIgnoringBatteryOptimizations(context!!.applicationContext.packageName)
        }

        /**
         * Open the battery optimization settings screen.
         *
         * @param context a reference to a [Context].
         * @return an enum [BatteryScreen] indicating which screen was successfully opened.
         */
        fun openBatteryOptimizationSettings(context: Context): BatteryScreen {
            // A "package:" URI naming this app, needed by the request dialog and the app details
            // screen.
            val packageUri = Uri.fromParts("package", context.packageName, null)

            // Ordered list of screens to try
            val screens = listOf(
                BatteryScreen.REQUEST_DIALOG to Intent(
                    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    packageUri
                ),
                BatteryScreen.SETTINGS_LIST to Intent(
                    Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                ),
                BatteryScreen.APP_DETAILS to Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    packageUri
                ),
            )

            // Screens are tried in order and the first that starts is returned. A missing handler
            // activity or a refused launch is logged as a warning, and the next screen is tried.
            for ((screen, intent) in screens) {
                try {
                    context.startActivity(intent)
                    return screen
                } catch (e: ActivityNotFoundException) {
                    ErrorReporter.warn("PermissionUtil", "Battery optimization screen $screen not available")
                } catch (e: SecurityException) {
                    ErrorReporter.warn("PermissionUtil", "Battery optimization screen $screen not allowed")
                }
            }

            // Reached only when all three screens fail; callers get NONE rather than an exception.
            ErrorReporter.report(
                BaseReportException(IllegalStateException("No screen available to disable battery optimization")),
            )
            return BatteryScreen.NONE
        }

    }


    /**
     * Identifies which Settings screen was successfully opened.
     */
    enum class BatteryScreen {
        /** The system dialog asking to ignore battery optimizations was shown. */
        REQUEST_DIALOG,
        /** The battery optimization settings list was shown. */
        SETTINGS_LIST,
        /** The app details settings screen was shown. */
        APP_DETAILS,
        /** No screen could be opened at all. */
        NONE
    }
}
