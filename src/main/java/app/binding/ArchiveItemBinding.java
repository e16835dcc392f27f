/*
 * Wraps the archived-item row layout, widget_archive_item_view, in an object that holds a typed
 * reference to each of its nine required child views plus its root. The inflate overloads inflate
 * that layout, optionally attach it to a parent, and then pass the root to bind. bind looks up
 * every child by id in a fixed order and either builds the holder or throws, naming the first id
 * it could not find. All references are final and set once, so callers read the fields directly
 * after construction and getRoot returns the RelativeLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.widget.ArchiveButton;

/**
 * Instances exist only through bind, because the constructor is private and both inflate overloads
 * end in bind; every view field therefore refers to a view found under the root passed to bind.
 */
public final class ArchiveItemBinding implements ViewBinding {
    @NonNull
    public final ArchiveButton archiveButton;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * footerText is looked up with the note_text id in bind.
     */
    @NonNull
    public final TextView footerText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout leftLayout;

    /**
     * The root is private and reached through getRoot, which returns it already typed as
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final LinearLayout rightLayout;

    /**
     * titleText is looked up with the archive_text id in bind, not with a title id.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final ArchiveButton unarchiveButton;

    @NonNull
    public final TextView dateText;

    /**
     * The parameters follow the lookup order in bind rather than the field declaration order, so
     * the call in bind and this list must change together.
     */
    private ArchiveItemBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ArchiveButton archiveButton,
            @NonNull TextView titleText,
            @NonNull LinearLayout leftLayout,
            @NonNull LinearLayout rightLayout,
            @NonNull ArchiveButton unarchiveButton,
            @NonNull TextView dateText,
            @NonNull ImageView iconImage,
            @NonNull LinearLayout footerLayout,
            @NonNull TextView footerText) {
        this.rootLayout = rootView;
        this.archiveButton = archiveButton;
        this.titleText = titleText;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.unarchiveButton = unarchiveButton;
        this.dateText = dateText;
        this.iconImage = iconImage;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ArchiveItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false inflates a detached root that gets no layout
        // params from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArchiveItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than the parent. When parent is non-null, it is still used to build the root's layout
        // params.
        View root = inflater.inflate(R.layout.widget_archive_item_view, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArchiveItemBinding bind(@NonNull View rootView) {
        // id tracks the child being looked up so a missing one can be reported by name
        int id;
        // The nested checks stop at the first missing view, and id then still holds that view's id
        // for the error below.
        id = R.id.archive_button;
        ArchiveButton archiveButton = (ArchiveButton) ViewBindings.findChildViewById(rootView, id);
        if (archiveButton != null) {
            id = R.id.archive_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = R.id.left_layout;
                LinearLayout leftLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (leftLayout != null) {
                    id = R.id.right_layout;
                    LinearLayout rightLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (rightLayout != null) {
                        id = R.id.unarchive_button;
                        ArchiveButton unarchiveButton = (ArchiveButton) ViewBindings.findChildViewById(rootView, id);
                        if (unarchiveButton != null) {
                            id = R.id.item_date_text;
                            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (dateText != null) {
                                id = R.id.icon_image;
                                ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (iconImage != null) {
                                    id = R.id.item_footer_layout;
                                    LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (footerLayout != null) {
                                        id = R.id.note_text;
                                        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (footerText != null) {
                                            // The root must be a RelativeLayout and each child
                                            // must match its cast type, or a ClassCastException is
                                            // thrown here or at the lookup.
                                            return new ArchiveItemBinding((RelativeLayout) rootView, archiveButton, titleText, leftLayout, rightLayout, unarchiveButton, dateText, iconImage, footerLayout, footerText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if archive_button and archive_text are found but left_layout is not, id
        // still equals R.id.left_layout. The message then ends with that id's full name, in the
        // package:type/entry form.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
