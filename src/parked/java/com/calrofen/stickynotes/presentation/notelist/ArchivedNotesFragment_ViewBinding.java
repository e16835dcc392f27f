/*
 * Binds the five views of ArchivedNotesFragment's list layout into its fields, casting each to the
 * field's type. unbind() nulls them once and throws if it is called again.
 */
package com.calrofen.stickynotes.presentation.notelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class ArchivedNotesFragment_ViewBinding implements Unbinder {
    private ArchivedNotesFragment target;

    @UiThread
    public ArchivedNotesFragment_ViewBinding(ArchivedNotesFragment target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or, for the typed variants, when the view is
        // not of the given class.
        target.notesRecyclerView = Utils.findRequiredViewAsType(source, R.id.notesRecyclerView, "field 'notesRecyclerView'", RecyclerView.class);
        target.permissionsView = Utils.findRequiredViewAsType(source, R.id.permissionsView, "field 'permissionsView'", LinearLayout.class);
        // emptyListView is a plain View field, so no cast is needed.
        target.emptyListView = Utils.findRequiredView(source, R.id.emptyListView, "field 'emptyListView'");
        target.emptyListTextView = Utils.findRequiredViewAsType(source, R.id.emptyListTextView, "field 'emptyListTextView'", TextView.class);
        target.emptyListImage = Utils.findRequiredViewAsType(source, R.id.emptyListImage, "field 'emptyListImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArchivedNotesFragment target = this.target;
        // A null target means unbind() already ran, so these bindings can be cleared only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.notesRecyclerView = null;
        target.permissionsView = null;
        target.emptyListView = null;
        target.emptyListTextView = null;
        target.emptyListImage = null;
    }
}
