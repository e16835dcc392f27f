/*
 * Binds the dialog_buttons layout. Its RelativeLayout root holds a FrameLayout container, a top
 * and a bottom ImageView, and a positive and a negative Button. inflate creates the layout,
 * attaches it to the parent only when asked, and delegates to bind. bind resolves the five
 * children in a fixed order and either builds an immutable holder or throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;

public final class DialogButtonsBinding implements ViewBinding {
    @NonNull
    public final Button negativeButton;

    @NonNull
    public final Button positiveButton;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView bottomImage;

    @NonNull
    public final ImageView topImage;

    /**
     * Parameter order matches the lookup order in bind, not the field order, so both must be kept
     * in step.
     */
    private DialogButtonsBinding(
            @NonNull RelativeLayout rootView,
            @NonNull FrameLayout container,
            @NonNull ImageView topImage,
            @NonNull ImageView bottomImage,
            @NonNull Button positiveButton,
            @NonNull Button negativeButton) {
        this.rootLayout = rootView;
        this.container = container;
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogButtonsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself, so root is the dialog_buttons root, which
        // bind requires.
        View root = inflater.inflate(R.layout.dialog_buttons, parent, false);
        // Passing true with a null parent fails at addView, so callers that attach must pass a
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogButtonsBinding bind(@NonNull View rootView) {
        // id tracks the child being looked up so a missing one can be reported by name
        int id;
        // Each later lookup runs only if every earlier one succeeded, so only the first missing
        // view is reported.
        id = R.id.container;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (container != null) {
            id = R.id.top_image;
            ImageView topImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (topImage != null) {
                id = R.id.bottom_image;
                ImageView bottomImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (bottomImage != null) {
                    id = R.id.positive_button;
                    Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (positiveButton != null) {
                        id = R.id.negative_button;
                        Button negativeButton = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (negativeButton != null) {
                            // The root must be a RelativeLayout, and the buttons must be Button
                            // instances, or a cast fails instead of the missing-view error.
                            return new DialogButtonsBinding((RelativeLayout) rootView, container, topImage, bottomImage, positiveButton, negativeButton);
                        }
                    }
                }
            }
        }
        // For example, if container and top_image are present but bottom_image is absent, id is
        // still R.id.bottom_image, and its full resource name ends the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
