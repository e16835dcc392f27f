/*
 * Dialog that carries a FeatureLimit origin in its fragment arguments. The second button opens the
 * paywall with that origin and the app entry point; the first button only closes the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import analytics.SettingsTypes.FeatureLimit
import analytics.SettingsTypes.NoteEntryPoint
import app.binding.MainLayoutBinding
import com.calrofen.stickynotes.core.features.paywall.PaywallActivity

class ProUpgradeDialog : BaseBindingDialog<MainLayoutBinding>() {

    companion object {
        fun newInstance(purchaseOrigin: FeatureLimit) : ProUpgradeDialog {
            val args = Bundle().apply {
                // Stored as the enum name, so the value survives in the arguments Bundle when the
                // fragment is recreated.
                putString("PARAM_PURCHASE_ORIGIN", purchaseOrigin.name)
            }

            return ProUpgradeDialog().apply { arguments = args }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        val purchaseOrigin = if (arguments != null) {
            // valueOf turns the name back into the enum and throws for a name with no matching
            // constant; missing arguments or a missing key give a null origin.
            requireArguments().getString("PARAM_PURCHASE_ORIGIN")?.let { FeatureLimit.valueOf(it) }
        } else {
            null
        }

        binding?.apply {

            secondButton.setOnClickListener {
                PaywallActivity.start(context, NoteEntryPoint.app, purchaseOrigin)
                dismiss()
            }

            firstButton.setOnClickListener {
                dismiss()
            }
        }

        return dialog
    }

    override fun createBinding(): MainLayoutBinding {
        return MainLayoutBinding.inflate(requireActivity().layoutInflater)
    }

    override val dialogTag: String
        get() = "ProUpgradeDialog"
}
