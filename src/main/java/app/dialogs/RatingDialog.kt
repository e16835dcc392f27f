/*
 * Dialog that collects a star rating: a rating of four or more leads to a review request, and a
 * lower one logs the typed feedback under dialogTag.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import app.binding.TextInputRatingBinding
import app.analytics2.ErrorReporter
import app.util2.ReviewRequester

class RatingDialog : BaseBindingDialog<TextInputRatingBinding>() {

    companion object {
        fun newInstance() : RatingDialog {
            return RatingDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        binding?.apply {

            // secondaryButton stays enabled only for a rating above zero, and the feedback field
            // shows only below four stars.
            ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                binding?.secondaryButton?.isEnabled = rating > 0.0f
                binding?.inputLayout?.visibility = if(rating < 4.0f) View.VISIBLE else View.GONE
            }

            secondaryButton.setOnClickListener {
                // toInt truncates the rating. For example, 3.5 becomes 3, so the feedback field
                // shown for it gets logged, while 4.5 becomes 4 and triggers the review request;
                // this matches the field's visibility.
                val rating = binding?.ratingBar?.rating?.toInt()!!
                if (rating >= 4) {
                    ReviewRequester().requestReview(requireActivity())
                } else {
                    val text = binding?.inputLayout?.editText?.text
                    ErrorReporter.logFeedback(dialogTag, text.toString())
                }
                dismiss()
            }

            primaryButton.setOnClickListener {
                dismiss()
            }
        }

        return dialog
    }

    override fun createBinding(): TextInputRatingBinding {
        return TextInputRatingBinding.inflate(requireActivity().layoutInflater)
    }

    override val dialogTag: String
        get() = "FloatingNotesRatingDialog"
}
