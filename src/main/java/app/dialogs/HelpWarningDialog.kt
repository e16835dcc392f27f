/*
 * Dialog with an image and two buttons: the secondary opens the phone help screen and the primary
 * only closes the dialog.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import app.binding.ImageButtonBinding
import com.bumptech.glide.Glide
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.presentation.help.phone.PhoneHelpActivity

class HelpWarningDialog : BaseBindingDialog<ImageButtonBinding>() {

    companion object {
        fun newInstance() : HelpWarningDialog {
            return HelpWarningDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // super builds the binding first; without it, binding would be null and the listeners
        // below would be skipped.
        val dialog = super.onCreateDialog(savedInstanceState)

        binding?.apply {

            secondaryButton.setOnClickListener {
                PhoneHelpActivity.start(context)
                dismiss()
            }

            primaryButton.setOnClickListener {
                dismiss()
            }
        }

        context?.run {
            // Glide loads the help_warning drawable into firstImage using the fragment's context;
            // the block runs only while context is non-null.
            Glide.with(requireContext()).load(R.drawable.help_warning).into(binding?.firstImage!!)
        }

        return dialog
    }

    override fun createBinding(): ImageButtonBinding {
        return ImageButtonBinding.inflate(requireActivity().layoutInflater)
    }

    override val dialogTag: String
        get() = "HelpWarningDialog"
}
