/*
 * Wraps the panel_container layout: a FrameLayout root holding one child under the panel id. bind
 * finds that child and passes it to MainLayoutBinding.bind, and the resulting binding is stored as
 * panel. inflate builds the layout and feeds its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

public final class PanelContainerBinding implements ViewBinding {
    /**
     * Root view. bind casts it to FrameLayout, so any other root class fails with
     * ClassCastException.
     */
    private final FrameLayout rootView;

    /**
     * Nested binding built by MainLayoutBinding.bind from the view found under the panel id.
     */
    public final MainLayoutBinding panel;

    private PanelContainerBinding(FrameLayout rootView, MainLayoutBinding panel) {
        this.rootView = rootView;
        this.panel = panel;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PanelContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Inflated with the parent for layout params but not attached. addView attaches it
        // afterward when requested, and throws NullPointerException if the parent is null.
        View root = inflater.inflate(R.layout.panel_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PanelContainerBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.panel;
            // Only the presence of this child is checked here. Anything inside it is left to
            // MainLayoutBinding.bind.
            View panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }
            MainLayoutBinding binding_panel = MainLayoutBinding.bind(panel);

            return new PanelContainerBinding((FrameLayout) rootView, binding_panel);
        }
        // Reached only when the panel child is absent, so this always reports the panel id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
