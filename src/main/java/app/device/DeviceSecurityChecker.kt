package app.device

import android.app.KeyguardManager
import android.content.Context
import settings.DeviceStorage

/**
 * Tells whether the device is protected by a screen lock (PIN, pattern, password or biometrics
 * backed by one). The storage comes in the callers' form; the answer is read from the system.
 */
class DeviceSecurityChecker(private val context: Context, @Suppress("UNUSED_PARAMETER") storage: DeviceStorage) {

    fun isDeviceSecure(): Boolean {
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguard.isDeviceSecure
    }
}
