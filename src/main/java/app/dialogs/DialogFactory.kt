/*
 * Maps a dialog id to a new dialog instance, or to null when nothing should be shown.
 */
package app.dialogs

import android.content.Context
import android.os.Build
import app.device.DeviceSecurityChecker
import settings.DeviceStorage
import com.calrofen.stickynotes.R

class DialogFactory {

    fun createDialog(context: Context, dialogId: Int) : BaseBindingDialog<*>? {
        return when (dialogId) {
            // Help warning, only for the manufacturers listed in the resources
            2 -> {
                // Id 2 yields the help warning only when the device is secure and
                // Build.MANUFACTURER matches an entry of the miui_devices array, ignoring case;
                // otherwise the branch falls through to null.
                val deviceSecurityChecker = DeviceSecurityChecker(context, DeviceStorage())
                if (deviceSecurityChecker.isDeviceSecure()) {
                    val miuiDevices = context.resources.getStringArray(R.array.miui_devices)
                    miuiDevices.forEach {
                        if (it.equals(Build.MANUFACTURER, true)) {
                            // This return leaves createDialog itself, so the first match ends the
                            // loop.
                            return HelpWarningDialog.newInstance()
                        }
                    }
                }
                null
            }
            4 -> RatingDialog.newInstance()
            else -> null
        }
    }

    companion object
}
