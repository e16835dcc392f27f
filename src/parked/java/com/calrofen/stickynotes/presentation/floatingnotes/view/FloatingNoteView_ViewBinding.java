/*
 * Connects a FloatingNoteView to the views inside its layout and routes their clicks to its
 * handler methods. The constructor looks up each required view in source by resource id and stores
 * it in the matching field of the target, casting where that field is typed. For eleven of the
 * views it also installs a debouncing click listener that calls a method on the target. Those
 * eleven views are also kept in private fields here, because unbind nulls the target's fields
 * first and then still needs the views to detach the listeners. The constructor must run before
 * any handler can fire, and unbind may be called only once.
 */
package com.calrofen.stickynotes.presentation.floatingnotes.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class FloatingNoteView_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can clear it and can detect a second call; it is set to null by the
     * first unbind.
     */
    private FloatingNoteView target;

    /**
     * Each of these keeps a view that got a click listener, apart from the target's fields, so the
     * listener can still be removed after those fields are nulled.
     */
    private View dockedVisiblePartView;
    private View noteBodyView;
    private View buttonDoneEditingView;
    private View editNoteColorButtonView;
    private View editNoteColorToolsButtonView;
    private View addReminderIconView;
    private View editNoteIconButtonView;
    private View addChecklistButtonView;
    private View noteEditTextView;
    private View editReminderTagView;
    private View moreButtonView;

    /**
     * target is final because every anonymous listener below captures it directly rather than
     * reading this.target, so listeners keep calling the same object until unbind removes them.
     * Any id missing from source makes the lookup throw IllegalStateException with the quoted
     * description in its message, so the layout and the fields must stay in step.
     */
    public FloatingNoteView_ViewBinding(final FloatingNoteView target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the error message; it names both the field and the
        // handler that this view drives.
        view = Utils.findRequiredView(source, R.id.dockedVisiblePart, "field 'dockedVisiblePart' and method 'onDockedVisiblePartClicked'");
        target.dockedVisiblePart = view;
        dockedVisiblePartView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // yields one call to the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDockedVisiblePartClicked();
            }
        });
        // Views without a click handler are set straight on the target and not kept here, since
        // unbind has no listener to remove from them.
        target.editionToolsContainer = Utils.findRequiredView(source, R.id.editionToolsContainer, "field 'editionToolsContainer'");
        view = Utils.findRequiredView(source, R.id.noteBody, "field 'noteBody' and method 'onNoteBodyClicked'");
        target.noteBody = view;
        noteBodyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNoteBodyClicked();
            }
        });
        target.noteOptionsContainer = Utils.findRequiredView(source, R.id.noteOptionsContainer, "field 'noteOptionsContainer'");
        target.noteIcon = Utils.findRequiredViewAsType(source, R.id.noteIcon, "field 'noteIcon'", ImageView.class);
        target.noteTextView = Utils.findRequiredViewAsType(source, R.id.noteTextView, "field 'noteTextView'", TextView.class);
        target.noteOptionsButton = Utils.findRequiredViewAsType(source, R.id.noteOptionsButton, "field 'noteOptionsButton'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.buttonDoneEditing, "field 'buttonDoneEditing' and method 'onDoneEditingClicked'");
        // The view is looked up untyped first so that the same reference can take the listener;
        // castView throws IllegalStateException if the view is not an ImageView.
        target.buttonDoneEditing = Utils.castView(view, R.id.buttonDoneEditing, "field 'buttonDoneEditing'", ImageView.class);
        buttonDoneEditingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDoneEditingClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.editNoteColorButton, "field 'editNoteColorButton' and method 'onEditNoteColorClicked'");
        target.editNoteColorButton = Utils.castView(view, R.id.editNoteColorButton, "field 'editNoteColorButton'", ImageView.class);
        editNoteColorButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEditNoteColorClicked();
            }
        });
        // Shares onEditNoteColorClicked with editNoteColorButton, so both buttons lead to the same
        // handler.
        view = Utils.findRequiredView(source, R.id.editNoteColorToolsButton, "field 'editNoteColorToolsButton' and method 'onEditNoteColorClicked'");
        target.editNoteColorToolsButton = Utils.castView(view, R.id.editNoteColorToolsButton, "field 'editNoteColorToolsButton'", ImageView.class);
        editNoteColorToolsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEditNoteColorClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.addReminderIcon, "field 'addReminderIcon' and method 'onEditReminderClicked'");
        target.addReminderIcon = Utils.castView(view, R.id.addReminderIcon, "field 'addReminderIcon'", ImageView.class);
        addReminderIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEditReminderClicked();
            }
        });
        // The resource id editNoteIconToolsButton fills the field editNoteIconButton; renaming
        // either side must keep this pairing.
        view = Utils.findRequiredView(source, R.id.editNoteIconToolsButton, "field 'editNoteIconButton' and method 'onEditNoteIconClicked'");
        target.editNoteIconButton = Utils.castView(view, R.id.editNoteIconToolsButton, "field 'editNoteIconButton'", ImageView.class);
        editNoteIconButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEditNoteIconClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.addChecklistButton, "field 'addChecklistButton' and method 'onAddChecklistClicked'");
        target.addChecklistButton = Utils.castView(view, R.id.addChecklistButton, "field 'addChecklistButton'", ImageView.class);
        addChecklistButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddChecklistClicked();
            }
        });
        target.noteOptionsSpinner = Utils.findRequiredViewAsType(source, R.id.noteOptionsSpinner, "field 'noteOptionsSpinner'", Spinner.class);
        // Clicks on the edit text reach onNoteEditText through the same debouncing path as the
        // buttons; the view must be a FloatingEditText or castView throws.
        view = Utils.findRequiredView(source, R.id.noteEditText, "field 'noteEditText' and method 'onNoteEditText'");
        target.noteEditText = Utils.castView(view, R.id.noteEditText, "field 'noteEditText'", FloatingEditText.class);
        noteEditTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNoteEditText();
            }
        });
        target.noteIconEditBorder = Utils.findRequiredView(source, R.id.noteIconEditBorder, "field 'noteIconEditBorder'");
        target.noteIconEditToolsBorder = Utils.findRequiredView(source, R.id.noteIconEditToolsBorder, "field 'noteIconEditToolsBorder'");
        target.reminderTag = Utils.findRequiredViewAsType(source, R.id.reminderTag, "field 'reminderTag'", TextView.class);
        // This is a second view routed to onEditReminderClicked, alongside addReminderIcon.
        view = Utils.findRequiredView(source, R.id.editReminderTag, "field 'editReminderTag' and method 'onEditReminderClicked'");
        target.editReminderTag = view;
        editReminderTagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEditReminderClicked();
            }
        });
        // The layout id buttonExpandCollapse fills the field moreButton and calls onMoreClicked.
        view = Utils.findRequiredView(source, R.id.buttonExpandCollapse, "field 'moreButton' and method 'onMoreClicked'");
        target.moreButton = Utils.castView(view, R.id.buttonExpandCollapse, "field 'moreButton'", ImageView.class);
        moreButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMoreClicked();
            }
        });
        target.checklistCompletedItems = Utils.findRequiredViewAsType(source, R.id.checklistCompletedItems, "field 'checklistCompletedItems'", TextView.class);
        target.checklistContainer = Utils.findRequiredViewAsType(source, R.id.checklistContainer, "field 'checklistContainer'", LinearLayout.class);
        // Cast to FloatingRecyclerView, so a view of another class under this id fails here.
        target.noteChecklistRecyclerView = Utils.findRequiredViewAsType(source, R.id.noteChecklistRecyclerView, "field 'noteChecklistRecyclerView'", FloatingRecyclerView.class);
    }

    @Override
    public void unbind() {
        FloatingNoteView target = this.target;
        // A second unbind throws instead of running again, because this.target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the target's fields drops its references to the views; any handler that reads
        // them after this point sees null.
        target.dockedVisiblePart = null;
        target.editionToolsContainer = null;
        target.noteBody = null;
        target.noteOptionsContainer = null;
        target.noteIcon = null;
        target.noteTextView = null;
        target.noteOptionsButton = null;
        target.buttonDoneEditing = null;
        target.editNoteColorButton = null;
        target.editNoteColorToolsButton = null;
        target.addReminderIcon = null;
        target.editNoteIconButton = null;
        target.addChecklistButton = null;
        target.noteOptionsSpinner = null;
        target.noteEditText = null;
        target.noteIconEditBorder = null;
        target.noteIconEditToolsBorder = null;
        target.reminderTag = null;
        target.editReminderTag = null;
        target.moreButton = null;
        target.checklistCompletedItems = null;
        target.checklistContainer = null;
        target.noteChecklistRecyclerView = null;

        // Listeners are removed after the target fields are cleared, through the private copies,
        // so the views no longer hold listeners that reference the target.
        dockedVisiblePartView.setOnClickListener(null);
        dockedVisiblePartView = null;
        noteBodyView.setOnClickListener(null);
        noteBodyView = null;
        buttonDoneEditingView.setOnClickListener(null);
        buttonDoneEditingView = null;
        editNoteColorButtonView.setOnClickListener(null);
        editNoteColorButtonView = null;
        editNoteColorToolsButtonView.setOnClickListener(null);
        editNoteColorToolsButtonView = null;
        addReminderIconView.setOnClickListener(null);
        addReminderIconView = null;
        editNoteIconButtonView.setOnClickListener(null);
        editNoteIconButtonView = null;
        addChecklistButtonView.setOnClickListener(null);
        addChecklistButtonView = null;
        noteEditTextView.setOnClickListener(null);
        noteEditTextView = null;
        editReminderTagView.setOnClickListener(null);
        editReminderTagView = null;
        moreButtonView.setOnClickListener(null);
        moreButtonView = null;
    }
}
