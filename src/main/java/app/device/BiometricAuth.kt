/*
 * Shows the system authentication prompt, which accepts a strong biometric or the device
 * credential, and reports the outcome through BiometricCallback. showBiometricPrompt checks
 * availability first and calls onUnavailable without showing anything if that check fails.
 * Otherwise it binds a prompt to the given activity and reports back through onSuccess or onError.
 * canAuthenticate runs the same check so callers can hide the option beforehand.
 */
package app.device

import android.content.Context
import android.widget.Toast
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.calrofen.stickynotes.R

object BiometricAuth {

    @JvmStatic
    fun showBiometricPrompt(context: Context, activity: FragmentActivity, callback: BiometricCallback) {
        val biometricManager = BiometricManager.from(context)
        // This mask must match the one in setAllowedAuthenticators and canAuthenticate, or the
        // check and the prompt could disagree.
        if (biometricManager.canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL) != BiometricManager.BIOMETRIC_SUCCESS) {
            callback.onUnavailable()
            return
        }

        val authenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)

                // Cancelling and the negative button are the user's own choice, so they get no
                // toast, but every error still reaches onError.
                if (errorCode != BiometricPrompt.ERROR_USER_CANCELED && errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    Toast.makeText(context, errString, Toast.LENGTH_SHORT).show()
                }

                callback.onError()
            }

            // A rejected attempt leaves the prompt open for a retry, so the caller is not told
            // about it.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                callback.onSuccess()
            }
        }

        // Callbacks run on the main executor, so the Toast and the caller's handlers run on the
        // main thread.
        val biometricPrompt = BiometricPrompt(
            activity, ContextCompat.getMainExecutor(context), authenticationCallback
        )

        val promptInfo: BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.getString(R.string.biometric_prompt_title))
            .setDescription(context.getString(R.string.biometric_prompt_description))
            .setAllowedAuthenticators(BIOMETRIC_STRONG or DEVICE_CREDENTIAL)
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

    @JvmStatic
    fun canAuthenticate(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        return biometricManager.canAuthenticate(BIOMETRIC_STRONG or DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS
    }

    interface BiometricCallback {

        fun onSuccess()

        fun onError()

        fun onUnavailable()
    }
}
