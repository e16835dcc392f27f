/*
 * Keeps direct references to the views of the action_panel layout, so callers need not look each
 * one up. inflate builds the layout and passes its root to bind. bind finds six required children
 * by id in a fixed order and wraps them together with the root, which getRoot returns. The button
 * fields take their views from the ids used in bind: firstButton comes from negativeButton,
 * secondButton from positiveButton, thirdButton from thirdButton and fourthButton from
 * fourthButton.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

public final class ActionPanelBinding implements ViewBinding {
    /**
     * Root of the layout. bind casts it to FrameLayout, so a root view of any other class fails
     * there with ClassCastException.
     */
    private final FrameLayout rootView;

    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    public final Button fourthButton;

    /**
     * Filled from the avatarImage id in bind.
     */
    public final ImageView iconImage;

    public final TextView titleText;

    private ActionPanelBinding(FrameLayout rootView, Button firstButton, Button secondButton,
                               Button thirdButton, Button fourthButton, ImageView iconImage,
                               TextView titleText) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a fresh view tree on each call and returns a new binding for it. No binding or view
     * is reused between calls.
     */
    public static ActionPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // Passing the parent with false lets the inflater use the parent to create the root's
        // layout params, while attaching is left to the next step. A null parent is accepted only
        // when attachToParent is false; otherwise addView throws NullPointerException.
        View root = inflater.inflate(R.layout.action_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActionPanelBinding bind(View rootView) {
        int id;
        // Each step writes its id before the lookup, and the first null breaks out of this labeled
        // block. So when the block is left, id names the first missing view in lookup order, and
        // the return below is reached only when all six were found.
        missingId: {
            id = R.id.negativeButton;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.positiveButton;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.thirdButton;
            Button thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = R.id.fourthButton;
            Button fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = R.id.avatarImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.panelTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ActionPanelBinding((FrameLayout) rootView, firstButton, secondButton,
                    thirdButton, fourthButton, iconImage, titleText);
        }
        // getResourceName turns the numeric id into its full resource name, of the form
        // package:type/entry, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
