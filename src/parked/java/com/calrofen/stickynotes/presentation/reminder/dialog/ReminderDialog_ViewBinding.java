/*
 * Connects the fragment dialog's delete, cancel and save buttons to ReminderDialog's handlers
 * through debouncing listeners. No fields are bound; the widget fields come from the presenter's
 * binding on the same view. unbind detaches all three listeners and throws if called twice.
 */
package com.calrofen.stickynotes.presentation.reminder.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class ReminderDialog_ViewBinding implements Unbinder {
  private ReminderDialog target;

  private View viewButtonCancel;

  private View viewButtonDelete;

  private View viewButtonSave;

  public ReminderDialog_ViewBinding(ReminderDialog target, View source) {
    // The field only marks the bound state for unbind; the listeners capture the constructor
    // parameter directly.
    this.target = target;

    View view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners is what releases the dialog, since they still reference the
    // constructor's target after the field is nulled.
    viewButtonDelete.setOnClickListener(null);
    viewButtonDelete = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
    viewButtonSave.setOnClickListener(null);
    viewButtonSave = null;
  }
}
