/*
 * Full-screen floating panel with two buttons. The first only closes it; the second opens the
 * purchase screen for the given origin and then closes it. A caller may attach a callback that
 * runs when the panel is dismissed.
 */
package app.dialogs

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import analytics.SettingsTypes.FeatureLimit
import analytics.SettingsTypes.NoteEntryPoint
import app.binding.PanelContainerBinding
import app.floating.FloatingView
import app.floating.FloatingWindow
import app.navigation.BuyProAction

class FloatingUpgradePrompt(parent: FloatingWindow, purchaseOrigin: FeatureLimit) : FloatingView(parent,
    Gravity.CENTER) {

    private var binding : PanelContainerBinding? = PanelContainerBinding.inflate(LayoutInflater.from(parent.context), this, true)
    private var dismissCallback: (() -> Unit)? = null

    init {
        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        binding?.apply {

            panel.firstButton.setOnClickListener {
               dismiss()
            }

            panel.secondButton.setOnClickListener {
                context?.let {
                    val newIntent = BuyProAction.FACTORY.createIntent(it, NoteEntryPoint.floating, purchaseOrigin)
                    it.startActivity(newIntent)
                }
                dismiss()
            }
        }
    }

    fun dismiss() {
        try {
            floatingWindow.hide(this@FloatingUpgradePrompt)
            // Runs only if hide returned without throwing, since an exception jumps straight to
            // the catch.
            dismissCallback?.invoke()
        } catch (e: Exception) {
            // It can fail if some error happens, we don't want to crash
        }
    }

    /**
     * Unlike FloatingPurchaseActions, showing registers no receiver and posts no analytics event.
     */
    fun show() {
        floatingWindow.show(this@FloatingUpgradePrompt)
    }

    fun setOnDismissCallback(callback : () -> Unit) {
        dismissCallback = callback
    }
}
