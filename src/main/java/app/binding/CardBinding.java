/*
 * Holds typed references to the card layout's views so callers need no repeated findViewById
 * calls. inflate always inflates without attaching and adds the result to parent only when asked.
 * It then hands the new view to bind, which looks up each required child in a fixed order and
 * throws at the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calrofen.stickynotes.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView avatar;

    public final TextView titleText;

    /**
     * Same object as the root: bind casts rootView itself instead of searching for a child.
     */
    public final ConstraintLayout container;

    public final ImageView icon;

    public final TextView subtitleText;

    public final TextView footerText;

    private CardBinding(ConstraintLayout rootView, AppCompatImageView avatar, TextView titleText,
            ConstraintLayout container, ImageView icon, TextView subtitleText, TextView footerText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.titleText = titleText;
        this.container = container;
        this.icon = icon;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false and adding the view by hand gives the same inflation whether or not the
        // caller attaches; when attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so on a miss it still names the lookup that failed;
        // for example, if avatar is found but card_title_text is not, the message ends with
        // card_title_text's full resource name.
        int id;
        missingId: {
            id = R.id.avatar;
            AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.card_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.card_title_text);
            if (titleText == null) {
                break missingId;
            }

            // This is a cast, not a lookup, so it throws ClassCastException if the layout's root
            // is not a ConstraintLayout, before the remaining children are checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.card_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.card_icon);
            if (icon == null) {
                break missingId;
            }

            id = R.id.card_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.card_subtitle_text);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footer_text);
            if (footerText == null) {
                break missingId;
            }

            return new CardBinding(container, avatar, titleText, container, icon, subtitleText, footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
