/*
 * Gives typed access to the note editor layout's root and its thirty child views of various widget
 * types, including two custom view classes. inflate always inflates without attaching, adds the
 * view to parent only when asked, and passes the new view to bind. bind resolves each required
 * child in a fixed sequence, stops at the first ID it cannot find, and reports that ID by resource
 * name. Only after every lookup succeeds is the root cast to ConstraintLayout and the binding
 * built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingEditText;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, so every public field is non-null once an instance exists.
 */
public final class NoteEditorBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot, which returns it typed as ConstraintLayout so
     * callers need no cast.
     */
    private final ConstraintLayout rootView;

    public final ImageView toolbarIcon;

    public final ImageView colorIcon;

    public final ImageView pinIcon;

    public final ImageView shareIcon;

    public final TextView titleText;

    public final LinearLayout headerPanel;

    public final FrameLayout contentFrame;

    public final FrameLayout bodyFrame;

    public final ImageView checkIcon;

    public final ImageView deleteIcon;

    public final ImageView reminderIcon;

    public final TextView dateText;

    public final TextView timeText;

    public final LinearLayout footerPanel;

    public final ImageView closeIcon;

    public final RelativeLayout overlayLayout;

    public final FloatingRecyclerView notesList;

    public final FloatingEditText noteEditText;

    /**
     * A nested ConstraintLayout found by ID, separate from the root even though both share the
     * type.
     */
    public final ConstraintLayout editorLayout;

    public final ImageView attachIcon;

    public final View dividerOne;

    public final View dividerTwo;

    public final FrameLayout panelFrame;

    public final ImageView menuIcon;

    public final Spinner colorSpinner;

    public final TextView statusText;

    public final LinearLayout infoPanel;

    public final TextView labelText;

    public final TextView counterText;

    public final LinearLayout actionPanel;

    /**
     * Arguments are positional and many share a type, such as the ten ImageViews and six
     * TextViews, so the order in bind's call must match this list exactly; a swap still compiles.
     */
    private NoteEditorBinding(ConstraintLayout rootView, ImageView toolbarIcon, ImageView colorIcon,
            ImageView pinIcon, ImageView shareIcon, TextView titleText, LinearLayout headerPanel,
            FrameLayout contentFrame, FrameLayout bodyFrame, ImageView checkIcon,
            ImageView deleteIcon, ImageView reminderIcon, TextView dateText, TextView timeText,
            LinearLayout footerPanel, ImageView closeIcon, RelativeLayout overlayLayout,
            FloatingRecyclerView notesList, FloatingEditText noteEditText,
            ConstraintLayout editorLayout, ImageView attachIcon, View dividerOne, View dividerTwo,
            FrameLayout panelFrame, ImageView menuIcon, Spinner colorSpinner, TextView statusText,
            LinearLayout infoPanel, TextView labelText, TextView counterText,
            LinearLayout actionPanel) {
        this.rootView = rootView;
        this.toolbarIcon = toolbarIcon;
        this.colorIcon = colorIcon;
        this.pinIcon = pinIcon;
        this.shareIcon = shareIcon;
        this.titleText = titleText;
        this.headerPanel = headerPanel;
        this.contentFrame = contentFrame;
        this.bodyFrame = bodyFrame;
        this.checkIcon = checkIcon;
        this.deleteIcon = deleteIcon;
        this.reminderIcon = reminderIcon;
        this.dateText = dateText;
        this.timeText = timeText;
        this.footerPanel = footerPanel;
        this.closeIcon = closeIcon;
        this.overlayLayout = overlayLayout;
        this.notesList = notesList;
        this.noteEditText = noteEditText;
        this.editorLayout = editorLayout;
        this.attachIcon = attachIcon;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.panelFrame = panelFrame;
        this.menuIcon = menuIcon;
        this.colorSpinner = colorSpinner;
        this.statusText = statusText;
        this.infoPanel = infoPanel;
        this.labelText = labelText;
        this.counterText = counterText;
        this.actionPanel = actionPanel;
    }

    /**
     * Returns the cast root, the same view bind received.
     */
    @Override
    
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoteEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout parameters from parent
        // without adding the view; addView then attaches it when requested, and parent must be
        // non-null in that case.
        View root = inflater.inflate(R.layout.note_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the inflated view, not on parent, so the binding's root is the new layout
        // even when it is attached.
        return bind(root);
    }

    @NonNull
    public static NoteEditorBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress; breaking out of the labeled block
        // jumps past the return to the error path with that value intact.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first miss, so with both toolbar_icon
            // and color_icon absent only toolbar_icon is reported.
            id = R.id.toolbar_icon;
            ImageView toolbarIcon = ViewBindings.findChildViewById(rootView, R.id.toolbar_icon);
            if (toolbarIcon == null) {
                break missingId;
            }

            id = R.id.color_icon;
            ImageView colorIcon = ViewBindings.findChildViewById(rootView, R.id.color_icon);
            if (colorIcon == null) {
                break missingId;
            }

            id = R.id.pin_icon;
            ImageView pinIcon = ViewBindings.findChildViewById(rootView, R.id.pin_icon);
            if (pinIcon == null) {
                break missingId;
            }

            id = R.id.share_icon;
            ImageView shareIcon = ViewBindings.findChildViewById(rootView, R.id.share_icon);
            if (shareIcon == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.header_panel;
            LinearLayout headerPanel = ViewBindings.findChildViewById(rootView, R.id.header_panel);
            if (headerPanel == null) {
                break missingId;
            }

            // contentFrame and bodyFrame share the FrameLayout type, so exchanging their IDs here
            // would compile and bind each field to the other frame.
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, R.id.content_frame);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.body_frame;
            FrameLayout bodyFrame = ViewBindings.findChildViewById(rootView, R.id.body_frame);
            if (bodyFrame == null) {
                break missingId;
            }

            id = R.id.check_icon;
            ImageView checkIcon = ViewBindings.findChildViewById(rootView, R.id.check_icon);
            if (checkIcon == null) {
                break missingId;
            }

            id = R.id.delete_icon;
            ImageView deleteIcon = ViewBindings.findChildViewById(rootView, R.id.delete_icon);
            if (deleteIcon == null) {
                break missingId;
            }

            id = R.id.reminder_icon;
            ImageView reminderIcon = ViewBindings.findChildViewById(rootView, R.id.reminder_icon);
            if (reminderIcon == null) {
                break missingId;
            }

            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, R.id.date_text);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, R.id.time_text);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.footer_panel;
            LinearLayout footerPanel = ViewBindings.findChildViewById(rootView, R.id.footer_panel);
            if (footerPanel == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, R.id.close_icon);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.overlay_layout;
            RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, R.id.overlay_layout);
            if (overlayLayout == null) {
                break missingId;
            }

            id = R.id.notes_list;
            // The lookup's generic result is cast on assignment, so a view of another class under
            // notes_list throws ClassCastException here instead of taking the missing-view path.
            FloatingRecyclerView notesList = ViewBindings.findChildViewById(rootView, R.id.notes_list);
            if (notesList == null) {
                break missingId;
            }

            id = R.id.note_edit_text;
            FloatingEditText noteEditText = ViewBindings.findChildViewById(rootView, R.id.note_edit_text);
            if (noteEditText == null) {
                break missingId;
            }

            id = R.id.editor_layout;
            // The search covers only views below the root, so this must be a descendant
            // ConstraintLayout; the root itself cannot satisfy this ID.
            ConstraintLayout editorLayout = ViewBindings.findChildViewById(rootView, R.id.editor_layout);
            if (editorLayout == null) {
                break missingId;
            }

            id = R.id.attach_icon;
            ImageView attachIcon = ViewBindings.findChildViewById(rootView, R.id.attach_icon);
            if (attachIcon == null) {
                break missingId;
            }

            id = R.id.divider_one;
            // The declared type is plain View, so any widget class under divider_one passes this
            // step.
            View dividerOne = ViewBindings.findChildViewById(rootView, R.id.divider_one);
            if (dividerOne == null) {
                break missingId;
            }

            id = R.id.divider_two;
            View dividerTwo = ViewBindings.findChildViewById(rootView, R.id.divider_two);
            if (dividerTwo == null) {
                break missingId;
            }

            id = R.id.panel_frame;
            FrameLayout panelFrame = ViewBindings.findChildViewById(rootView, R.id.panel_frame);
            if (panelFrame == null) {
                break missingId;
            }

            id = R.id.menu_icon;
            ImageView menuIcon = ViewBindings.findChildViewById(rootView, R.id.menu_icon);
            if (menuIcon == null) {
                break missingId;
            }

            id = R.id.color_spinner;
            Spinner colorSpinner = ViewBindings.findChildViewById(rootView, R.id.color_spinner);
            if (colorSpinner == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, R.id.status_text);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.info_panel;
            LinearLayout infoPanel = ViewBindings.findChildViewById(rootView, R.id.info_panel);
            if (infoPanel == null) {
                break missingId;
            }

            id = R.id.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, R.id.label_text);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.counter_text;
            TextView counterText = ViewBindings.findChildViewById(rootView, R.id.counter_text);
            if (counterText == null) {
                break missingId;
            }

            // action_panel is the last required view; adding a view means adding a field, a
            // constructor parameter, a lookup in this block and an argument in the same position
            // in the call below.
            id = R.id.action_panel;
            LinearLayout actionPanel = ViewBindings.findChildViewById(rootView, R.id.action_panel);
            if (actionPanel == null) {
                break missingId;
            }

            // The root is cast only after all thirty lookups pass, so a root of another type
            // raises ClassCastException rather than a missing-view error.
            return new NoteEditorBinding((ConstraintLayout) rootView, toolbarIcon, colorIcon, pinIcon, shareIcon, titleText, headerPanel, contentFrame, bodyFrame, checkIcon, deleteIcon, reminderIcon, dateText, timeText, footerPanel, closeIcon, overlayLayout, notesList, noteEditText, editorLayout, attachIcon, dividerOne, dividerTwo, panelFrame, menuIcon, colorSpinner, statusText, infoPanel, labelText, counterText, actionPanel);
        }
        // getResourceName gives the full package:id/name form of the failed ID, which is appended
        // to the message of the thrown NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
