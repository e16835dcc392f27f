/*
 * Gates banner, interstitial and rewarded ad loads behind user consent and a single Mobile Ads SDK
 * initialization. init creates one process-wide instance and getInstance returns it. Each load
 * method first checks the initialized flag and ConsentManager's consent state. If either is
 * missing, it refreshes consent and queues the load through runWhenReady. The first queued action
 * starts SDK initialization on a background thread. When the SDK calls back, onInitialized marks
 * the manager initialized, takes the queue under its lock and runs the queued actions on the main
 * thread.
 */
package ads.init

import interstitial.InterstitialAd
import rewardedads.RewardedAd
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Built only through init. Construction builds the ConsentManager first and then reads the app id
 * from the manifest, so it throws when that meta-data is absent.
 */
class AdsManager private constructor(
    context: Context,
    debugEnabled: Boolean,
    debugGeography: Int?,
) {

    companion object {
        /**
         * Written under the companion lock in init. The first check in init and getInstance read
         * it without the lock.
         */
        private var instance: AdsManager? = null

        /**
         * Only the first call's arguments take effect. Later calls are ignored, even with
         * different debug settings.
         */
        fun init(context: Context, debugEnabled: Boolean, debugGeography: Int?) {
            if (instance == null)
            {
                synchronized(this) {
                    if (instance == null) {
                        instance = AdsManager(context, debugEnabled, debugGeography)
                    }
                }
            }
        }

        fun getInstance(): AdsManager {
            // Throws for every call made before init has run once.
            return instance ?: throw RuntimeException("AdsManager not intialized, call init first")
        }

        /**
         * Read when ConsentManager is constructed and when initialization builds its request
         * configuration. A device added after either point is not seen by that step.
         */
        var testDeviceIds =
            listOf(
                "02F43714D6A1A14CE494A428C42B9A47",
                "4CDF0C32A7ABEDD6FA84586F982F55D2",
                "1432EBC5A3604822D9C404DF527287D6",
                "9C9FD6ED79E9F452E3303DD95AAB6137",
                "FC92D09172FEB47F52FD8ACEC7DCCA15",
                "C0C27D3D55B46977004FB1AF2C0DCECC",
                "CA8DB96FD2ED2CFF0295AD1B34ABF8FB",
                "18E538F4F5640FE467BD1B1420FF5F2E",
                "BE8D7508166863B69A0C69BBA5EE40C8",
                "68D599262501168F2A7F9BF022A2BA6C",
                "9676FF41339A5F34D4BF302859F42E24",
                "CD813EE95F884774DD3B05EE99A19753",
                "E7AD1B5B2A133BDB833ABD15BF35AE03",
                "32A573EE32157920D44784B578DEEAB8",
                "BA00145975988B32CEB9AC1926DA9900",
                "88016843EF51F466CED5D29516015845",
                "3978F6FFACF161FFD1AF38DB7796A8B4",
            )

        fun addTestDevice(testDevice: String) {
            // Replaces the list with a new one instead of changing it in place. Duplicates are
            // kept.
            testDeviceIds = testDeviceIds + testDevice
        }

        /**
         * Runs from the SDK's initialization callback. result is not inspected, so the manager
         * counts as initialized whatever statuses it reports.
         */
        private fun onInitialized(manager: AdsManager, result: InitializationStatus) {
            MobileAds.setUserControlledAppVolume(0.5f)
            // Set before the lock is taken below. A runWhenReady call that adds under the lock
            // before this point is included in the copy. One that locks after this point sees the
            // flag and does not add, so no action is left in the queue.
            manager.initialized.set(true)

            val pending: List<() -> Unit>
            synchronized(manager.pendingActions) {
                // Copied under the lock so the actions run outside it, and callers of runWhenReady
                // never wait on them.
                pending = manager.pendingActions.toList()
                manager.pendingActions.clear()
            }

            // Queued actions create and load views, so they run on the main thread whatever thread
            // the SDK calls back on.
            MainThreadDispatcher.runOnMain {
                runPending(pending)
            }
        }

        private fun runPending(pending: List<() -> Unit>) {
            pending.forEach { it.invoke() }
        }

        /**
         * Sends the current test device list with the manifest app id. Devices added after this
         * call are not part of the request.
         */
        private fun initialize(manager: AdsManager) {
            val request =
                InitializationConfig.Builder(manager.appId)
                    .setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build())
                    .build()

            MobileAds.initialize(manager.appContext, request) { result ->
                onInitialized(manager, result)
            }
        }
    }

    /**
     * Built before the other properties, so it captures testDeviceIds and the debug settings at
     * construction time.
     */
    val consentManager = ConsentManager(context, debugEnabled, debugGeography)

    private val appContext = context.applicationContext
    /**
     * Declared after appContext because getApplicationId reads it. With the order reversed,
     * appContext would still be null here.
     */
    private val appId = getApplicationId()
    /**
     * Switched on by the first queued action so that only one initialization thread is started.
     * This class never resets it.
     */
    private val loading = AtomicBoolean(false)
    private val initialized = AtomicBoolean(false)
    /**
     * Guarded by its own monitor. Holds loads that are waiting for initialization.
     */
    private val pendingActions = mutableListOf<() -> Unit>()

    private fun getApplicationId(): String {
        val applicationInfo = appContext.packageManager.getApplicationInfo(
            appContext.packageName,
            PackageManager.GET_META_DATA
        )
        // A null metaData bundle and a missing key both end in IllegalStateException.
        return applicationInfo?.metaData?.getString("com.google.android.gms.ads.APPLICATION_ID")
            ?: throw IllegalStateException("Missing com.google.android.gms.ads.APPLICATION_ID meta-data in AndroidManifest.xml")
    }

    private fun setBannerVisibility(layout: FrameLayout, bannerTag: String, visibility: Int) {
        // Tags are compared with equals, so bannerTag must equal the tag given to showBanner. A
        // missing banner is only logged.
        val banner = layout.findViewWithTag<AdView>(bannerTag)
        if (banner != null) {
            banner.visibility = visibility
        } else {
            Log.e("424-AdsManager","banner with tag $bannerTag not found")
        }
    }

    fun makeBannerVisible(adContainerView: FrameLayout, bannerTag: String) {
        setBannerVisibility(adContainerView, bannerTag, View.VISIBLE)
    }

    fun hideBanner(adContainerView: FrameLayout, bannerTag: String) {
        setBannerVisibility(adContainerView, bannerTag, View.GONE)
    }

    /**
     * Gets the screen width in dp for an anchored adaptive banner. For example, 1080 px at density
     * 2.625 gives 411.43, which truncates to 411 dp.
     */
    private fun getAdSize(activity: Activity): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        val adWidthPixels = (outMetrics.widthPixels).toFloat()

        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    // Runs the action once the SDK is initialized; the first queued action starts initialization
    private fun runWhenReady(action: () -> Unit) {
        // Fast path without the lock once initialization has finished.
        if (initialized.get()) {
            action.invoke()
            return
        }

        // Checked again under the lock, because the queue may already have been copied and cleared.
        val queued = synchronized(pendingActions) {
            !initialized.get() && pendingActions.add(action)
        }
        // An action run here runs on the caller's thread, while queued actions later run on the
        // main thread.
        if (!queued) {
            action.invoke()
            return
        }

        // Only the first caller to queue starts initialization. The others just wait in the queue.
        if (loading.getAndSet(true)) return

        // Initialization starts on a new thread, so the caller returns at once.
        Thread {
            initialize(this@AdsManager)
        }.start()
    }

    /**
     * Loads at once when the SDK is ready and consent allows it. Otherwise it refreshes consent
     * and waits for initialization. When hasLegitimateInterestsChanged is true, no banner is
     * requested and the listener gets onAdShown instead.
     */
    fun loadBanner(activity: Activity, bannerUnitId: String, layout: FrameLayout?, tag: String?, collapsible: Boolean, listener: AdListener) {
        if(initialized.get() && consentManager.canRequestAds()) {
            Log.e("424-AdsManager","Ads enabled and can request Ads")
            if(consentManager.hasLegitimateInterestsChanged()) {
                listener.onAdShown()
                return
            }
            showBanner(activity, bannerUnitId, layout, tag, collapsible, listener)
        } else {
            Log.e("424-AdsManager","Ads not initialized or can't request ads, fetching consent")
            // Shared by the callback and the check below, so whichever sees permission first loads
            // the banner. Each call loads at most one.
            val requested = AtomicBoolean(false)
            // Refreshes consent, showing the form if required. Consent errors reach the listener
            // as onAdFailedToLoad.
            consentManager.requestConsentInfoUpdate(activity, true, object :
                ConsentManager.ConsentStatusCallback {
                override fun onError(errorCode: Int, message: String) {
                    Log.e("424-AdsManager", "Error while showing consent dialog: $errorCode $message")
                    listener.onAdFailedToLoad()
                }

                override fun onSuccess() {
                    if(consentManager.canRequestAds() && !requested.getAndSet(true)) {
                        if(consentManager.hasLegitimateInterestsChanged()) {
                            listener.onAdShown()
                            return
                        }
                        // Waits for SDK initialization. If it is the first waiting action, it also
                        // starts initialization.
                        runWhenReady {
                            showBanner(activity, bannerUnitId, layout, tag, collapsible, listener)
                        }
                    }
                }
            })
            // Uses the consent state already known, without waiting for the refresh above. Only one
            // of this path and the onSuccess branch handles this request.
            if(consentManager.canRequestAds() && !requested.getAndSet(true)) {
                if(consentManager.hasLegitimateInterestsChanged()) {
                    listener.onAdShown()
                    return
                }
                runWhenReady {
                    showBanner(activity, bannerUnitId, layout, tag, collapsible, listener)
                }
            }
        }
    }

    /**
     * Passes load results to the listener on the main thread. The loaded BannerAd is not used
     * here.
     */
    private class BannerLoadCallback(private val listener: AdListener) : AdLoadCallback<BannerAd> {
        override fun onAdLoaded(ad: BannerAd) {
            MainThreadDispatcher.runOnMain {
                listener.onAdLoaded()
            }
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            MainThreadDispatcher.runOnMain {
                listener.onAdFailedToLoad()
            }
        }
    }

    /**
     * Each call adds one more AdView to layout. With a null layout, the view is created and loaded
     * but never attached.
     */
    fun showBanner(activity: Activity, bannerUnitId: String, layout: FrameLayout?, tag: String?, collapsible: Boolean, listener: AdListener) {
        val banner = AdView(activity)
        layout?.addView(banner)
        // This tag is what makeBannerVisible and hideBanner look up later.
        banner.tag = tag

        val request = BannerAdRequest.Builder(bannerUnitId, getAdSize(activity))
        if(collapsible)
        {
            val collapsibleBundle = Bundle()
            // Asks for a banner that collapses toward the bottom.
            collapsibleBundle.putString("collapsible", "bottom")
            request.setGoogleExtrasBundle(collapsibleBundle)
        }
        banner.loadAd(
            request.build(),
            BannerLoadCallback(listener)
        )

    }

    /**
     * Turns the two lambdas supplied for AdsInitFlow into a ConsentStatusCallback and logs each
     * error before passing it on.
     */
    private class ConsentCallback(
        private val successCallback: () -> Unit,
        private val errorCallback: (Int, String) -> Unit)
        : ConsentManager.ConsentStatusCallback {
        override fun onError(errorCode: Int, message: String) {
            Log.e("424-AdsManager", "Error while showing consent dialog: $errorCode $message")
            errorCallback(errorCode, message)
        }

        override fun onSuccess() {
            successCallback()
        }
    }

    fun loadInterstitial(
        activity: Activity,
        interstitialUnitId: String,
        listener: InterstitialAd.InterstitialCallback,
    ) {
        // Same flow as loadBanner but without the legitimate-interests check. A consent error
        // reaches the listener as onAdFailed when ads still can't be requested.
        if(initialized.get() && consentManager.canRequestAds()) {
            showInterstitial(activity, interstitialUnitId, listener)
        } else {
            val requested = AtomicBoolean(false)
            consentManager.requestConsentInfoUpdate(activity, true, object :
                ConsentManager.ConsentStatusCallback {
                override fun onError(errorCode: Int, message: String) {
                    Log.e("424-AdsManager", "Error while showing consent dialog: $errorCode $message")
                    // When consent already allows requests, the error is only logged and this path
                    // says nothing to the listener.
                    if (!consentManager.canRequestAds()) listener.onAdFailed()
                }

                override fun onSuccess() {
                    if(consentManager.canRequestAds() && !requested.getAndSet(true)) {
                        runWhenReady {
                            showInterstitial(activity, interstitialUnitId, listener)
                        }
                    }
                }
            })
            if(consentManager.canRequestAds() && !requested.getAndSet(true)) {
                runWhenReady {
                    showInterstitial(activity, interstitialUnitId, listener)
                }
            }
        }
    }

    private fun showInterstitial(activity: Activity, interstitialUnitId: String, listener: InterstitialAd.InterstitialCallback) {
        val interstitial = InterstitialAd(
            activity,
            interstitialUnitId,
            listener
        )
    }


    /**
     * initSdk goes through runWhenReady, so rewarded loads share the single initialization and
     * queue used by banners and interstitials.
     */
    fun <T> loadRewarded(
        activity: Activity,
        rewardedUnitId: String,
        listener: T,
    ) where T : RewardedAd.LoadCallback, T : RewardedAd.ShowCallback {
        // The decision flow runs in AdsInitFlow over this manager's state. When consent is disabled,
        // a RewardListener gets onRewardEarned and any other listener gets onLoadFailed.
        AdsInitFlow(
            isSdkInitialized = { initialized.get() },
            canRequestAds = { consentManager.canRequestAds() },
            userRejectedConsent = { consentManager.hasLegitimateInterestsChanged() },
            initSdk = { action -> runWhenReady(action) },
            updateConsent = { onSuccess, onError ->
                consentManager.requestConsentInfoUpdate(
                    activity,
                    true,
                    ConsentCallback(onSuccess, onError)
                )
            },
            onLoad = {
                createRewardedAd(activity, rewardedUnitId, listener)
            },
            onConsentDisabled = {
                if(listener is RewardedAd.RewardListener) listener.onRewardEarned(RewardedAd.Reward()) else listener.onLoadFailed()
            },
            onFail = {
                listener.onLoadFailed()
            }
        ).start()
    }

    private fun <T> createRewardedAd(
        activity: Activity,
        rewardedUnitId: String,
        listener: T,
    ) where T : RewardedAd.LoadCallback, T : RewardedAd.ShowCallback {
        // The same listener serves as both the load and the show callback, which is why T must
        // implement both.
        val rewarded = RewardedAd(
            activity,
            rewardedUnitId,
                listener,
                listener
            )
        }

    /**
     * Starts SDK initialization early when consent already allows ads. The queued action is empty,
     * so only the start of initialization remains. Does nothing once initialized or when consent
     * does not allow ads.
     */
    fun prepare() {
        if(!initialized.get() && consentManager.canRequestAds()) {
            runWhenReady {
            }
        }
    }


    /**
     * Callbacks for loadBanner. onAdShown also reports that no banner was requested because
     * hasLegitimateInterestsChanged was true. onAdFailedToLoad covers consent errors as well as
     * load failures.
     */
    interface AdListener {
        fun onAdShown()
        fun onAdLoaded()
        fun onAdFailedToLoad()
    }
}
