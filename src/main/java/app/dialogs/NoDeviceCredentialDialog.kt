/*
 * Dialog with two buttons: the primary closes it, and the secondary opens the system security
 * settings screen and then closes it.
 */
package app.dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import app.binding.ButtonsTextBinding

class NoDeviceCredentialDialog : BaseBindingDialog<ButtonsTextBinding>() {

    companion object {
        fun newInstance() : NoDeviceCredentialDialog {
            return NoDeviceCredentialDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        binding?.apply {

            primaryButton.setOnClickListener {
                dismiss()
            }

            secondaryButton.setOnClickListener {
                // ACTION_SECURITY_SETTINGS is a platform action, so the fragment's startActivity
                // opens the system settings screen, not one of this app's screens.
                startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
                dismiss()
            }
        }

        return dialog
    }

    override fun createBinding(): ButtonsTextBinding {
        return ButtonsTextBinding.inflate(requireActivity().layoutInflater)
    }

    override val dialogTag: String
        get() = "NoDeviceCredentialDialog"
}
