/*
 * Connects AddNoteFloatingMenu to its layout. The constructor looks up each required view in
 * source and stores it, cast, in the menu's fields. For the four clickable views it also installs
 * a debouncing click listener that calls the matching menu handler. unbind() reverses this once by
 * clearing the menu's fields and detaching those listeners, and a second call throws.
 */
package com.calrofen.stickynotes.presentation.floatingmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class AddNoteFloatingMenu_ViewBinding implements Unbinder {
    /**
     * Held until unbind(); a null value afterwards marks the bindings as cleared.
     */
    private AddNoteFloatingMenu target;

    /**
     * These are the views that received click listeners, kept so that unbind() can remove the
     * listeners.
     */
    private View noteEditTextView;
    private View backgroundButtonView;
    private View iconButtonView;
    private View doneButtonView;

    @UiThread
    public AddNoteFloatingMenu_ViewBinding(final AddNoteFloatingMenu target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the description text when the id is absent from source, so
        // the layout must contain every bound id.
        view = Utils.findRequiredView(source, R.id.noteEditText, "field 'noteEditText' and method 'onNoteEditTextClicked'");
        target.noteEditText = Utils.castView(view, R.id.noteEditText, "field 'noteEditText'", EditText.class);
        noteEditTextView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoteEditTextClicked();
            }
        });
        // The color button follows the same lookup, cast and listener pattern as the text field.
        view = Utils.findRequiredView(source, R.id.buttonNewNoteBackground, "field 'buttonNewNoteBackground' and method 'onbuttonNewNoteBackgroundClicked'");
        target.buttonNewNoteBackground = Utils.castView(view, R.id.buttonNewNoteBackground, "field 'buttonNewNoteBackground'", ImageView.class);
        backgroundButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onbuttonNewNoteBackgroundClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonNewNoteIcon, "field 'buttonNewNoteIcon' and method 'onbuttonNewNoteIconClicked'");
        target.buttonNewNoteIcon = Utils.castView(view, R.id.buttonNewNoteIcon, "field 'buttonNewNoteIcon'", ImageView.class);
        iconButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onbuttonNewNoteIconClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonDoneCreating, "field 'buttonDoneCreating' and method 'onbuttonDoneCreating'");
        target.buttonDoneCreating = Utils.castView(view, R.id.buttonDoneCreating, "field 'buttonDoneCreating'", ImageView.class);
        doneButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onbuttonDoneCreating();
            }
        });

        // The two border views are plain View fields, so they need no cast and get no listener.
        target.noteIconEditBorder = Utils.findRequiredView(source, R.id.noteIconEditBorder, "field 'noteIconEditBorder'");
        target.noteColorEditBorder = Utils.findRequiredView(source, R.id.noteColorEditBorder, "field 'noteColorEditBorder'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets this.target be cleared before the menu's fields are nulled through
        // it.
        AddNoteFloatingMenu target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields leaves the menu with no references to the bound views.
        target.noteEditText = null;
        target.buttonNewNoteBackground = null;
        target.buttonNewNoteIcon = null;
        target.buttonDoneCreating = null;
        target.noteIconEditBorder = null;
        target.noteColorEditBorder = null;

        // Removing the listeners means the views no longer call back into the cleared target.
        noteEditTextView.setOnClickListener(null);
        noteEditTextView = null;
        backgroundButtonView.setOnClickListener(null);
        backgroundButtonView = null;
        iconButtonView.setOnClickListener(null);
        iconButtonView = null;
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
    }
}
