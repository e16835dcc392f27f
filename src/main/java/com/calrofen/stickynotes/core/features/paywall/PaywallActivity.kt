/*
 * Shows the Compose paywall in an edge-to-edge window and logs a PaywallShownEvent with both entry
 * origins and the remote-config paywall variant. The companion start picks this activity or
 * BuyProActivity using a remote-config flag. It passes the origins as enum names in extras, which
 * this activity reads back lazily with valueOf.
 */
package com.calrofen.stickynotes.core.features.paywall

import analytics.SettingsTypes.FeatureLimit
import analytics.SettingsTypes.NoteEntryPoint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.calrofen.stickynotes.data.config.remote.RemoteConfig
import com.calrofen.stickynotes.presentation.payment.BuyProActivity
import events.PaywallShownEvent
import events.EventBus
import paywall.PaywallScreen

class PaywallActivity : BasePaywallActivity() {

    private val remoteConfig = RemoteConfig()

    /**
     * Read first in onCreate. A missing extra fails on !!, and a name that is not a NoteEntryPoint
     * fails in valueOf.
     */
    private val origin: NoteEntryPoint by lazy { intent.getStringExtra("ORIGIN")?.let { NoteEntryPoint.valueOf(it) }!! }
    /**
     * Same rule as origin, for the PURCHASE_ORIGIN extra and FeatureLimit.
     */
    private val purchaseOrigin: FeatureLimit by lazy { intent.getStringExtra("PURCHASE_ORIGIN")?.let { FeatureLimit.valueOf(it) }!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps Firebase in-app messages from showing while the paywall is open.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The bar-color setters are deprecated from Android 15, so transparency is set only below
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }

        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Dark status-bar icons, for a light screen behind the transparent bar.
        windowInsetsController.isAppearanceLightStatusBars = true
        EventBus.track(
            PaywallShownEvent(
                origin = origin,
                purchaseOrigin = purchaseOrigin,
                experimentVariant = remoteConfig.getPaywallConfig().variant
            )
        )
        setContent { PaywallScreen() }
    }

    companion object {
        /** MainActivity's name for this launcher: PaywallActivity.launcher.start(..). */
        @JvmField val launcher = this

        fun start(
            context: Context?,
            origin: NoteEntryPoint?,
            purchaseOrigin: FeatureLimit?
        ) {
            val activity = when {
                RemoteConfig().isNewPaywallEnabled() -> PaywallActivity::class.java
                else -> BuyProActivity::class.java
            }
            val intent = Intent(context, activity).apply {
                val bundle = Bundle().apply {
                    // A null origin stores a null string, which PaywallActivity's lazy property
                    // rejects when it is read.
                    putString("ORIGIN", origin?.name)
                    putString("PURCHASE_ORIGIN", purchaseOrigin?.name)
                }
                putExtras(bundle)
            }
            context?.startActivity(intent)
        }
    }
}
