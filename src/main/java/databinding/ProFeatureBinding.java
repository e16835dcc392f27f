/*
 * Binds one feature row of the legacy paywall. inflate creates the row from pro_feature, and bind
 * finds its icon, title and description and passes them to the private constructor. Unlike the
 * tutorial bindings, it does its own lookups instead of going through RequiredViews, and gives the
 * same error when a view is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;

/** Binding of the pro_feature layout: one feature row of the legacy paywall. */
public final class ProFeatureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    private ProFeatureBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
                              @NonNull TextView title, @NonNull TextView description) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Never attached by the inflater; a true attachToParent adds the row here and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.pro_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProFeatureBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, on failure, it holds the first missing id: with
        // icon and title present but no description, the message names R.id.description.
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                id = R.id.description;
                TextView description = ViewBindings.findChildViewById(rootView, id);
                if (description != null) {
                    // The root must be a LinearLayout, or the cast throws ClassCastException.
                    return new ProFeatureBinding((LinearLayout) rootView, icon, title, description);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
