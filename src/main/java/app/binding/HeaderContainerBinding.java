/*
 * Wraps the header_container layout: a FrameLayout root holding one child under the panel id. bind
 * finds that child and passes it to SpinnerBinding.bind, and the resulting nested binding is
 * exposed as header. inflate builds the layout and then binds its root the same way.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

public final class HeaderContainerBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * Nested binding built by SpinnerBinding.bind from the child found under the panel id.
     */
    public final SpinnerBinding header;

    private HeaderContainerBinding(FrameLayout rootView, SpinnerBinding header) {
        this.rootView = rootView;
        this.header = header;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static HeaderContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflated against the parent but not attached, then attached by addView if requested. A
        // null parent with attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.header_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderContainerBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.panel;
            // Only this direct lookup is checked here. Checks for the views inside the child are
            // left to SpinnerBinding.bind.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            SpinnerBinding binding_header = SpinnerBinding.bind(header);

            return new HeaderContainerBinding((FrameLayout) rootView, binding_header);
        }
        // Reached only when the panel child is missing, so the message always names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
