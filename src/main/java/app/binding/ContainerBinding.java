/*
 * Binds the container layout, which has a LinearLayout root and one required FrameLayout child,
 * frame_container. The inflate overloads inflate the layout and hand the root to bind. bind either
 * returns the holder or throws with the missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;

public final class ContainerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    private final LinearLayout rootLayout;

    private ContainerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container) {
        this.rootLayout = rootView;
        this.container = container;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContainerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is done by hand below, so the inflater always returns the layout root itself.
        View root = inflater.inflate(R.layout.container, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContainerBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.frame_container;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (container != null) {
            // rootView must be a LinearLayout, or this cast fails.
            return new ContainerBinding((LinearLayout) rootView, container);
        }
        // The only way to reach this point is a missing frame_container, so the message always
        // names that id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
