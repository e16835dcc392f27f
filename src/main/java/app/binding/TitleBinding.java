/*
 * Binds a title layout that is inflated straight into a required parent, exposing two text views
 * and a panel. inflate adds the views under parent and binds parent, so the root is the caller's
 * view. bind resolves the three children in order and throws, naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calrofen.stickynotes.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever parent or view was passed in, not a view
     * taken from the layout itself.
     */
    private final View rootView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final LinearLayout infoPanel;

    private TitleBinding(View rootView, TextView titleText, TextView subtitleText,
            LinearLayout infoPanel) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.infoPanel = infoPanel;
    }

    @Override
    
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.title, parent);
        return bind(parent);
    }

    @NonNull
    public static TitleBinding bind(@NonNull View rootView) {
        // id is set before each lookup; if title_label and subtitle_text are found but
        // title_info_panel is not, the message names title_info_panel.
        int id;
        missingId: {
            id = R.id.title_label;
            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_label);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.title_info_panel;
            LinearLayout infoPanel = ViewBindings.findChildViewById(rootView, R.id.title_info_panel);
            if (infoPanel == null) {
                break missingId;
            }

            // No cast is needed because the root is stored as View.
            return new TitleBinding(rootView, titleText, subtitleText, infoPanel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
