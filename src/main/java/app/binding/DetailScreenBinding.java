/*
 * Keeps typed references to sixteen views of the detail_screen layout, whose root is a ScrollView.
 * Both inflate overloads build the layout and pass the root to bind. bind finds fifteen required
 * children in declaration order and builds the binding; it fails on the first one it cannot find.
 * The one-argument inflate is a shortcut for inflating with no parent and no attaching, so the
 * caller places the returned root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

public final class DetailScreenBinding implements ViewBinding {
    /**
     * Root view, obtained by casting in bind. A root that is not a ScrollView causes
     * ClassCastException there.
     */
    private final ScrollView rootView;

    /**
     * Filled from the detailTitleText id.
     */
    public final TextView titleText;

    public final LinearLayout firstSection;

    public final LinearLayout secondSection;

    public final LinearLayout thirdSection;

    public final TextView firstLabel;

    public final LinearLayout fourthSection;

    public final TextView secondLabel;

    /**
     * Filled from the detailActionButton id.
     */
    public final Button actionButton;

    /**
     * Filled from the detailStatusText id.
     */
    public final TextView statusText;

    public final LinearLayout footerSection;

    public final ProgressBar loadingProgress;

    public final Button cancelButton;

    public final Button saveButton;

    public final Button deleteButton;

    public final Button shareButton;

    private DetailScreenBinding(ScrollView rootView, TextView titleText, LinearLayout firstSection,
                                LinearLayout secondSection, LinearLayout thirdSection,
                                TextView firstLabel, LinearLayout fourthSection,
                                TextView secondLabel, Button actionButton, TextView statusText,
                                LinearLayout footerSection, ProgressBar loadingProgress,
                                Button cancelButton, Button saveButton, Button deleteButton,
                                Button shareButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.thirdSection = thirdSection;
        this.firstLabel = firstLabel;
        this.fourthSection = fourthSection;
        this.secondLabel = secondLabel;
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.footerSection = footerSection;
        this.loadingProgress = loadingProgress;
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
        this.deleteButton = deleteButton;
        this.shareButton = shareButton;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the inflater has no container from which to create layout params for the
     * root. attachToParent is false, so addView is never reached with the null parent.
     */
    public static DetailScreenBinding inflate(LayoutInflater inflater) {
        return DetailScreenBinding.inflate(inflater, null, false);
    }

    /**
     * Returns a new binding each call, over a newly inflated view tree.
     */
    public static DetailScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // Inflation is done with attachToParent false even when the caller asked for attaching.
        // The explicit addView below then performs the attach, so the view tree is complete before
        // bind runs.
        View root = inflater.inflate(R.layout.detail_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DetailScreenBinding bind(View rootView) {
        int id;
        // Lookups run in the same order as the constructor parameters, and each sets id first. If,
        // for example, firstLabel is missing after the four earlier views were found, the block
        // exits with id equal to R.id.firstLabel, and the message names that view. All views are
        // required here, so every found view is non-null in the returned binding.
        missingId: {
            id = R.id.detailTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.firstSection;
            LinearLayout firstSection = ViewBindings.findChildViewById(rootView, id);
            if (firstSection == null) {
                break missingId;
            }

            id = R.id.secondSection;
            LinearLayout secondSection = ViewBindings.findChildViewById(rootView, id);
            if (secondSection == null) {
                break missingId;
            }

            id = R.id.thirdSection;
            LinearLayout thirdSection = ViewBindings.findChildViewById(rootView, id);
            if (thirdSection == null) {
                break missingId;
            }

            id = R.id.firstLabel;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.fourthSection;
            LinearLayout fourthSection = ViewBindings.findChildViewById(rootView, id);
            if (fourthSection == null) {
                break missingId;
            }

            id = R.id.secondLabel;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.detailActionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.detailStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.footerSection;
            LinearLayout footerSection = ViewBindings.findChildViewById(rootView, id);
            if (footerSection == null) {
                break missingId;
            }

            id = R.id.loadingProgress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.saveButton;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.deleteButton;
            Button deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.shareButton;
            Button shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            // Reached only after all fifteen lookups returned non-null views.
            return new DetailScreenBinding((ScrollView) rootView, titleText, firstSection,
                    secondSection, thirdSection, firstLabel, fourthSection, secondLabel, actionButton,
                    statusText, footerSection, loadingProgress, cancelButton, saveButton, deleteButton,
                    shareButton);
        }
        // Builds the message from the resource name of the last id tried, which is the one whose
        // lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
