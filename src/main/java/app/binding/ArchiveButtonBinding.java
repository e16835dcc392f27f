/*
 * Wraps the one required ImageView of archive_button for the view that hosts it. inflate adds the
 * layout's views to the given parent, and bind then looks for R.id.button among that parent's
 * children. If the button is absent, bind fails with the id's resource name, so a renamed or
 * removed view shows up at bind time rather than later as a null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;

/**
 * Binding for R.layout.archive_button, the inside of an ArchiveButton. The layout is inflated
 * straight into the parent (the ArchiveButton itself), and that parent is the root.
 */
public final class ArchiveButtonBinding implements ViewBinding {
    private final View rootView;

    public final ImageView button;

    private ArchiveButtonBinding(View rootView, ImageView button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ArchiveButtonBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The layout is added to parent and bind searches parent, so a null parent is rejected up
        // front with a message naming it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This call attaches to parent; its return value is not needed because parent is the root
        // passed to bind.
        inflater.inflate(R.layout.archive_button, parent);
        return bind(parent);
    }

    @NonNull
    public static ArchiveButtonBinding bind(@NonNull View rootView) {
        int id = R.id.button;
        ImageView button = ViewBindings.findChildViewById(rootView, id);
        if (button == null) {
            // getResourceName turns the numeric id into its readable name for the message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ArchiveButtonBinding(rootView, button);
    }
}
