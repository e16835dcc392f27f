/*
 * Fills the presenter's six widget fields from the dialog view and clears them on unbind. It
 * attaches no click listeners, so the buttons are handled by the fragment's or floating window's
 * binding on the same view. A second unbind throws because target has been nulled.
 */
package com.calrofen.stickynotes.presentation.reminder.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class ReminderDialogPresenter_ViewBinding implements Unbinder {
  private ReminderDialogPresenter target;

  public ReminderDialogPresenter_ViewBinding(ReminderDialogPresenter target, View source) {
    this.target = target;

    // Each lookup fails the binding if the id is missing or the view is not of the given class.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", TextView.class);
    target.spinnerDate = Utils.findRequiredViewAsType(source, R.id.spinnerDate, "field 'spinnerDate'", Spinner.class);
    target.spinnerTime = Utils.findRequiredViewAsType(source, R.id.spinnerTime, "field 'spinnerTime'", Spinner.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.buttonDelete, "field 'buttonDelete'", Button.class);
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    target.buttonSave = Utils.findRequiredViewAsType(source, R.id.buttonSave, "field 'buttonSave'", Button.class);
  }

  @Override
  public void unbind() {
    // A local copy lets this.target be nulled first, so a later call sees the cleared state.
    ReminderDialogPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.spinnerDate = null;
    target.spinnerTime = null;
    target.buttonDelete = null;
    target.buttonCancel = null;
    target.buttonSave = null;
  }
}
