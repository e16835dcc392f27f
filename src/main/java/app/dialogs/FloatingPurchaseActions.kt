/*
 * Full-screen floating panel with four choices tied to a purchaseOrigin. Each button posts an
 * ActionLimitOptionSelectEvent naming its choice, may start an activity, and then dismisses the
 * panel. show registers a local broadcast receiver and posts ActionLimitDialogShowEvent before
 * displaying the panel. dismiss unregisters the receiver before hiding the panel, so the receiver
 * is registered only between those two calls. Either of the two filtered local broadcasts also
 * dismisses the panel.
 */
package app.dialogs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads.DefaultAdVisibilityPolicy
import app.analytics.ActionLimitDialogShowEvent
import app.analytics.ActionLimitOptionSelectEvent
import analytics.SettingsTypes.FeatureLimit
import analytics.SettingsTypes.NoteEntryPoint
import analytics.SettingsTypes.ProAction
import app.binding.ActionPanelBinding
import settings.AppSettings
import settings.DeviceStorage
import events.EventBus
import app.floating.FloatingView
import app.floating.FloatingWindow
import app.navigation.BuyProAction
import com.calrofen.stickynotes.data.config.remote.RemoteConfig
import com.calrofen.stickynotes.presentation.rewarded.RewardedFloatingActionsActivity

class FloatingPurchaseActions(parent: FloatingWindow, intent : Intent, var purchaseOrigin: FeatureLimit) : FloatingView(parent,
    Gravity.CENTER) {

    /**
     * Inflated and attached to this view, so the binding root becomes the panel's content; the
     * parent window supplies the context.
     */
    private var binding : ActionPanelBinding? = ActionPanelBinding.inflate(LayoutInflater.from(parent.context), this, true)
    /**
     * Guards both register and unregister, so repeated show or dismiss calls change the
     * registration at most once.
     */
    private var receiverRegistered = false


    /**
     * Any broadcast matching the filter in registerReceiver closes the panel; the intent's
     * contents are ignored.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            dismiss()
        }
    }

    init {
        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        binding?.apply {

            val adShowingDecisionMaker = DefaultAdVisibilityPolicy(AppSettings(parent.context, DeviceStorage()), RemoteConfig())
            // The watch-ad button is visible only when the ad visibility policy allows it, and
            // this is checked once, at construction.
            fourthButton.visibility = if (adShowingDecisionMaker.isAdVisible(parent.context)) View.VISIBLE else View.GONE

            firstButton.setOnClickListener {
                EventBus.post(ActionLimitOptionSelectEvent(ProAction.cancel))
                dismiss()
            }

            thirdButton.setOnClickListener {
                EventBus.post(ActionLimitOptionSelectEvent(ProAction.upgrade_to_pro))
                context?.let {
                    // purchaseOrigin is read at click time, so a change to the public var after
                    // construction still reaches the purchase screen.
                    val newIntent = BuyProAction.FACTORY.createIntent(it, NoteEntryPoint.floating, purchaseOrigin)
                    it.startActivity(newIntent)
                }
                dismiss()
            }

            fourthButton.setOnClickListener {
                EventBus.post(ActionLimitOptionSelectEvent(ProAction.watch_ad))
                RewardedFloatingActionsActivity.start(context)
                dismiss()
            }

            secondButton.setOnClickListener {
                EventBus.post(ActionLimitOptionSelectEvent(ProAction.open_in_app))
                // Launches the intent handed to the constructor as it is.
                context.startActivity(intent)
                dismiss()
            }
        }
    }

    private fun registerReceiver() {
        if (receiverRegistered) return
        val filter = IntentFilter()
        filter.addAction("com.calrofen.stickynotes.ACTION_FLOATING_ACTIONS_RESTORED")
        filter.addAction("com.calrofen.stickynotes.ACTION_FLOATING_ACTIONS_AD_SHOWING")
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
        receiverRegistered = true
    }

    private fun unregisterReceiver() {
        if (!receiverRegistered) return
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        receiverRegistered = false
    }

    fun dismiss() {
        // Unregistering comes first, so the receiver is released even when hiding throws and the
        // exception is swallowed below.
        unregisterReceiver()
        try {
            floatingWindow.hide(this@FloatingPurchaseActions)
        } catch (e: Exception) {
            // It can fail if some error happens, we don't want to crash
        }
    }

    fun show() {
        registerReceiver()
        EventBus.post(ActionLimitDialogShowEvent(purchaseOrigin))
        floatingWindow.show(this@FloatingPurchaseActions)
    }
}
