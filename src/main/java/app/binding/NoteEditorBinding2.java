/*
 * Binds the note_editor_activity layout, whose RelativeLayout root holds twenty-three required
 * views: toolbar buttons, an app bar, color and icon pickers, a side bar with a RecyclerView, and
 * a scrolling content area with title, note, date and footer text. inflate creates the layout,
 * optionally attaches it, and hands the root to bind. bind checks each child by id in one fixed
 * chain, each check nested in the previous one. A single missing child makes it throw with that
 * child's resource name. Otherwise it passes all twenty-three views and the root to the private
 * constructor, which stores them in final fields, and getRoot exposes the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.widget.picker.ColorPickerView;
import com.calrofen.stickynotes.widget.picker.IconPickerView;

public final class NoteEditorBinding2 implements ViewBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FrameLayout colorPickerContainer;

    @NonNull
    public final ColorPickerView colorPicker;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView dateText;

    /**
     * divider is bound as a plain View, so any view type with the divider id is accepted without a
     * cast.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView iconButton;

    @NonNull
    public final IconPickerView iconPicker;

    @NonNull
    public final ImageView leftButton;

    /**
     * closeButton is looked up with the icon_image id, not a close id.
     */
    @NonNull
    public final ImageView closeButton;

    /**
     * noteEditText uses the note_text id and must be an EditText, or the cast in bind fails.
     */
    @NonNull
    public final EditText noteEditText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final ImageView previewIcon;

    @NonNull
    public final ImageView rightButton;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ImageView shareButton;

    /**
     * separator, like divider, is a plain View and is not cast.
     */
    @NonNull
    public final View separator;

    /**
     * itemList is looked up with the note_list_view id.
     */
    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final LinearLayout sideBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The twenty-four parameters arrive in bind's lookup order, which differs from the field
     * order; adding a view means inserting it in both the lookup chain and this list at the same
     * place.
     */
    private NoteEditorBinding2(
            @NonNull RelativeLayout rootView,
            @NonNull FrameLayout contentFrame,
            @NonNull ImageView leftButton,
            @NonNull ImageView rightButton,
            @NonNull ImageView shareButton,
            @NonNull AppBarLayout appBar,
            @NonNull FrameLayout colorPickerContainer,
            @NonNull ColorPickerView colorPicker,
            @NonNull ImageView previewIcon,
            @NonNull View divider,
            @NonNull IconPickerView iconPicker,
            @NonNull ImageView iconButton,
            @NonNull LinearLayout sideBar,
            @NonNull RecyclerView itemList,
            @NonNull NestedScrollView scrollView,
            @NonNull RelativeLayout contentLayout,
            @NonNull ImageView closeButton,
            @NonNull View separator,
            @NonNull TextView titleText,
            @NonNull EditText noteEditText,
            @NonNull TextView dateText,
            @NonNull TextView footerText,
            @NonNull LinearLayout footerLayout,
            @NonNull Toolbar toolbar) {
        this.rootLayout = rootView;
        this.contentFrame = contentFrame;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.shareButton = shareButton;
        this.appBar = appBar;
        this.colorPickerContainer = colorPickerContainer;
        this.colorPicker = colorPicker;
        this.previewIcon = previewIcon;
        this.divider = divider;
        this.iconPicker = iconPicker;
        this.iconButton = iconButton;
        this.sideBar = sideBar;
        this.itemList = itemList;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.closeButton = closeButton;
        this.separator = separator;
        this.titleText = titleText;
        this.noteEditText = noteEditText;
        this.dateText = dateText;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static NoteEditorBinding2 inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false give a detached root without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NoteEditorBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is always passed to the inflater so the returned view is the layout root, which
        // bind casts; a non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.note_editor_activity, parent, false);
        // A true flag needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoteEditorBinding2 bind(@NonNull View rootView) {
        // id tracks the child being looked up so a missing one can be reported by name
        int id;
        // Lookups run from content_frame through toolbar; each one runs only after the previous
        // view was found, so at most one id is ever reported.
        id = R.id.content_frame;
        FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (contentFrame != null) {
            id = R.id.left_button;
            ImageView leftButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftButton != null) {
                id = R.id.right_button;
                ImageView rightButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (rightButton != null) {
                    id = R.id.share_button;
                    ImageView shareButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (shareButton != null) {
                        id = R.id.app_bar;
                        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
                        if (appBar != null) {
                            id = R.id.color_picker_container;
                            FrameLayout colorPickerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                            if (colorPickerContainer != null) {
                                id = R.id.color_picker;
                                ColorPickerView colorPicker = (ColorPickerView) ViewBindings.findChildViewById(rootView, id);
                                if (colorPicker != null) {
                                    id = R.id.preview_icon;
                                    ImageView previewIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (previewIcon != null) {
                                        id = R.id.divider;
                                        // No cast is applied, so any view type passes as long as
                                        // the id exists.
                                        View divider = ViewBindings.findChildViewById(rootView, id);
                                        if (divider != null) {
                                            id = R.id.icon_picker;
                                            IconPickerView iconPicker = (IconPickerView) ViewBindings.findChildViewById(rootView, id);
                                            if (iconPicker != null) {
                                                id = R.id.icon_button;
                                                ImageView iconButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (iconButton != null) {
                                                    id = R.id.side_bar;
                                                    LinearLayout sideBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (sideBar != null) {
                                                        id = R.id.note_list_view;
                                                        // The RecyclerView is found by note_list_view and
                                                        // stored as itemList.
                                                        RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                        if (itemList != null) {
                                                            id = R.id.scroll_view;
                                                            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                            if (scrollView != null) {
                                                                id = R.id.content_layout;
                                                                RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (contentLayout != null) {
                                                                    // The icon_image id resolves the view stored as
                                                                    // closeButton; it must be an ImageView.
                                                                    id = R.id.icon_image;
                                                                    ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (closeButton != null) {
                                                                        id = R.id.separator;
                                                                        View separator = ViewBindings.findChildViewById(rootView, id);
                                                                        if (separator != null) {
                                                                            id = R.id.title_text;
                                                                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (titleText != null) {
                                                                                id = R.id.note_text;
                                                                                // note_text must resolve to an EditText here, not
                                                                                // just a TextView.
                                                                                EditText noteEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
                                                                                if (noteEditText != null) {
                                                                                    id = R.id.date_text;
                                                                                    TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (dateText != null) {
                                                                                        id = R.id.footer_text;
                                                                                        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (footerText != null) {
                                                                                            id = R.id.footer_layout;
                                                                                            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (footerLayout != null) {
                                                                                                id = R.id.toolbar;
                                                                                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (toolbar != null) {
                                                                                                    // rootView must itself be a RelativeLayout, or this
                                                                                                    // cast throws ClassCastException even when every
                                                                                                    // child was found.
                                                                                                    return new NoteEditorBinding2((RelativeLayout) rootView, contentFrame, leftButton, rightButton, shareButton, appBar, colorPickerContainer, colorPicker, previewIcon, divider, iconPicker, iconButton, sideBar, itemList, scrollView, contentLayout, closeButton, separator, titleText, noteEditText, dateText, footerText, footerLayout, toolbar);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the first twelve lookups succeed and side_bar is absent, id still holds
        // R.id.side_bar. The exception text is then the prefix followed by that id's full
        // package:type/entry name, pointing straight at the layout entry to restore.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
