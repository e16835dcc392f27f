/*
 * Decides whether ads may load and reports at most one outcome through the single-use loader:
 * load, consent disabled, or failure. start() refreshes consent unless the SDK is already
 * initialized and ads are allowed. A load outcome runs initializeSdk, which initializes the SDK
 * only if needed before calling onLoad.
 */
package ads.init

class AdsInitFlow(
    private val isSdkInitialized: () -> Boolean,
    private val canRequestAds: () -> Boolean,
    private val userRejectedConsent: () -> Boolean,
    private val initSdk: (onDone: () -> Unit) -> Unit,
    private val updateConsent: (onSuccess: () -> Unit, onError: (Int, String) -> Unit) -> Unit,
    private val onLoad: () -> Unit,
    private val onConsentDisabled: () -> Unit,
    private val onFail: () -> Unit
) {
    /**
     * Because initializeSdk is the load callback, SDK initialization happens at most once per
     * instance, and never after a fail or consent-disabled outcome.
     */
    private val loader = OneShotCallbacks(
        onLoad = ::initializeSdk,
        onFail = onFail,
        onConsentDisabled = onConsentDisabled
    )

    private fun initializeSdk() {
        if (!isSdkInitialized()) {
            initSdk { notifyLoaded() }
        } else {
            onLoad()
        }
    }

    private fun notifyLoaded() {
        onLoad()
    }

    private fun loadAdsIfAllowed() {
        // Permission to request ads is checked before rejection.
        when {
            canRequestAds() -> loader.notifyLoad()
            userRejectedConsent() -> loader.notifyConsentDisabled()
            else -> loader.notifyFail()
        }
    }

    private fun onInitError(code: Int, message: String) {
        loader.notifyFail()
    }

    fun start() {
        if (!isSdkInitialized() || !canRequestAds()) {
            updateConsent(::loadAdsIfAllowed, ::onInitError)
        } else {
            loader.notifyLoad()
        }
    }
}
