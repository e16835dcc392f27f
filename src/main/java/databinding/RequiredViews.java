package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

/** Lookup shared by the tutorial's bindings: a view the layout must hold, found under its root. */
final class RequiredViews {
    private RequiredViews() {
    }

    /** Throws, naming the id, when the layout lacks the view, as generated bindings do. */
    @NonNull
    static <T extends View> T find(@NonNull View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }
}
