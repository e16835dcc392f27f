/*
 * Wraps the thank_you layout's root LinearLayout and its required close button. inflate creates
 * the layout detached and adds it to a parent only when asked. bind then looks up closeButton
 * among the root's children and fails with the id's resource name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;

/** Binding of the thank_you layout (after a purchase). */
public final class ThankYouBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final Button closeButton;

    private ThankYouBinding(@NonNull LinearLayout rootLayout, @NonNull Button closeButton) {
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ThankYouBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is inflated without the parent's layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThankYouBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Attach is always false here; a true attachToParent adds the root through addView, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.thank_you, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThankYouBinding bind(@NonNull View rootView) {
        // Only the close button is looked up; the layout's other views are not exposed.
        Button closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.closeButton));
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new ThankYouBinding((LinearLayout) rootView, closeButton);
    }
}
