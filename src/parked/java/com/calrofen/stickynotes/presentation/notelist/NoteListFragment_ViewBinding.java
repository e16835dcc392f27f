/*
 * Connects NoteListFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it in the fragment, then attaches a click listener
 * that calls onButtonPermissionsClick. unbind reverses this by clearing the fragment's view fields
 * and the button's listener, and it can succeed only once per binding.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class NoteListFragment_ViewBinding implements Unbinder {
  private NoteListFragment target;

  private View viewButtonPermissions;

  @UiThread
  public NoteListFragment_ViewBinding(final NoteListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field or method if its id is absent from the
    // layout, so all these views must exist in fragment_notes_list.
    target.notesRecyclerView = Utils.findRequiredViewAsType(source, R.id.notesRecyclerView, "field 'notesRecyclerView'", RecyclerView.class);
    target.permissionsView = Utils.findRequiredViewAsType(source, R.id.permissionsView, "field 'permissionsView'", LinearLayout.class);
    target.emptyListView = Utils.findRequiredView(source, R.id.emptyListView, "field 'emptyListView'");
    target.emptyListTextView = Utils.findRequiredViewAsType(source, R.id.emptyListTextView, "field 'emptyListTextView'", TextView.class);
    target.emptyListImage = Utils.findRequiredViewAsType(source, R.id.emptyListImage, "field 'emptyListImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buttonPermissions, "method 'onButtonPermissionsClick'");
    viewButtonPermissions = view;
    // The debouncing listener drops a click that arrives too soon after another, so a quick double
    // tap opens the settings screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonPermissionsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteListFragment target = this.target;
    // target also acts as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notesRecyclerView = null;
    target.permissionsView = null;
    target.emptyListView = null;
    target.emptyListTextView = null;
    target.emptyListImage = null;

    // The button reference is kept only so its listener can be removed here.
    viewButtonPermissions.setOnClickListener(null);
    viewButtonPermissions = null;
  }
}
