/*
 * Binds a layout that is inflated straight into a caller-supplied parent, and exposes its one
 * archive button. inflate adds the layout's views under the parent and then binds the parent
 * itself, so the parent becomes the root this binding reports.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.widget.ArchiveButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ArchiveButtonBinding2 implements ViewBinding {
    private final View rootView;

    public final ArchiveButton archiveButton;

    private ArchiveButtonBinding2(View rootView, ArchiveButton archiveButton) {
        this.rootView = rootView;
        this.archiveButton = archiveButton;
    }

    @Override
    
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ArchiveButtonBinding2 inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the new views under parent, so the bind that follows
        // finds the button among parent's descendants.
        inflater.inflate(R.layout.archive_button_binding_2, parent);
        return bind(parent);
    }

    @NonNull
    public static ArchiveButtonBinding2 bind(@NonNull View rootView) {
        // id holds the ID being looked up, so the code after the labeled block can name it in the
        // exception message.
        int id;
        missingId: {
            id = R.id.archive_button;
            ArchiveButton archiveButton = ViewBindings.findChildViewById(rootView, R.id.archive_button);
            if (archiveButton == null) {
                break missingId;
            }

            return new ArchiveButtonBinding2(rootView, archiveButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
