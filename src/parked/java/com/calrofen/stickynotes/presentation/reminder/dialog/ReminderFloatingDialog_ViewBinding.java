/*
 * Wires the floating reminder window's delete, cancel and save buttons to ReminderFloatingDialog's
 * handlers, finding them in the window passed as source. No fields are bound; the presenter's own
 * binding covers the widgets on the same window. unbind detaches the three listeners and throws if
 * the bindings were already cleared, which close in ReminderFloatingDialog catches.
 */
package com.calrofen.stickynotes.presentation.reminder.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class ReminderFloatingDialog_ViewBinding implements Unbinder {
  private ReminderFloatingDialog target;

  private View viewButtonCancel;

  private View viewButtonDelete;

  private View viewButtonSave;

  public ReminderFloatingDialog_ViewBinding(ReminderFloatingDialog target, View source) {
    this.target = target;

    View view;
    // All three button ids must be in the floating layout, or construction fails.
    view = Utils.findRequiredView(source, R.id.buttonDelete, "method 'buttonDeleteClicked'");
    viewButtonDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'buttonCancelClicked'");
    viewButtonCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSave, "method 'buttonSaveClicked'");
    viewButtonSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A repeated unbind stops here; close relies on its try block to absorb this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners capture the constructor's target, so clearing them is what lets the window be
    // released.
    viewButtonDelete.setOnClickListener(null);
    viewButtonDelete = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
    viewButtonSave.setOnClickListener(null);
    viewButtonSave = null;
  }
}
