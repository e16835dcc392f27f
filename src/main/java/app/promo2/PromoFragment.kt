/*
 * Shows a promo dialog whose image, background, title, message and button are all filled from
 * resource ids carried by a FeaturePromo. newInstance stores those ids in the fragment's argument
 * bundle. onCreateView inflates the layout and keeps its views, and onViewCreated then reads the
 * ids back and applies them, so the views are found before the ids are used. Keeping the ids in
 * the arguments lets a fragment that the system recreates rebuild the same dialog.
 */
package app.promo2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.calrofen.stickynotes.R

class PromoFragment : DialogFragment() {

    companion object Factory {
        /**
         * Keys written here must match those read in onViewCreated, because a mismatched key reads
         * back as 0.
         */
        fun newInstance(featurePromo: FeaturePromo): PromoFragment {
            val args = Bundle()
            args.putInt("IMAGE_ID", featurePromo.iconRes)
            args.putInt("BACKGROUND_ID", featurePromo.backgroundRes)
            args.putInt("TITLE_ID", featurePromo.titleRes)
            args.putInt("TITLE_COLOR_ID", featurePromo.accentColorRes)
            args.putInt("MESSAGE_ID", featurePromo.messageRes)
            args.putInt("MESSAGE_COLOR_ID", featurePromo.textColorRes)
            args.putInt("BUTTON_TEXT", featurePromo.okButtonTextRes)
            args.putInt("BUTTON_COLOR", featurePromo.buttonColorRes)
            val f = PromoFragment()
            f.setArguments(args)
            return f
        }
    }


    /**
     * Filled from the arguments in onViewCreated, and each stays 0 until then.
     */
    private var imageId: Int = 0
    private var backgroundId: Int = 0
    private var titleId: Int = 0
    private var titleColorId: Int = 0

    private var messageId: Int = 0
    private var messageColorId: Int = 0

    private var buttonTextId: Int = 0
    private var buttonColorId: Int = 0

    /**
     * Set in onCreateView, and null if the layout lacks the matching id.
     */
    private var imageView: ImageView? = null
    private var backgroundView: View? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var buttonView: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.promo_fragment, container, false)

        val button = rootView.findViewById<View>(R.id.promo_button) as Button
        // The button's only action is closing the dialog.
        button.setOnClickListener { view -> handleDismissClick(view) }

        imageView = rootView.findViewById(R.id.promo_image)
        backgroundView = rootView.findViewById(R.id.promo_background)
        titleView = rootView.findViewById(R.id.promo_title)
        messageView = rootView.findViewById(R.id.promo_message)
        buttonView = rootView.findViewById(R.id.promo_button)

        return rootView
    }

    private fun handleDismissClick(view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the fragment was built without newInstance and so has no
        // arguments.
        imageId = requireArguments().getInt("IMAGE_ID")
        backgroundId = requireArguments().getInt("BACKGROUND_ID")
        titleId = requireArguments().getInt("TITLE_ID")
        titleColorId = requireArguments().getInt("TITLE_COLOR_ID")
        messageId = requireArguments().getInt("MESSAGE_ID")
        messageColorId = requireArguments().getInt("MESSAGE_COLOR_ID")
        buttonTextId = requireArguments().getInt("BUTTON_TEXT")
        buttonColorId = requireArguments().getInt("BUTTON_COLOR")

        backgroundView?.setBackgroundResource(backgroundId)
        // imageView!! throws if the layout lacks R.id.promo_image, while the other views are
        // simply skipped when null.
        Glide.with(requireContext()).load(imageId).into(imageView!!)

        titleView?.setText(titleId)
        // A color id of 0, as from a missing key, makes getColor throw
        // Resources.NotFoundException.
        titleView?.setTextColor(view.getContext().getResources().getColor(titleColorId))

        messageView?.setText(messageId)
        messageView?.setTextColor(view.getContext().getResources().getColor(messageColorId))

        buttonView?.setText(buttonTextId)
        // Unlike the lines above, this resolves the color through requireContext, which throws if
        // the fragment is detached.
        buttonView?.setTextColor(requireContext().getResources()!!.getColor(buttonColorId))
    }
}
