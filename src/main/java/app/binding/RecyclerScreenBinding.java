/*
 * Keeps typed references to the sixteen views of the recycler_screen layout, whose root is a
 * LinearLayout. Both inflate overloads build the layout and hand its root to bind. bind looks up
 * fifteen required views in declaration order and one optional view, timestampText, which may be
 * absent. A missing required view ends bind with a NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

public final class RecyclerScreenBinding implements ViewBinding {
    /**
     * Root view. bind casts it to LinearLayout, so a root of any other class fails with
     * ClassCastException.
     */
    private final LinearLayout rootView;

    public final ImageView iconImage;

    public final TextView titleText;

    public final TextView subtitleText;

    public final RecyclerView recyclerView;

    public final ImageView avatarImage;

    public final TextView nameText;

    public final TextView detailText;

    public final Button actionButton;

    public final ProgressBar progressBar;

    public final LinearLayout contentLayout;

    public final Button retryButton;

    public final TextView captionText;

    /**
     * Can be null when the layout has no view with the timestampText id. Code reading it must
     * check for null, unlike every other field here.
     */
    public final TextView timestampText;

    public final TextView countText;

    public final TextView statusText;

    private RecyclerScreenBinding(LinearLayout rootView, ImageView iconImage, TextView titleText,
                                  TextView subtitleText, RecyclerView recyclerView,
                                  ImageView avatarImage, TextView nameText, TextView detailText,
                                  Button actionButton, ProgressBar progressBar,
                                  LinearLayout contentLayout, Button retryButton,
                                  TextView captionText, TextView timestampText, TextView countText,
                                  TextView statusText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.recyclerView = recyclerView;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.detailText = detailText;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.retryButton = retryButton;
        this.captionText = captionText;
        this.timestampText = timestampText;
        this.countText = countText;
        this.statusText = statusText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the caller adds the returned root wherever it
     * is needed.
     */
    public static RecyclerScreenBinding inflate(LayoutInflater inflater) {
        return RecyclerScreenBinding.inflate(inflater, null, false);
    }

    public static RecyclerScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Always inflated unattached, so the parent only supplies layout params. The addView below
        // attaches it when requested, and throws NullPointerException if the parent is null.
        View root = inflater.inflate(R.layout.recycler_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerScreenBinding bind(View rootView) {
        int id;
        // Each required lookup sets id and then breaks out on null, so the throw reports the first
        // missing required view in order. If nameText were missing, for example, id would be
        // R.id.nameText and the later lookups would not run.
        missingId: {
            id = R.id.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.avatarImage;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.actionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.retryButton;
            Button retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.captionText;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // Optional view: may be null
            TextView timestampText = ViewBindings.findChildViewById(rootView, R.id.timestampText);

            // The optional lookup above passes its id directly and never writes id. So if
            // countText is missing, id still becomes R.id.countText here, and an absent
            // timestampText can never be reported.
            id = R.id.countText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // All fields except timestampText are non-null at this point.
            return new RecyclerScreenBinding((LinearLayout) rootView, iconImage, titleText,
                    subtitleText, recyclerView, avatarImage, nameText, detailText, actionButton,
                    progressBar, contentLayout, retryButton, captionText, timestampText, countText,
                    statusText);
        }
        // The resource name of the failed required id becomes part of the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
