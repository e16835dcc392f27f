/*
 * Wraps the User Messaging Platform consent API. One set of request parameters is built at
 * construction and reused for every consent update. Each update can be followed by the consent
 * form when one is required. Outcomes are reported through ConsentStatusCallback, and forms shown
 * directly report through ConsentFormCallback. Debug settings, holding the shared test device list
 * and an optional geography, are added only when debugging is enabled. It also compares the stored
 * TCF legitimate-interests string with one expected value.
 */
package ads.init

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceManager
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class ConsentManager(
    private var context: Context,
    private val debugEnabled: Boolean,
    debugGeography: Int?,
)
{
    companion object {
        private var gdprTag = "GDPR"
        private var consentTag = "Consent"
    }

    private var consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /**
     * Built once, so the debug flag, geography and test devices in effect at construction apply to
     * every later update.
     */
    private val requestParameters: ConsentRequestParameters =
        ConsentRequestParameters.Builder()
            .apply {
                setTagForUnderAgeOfConsent(false)
                if (debugEnabled) {
                    val debugSettings = ConsentDebugSettings.Builder(context).apply {
                        // Reads AdsManager's shared list at this moment. Devices added later are
                        // left out.
                        AdsManager.testDeviceIds.forEach { testDeviceId ->
                            addTestDeviceHashedId(testDeviceId)
                        }
                        debugGeography?.let{
                            setDebugGeography(it)
                        }
                    }.build()

                    setConsentDebugSettings(debugSettings)
                }
            }.build()

    /**
     * Based on the consent state last stored on the device, so it can be true before a fresh
     * update has finished.
     */
    fun canRequestAds(): Boolean =
        consentInformation.canRequestAds()

    interface ConsentFormCallback {
        fun onFormError(errorCode: Int, message: String)
        fun onFormDismissed()
    }

    /**
     * Loads and shows the form even when it is not required. Load errors and show errors both
     * arrive as onFormError, and a dismissal without error arrives as onFormDismissed.
     */
    fun showConsentForm(activity: Activity, callback: ConsentFormCallback) {
        UserMessagingPlatform.loadConsentForm(activity,
            { consentForm -> onConsentFormShown(activity, callback, consentForm) },
            { formError -> onConsentFormError(callback, formError) })
    }

    private fun onConsentFormShown(
        activity: Activity,
        callback: ConsentFormCallback,
        consentForm: ConsentForm
    ) {
        consentForm.show(activity) {
                formError ->
            onConsentFormDismissed(callback, formError)
        }
    }

    private fun onConsentFormDismissed(
        callback: ConsentFormCallback,
        formError: FormError?
    ) {
        if (formError != null) {
            callback.onFormError(
                errorCode = formError.errorCode,
                message = formError.message
            )
        } else {
            callback.onFormDismissed()
        }
    }


    private fun onConsentFormError(
        callback: ConsentFormCallback,
        formError: FormError,
    ) {
        callback.onFormError(
            errorCode = formError.errorCode,
            message = formError.message
        )
    }

    interface ConsentStatusCallback {
        fun onError(errorCode: Int, message: String)
        fun onSuccess()
    }

    fun requestConsentInfoUpdate(
        activity: Activity,
        showFormIfRequired: Boolean,
        callback: ConsentStatusCallback)
    {
        // If the update fails, onError is called and no form is shown. If it succeeds, the form
        // step below follows.
        consentInformation.requestConsentInfoUpdate(
            activity, requestParameters, {
                onConsentInfoUpdated(this, showFormIfRequired, activity, callback)
            }, { formError ->
                onConsentInfoUpdateError(callback, formError)
            })
    }


    private fun onConsentInfoUpdated(
        consentManager: ConsentManager,
        showFormIfRequired: Boolean,
        activity: Activity,
        callback: ConsentStatusCallback,
    ) {
        val consentStatus = consentManager.consentInformation.consentStatus
        // With showFormIfRequired, onSuccess waits until the form is either not needed or
        // dismissed. Errors from loading or showing the form become onError.
        if (showFormIfRequired) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity){
                    formError -> onConsentInfoUpdateResult(callback, formError)
            }
        } else {
            callback.onSuccess()
        }
    }

    private fun onConsentInfoUpdateResult(
        callback: ConsentStatusCallback,
        formError: FormError?,
    ) {
        if (formError != null) {
            callback.onError(
                errorCode = formError.errorCode,
                message = formError.message
            )
        } else {
            callback.onSuccess()
        }
    }

    private fun onConsentInfoUpdateError(
        callback: ConsentStatusCallback,
        formError: FormError,
    ) {
        callback.onError(
            errorCode = formError.errorCode,
            message = formError.message
        )
    }

    fun hasLegitimateInterestsChanged(): Boolean {
        // compares the stored IAB TCF legitimate interests purposes with "01000011111";
        // any other non-empty value counts as changed
        val preferenceStore = PreferenceManager.getDefaultSharedPreferences(context)
        // TCF values are kept in the default shared preferences under IABTCF_ keys, which is why
        // this store is read.
        val value = preferenceStore.getString("IABTCF_PurposeLegitimateInterests", "")
        if(value.isNullOrEmpty()) // nothing stored yet
            return false
        return value != "01000011111"
    }
}
