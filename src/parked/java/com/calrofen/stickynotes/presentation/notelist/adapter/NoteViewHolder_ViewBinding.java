/*
 * Finds the view behind each NoteViewHolder field in the given item view and assigns it, then
 * clears those fields again on unbind. Each lookup is required and typed, so a missing id or a
 * wrong view class fails at construction. The quoted field name appears in the failure message.
 */
package com.calrofen.stickynotes.presentation.notelist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class NoteViewHolder_ViewBinding implements Unbinder {
    private NoteViewHolder target;

    public NoteViewHolder_ViewBinding(NoteViewHolder target, View source) {
        this.target = target;

        target.noteContainer = Utils.findRequiredViewAsType(source, R.id.noteContainer, "field 'noteContainer'", CardView.class);
        target.noteTextView = Utils.findRequiredViewAsType(source, R.id.noteTextView, "field 'noteTextView'", TextView.class);
        target.noteIcon = Utils.findRequiredViewAsType(source, R.id.noteIcon, "field 'noteIcon'", ImageView.class);
        target.reminderTag = Utils.findRequiredViewAsType(source, R.id.reminderTag, "field 'reminderTag'", TextView.class);
        target.checklistContainer = Utils.findRequiredViewAsType(source, R.id.checklistContainer, "field 'checklistContainer'", LinearLayout.class);
        target.checklistCompletedItems = Utils.findRequiredViewAsType(source, R.id.checklistCompletedItems, "field 'checklistCompletedItems'", TextView.class);
    }

    @Override
    public void unbind() {
        NoteViewHolder target = this.target;
        // A second unbind throws. The target reference is dropped before the fields are cleared,
        // so afterwards the binding holds no reference to the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noteContainer = null;
        target.noteTextView = null;
        target.noteIcon = null;
        target.reminderTag = null;
        target.checklistContainer = null;
        target.checklistCompletedItems = null;
    }
}
