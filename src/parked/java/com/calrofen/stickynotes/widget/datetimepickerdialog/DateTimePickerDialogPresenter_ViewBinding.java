/*
 * Binds and clears the presenter's six view fields. The constructor looks up each view in source
 * by id with its expected type and assigns it to the target, and unbind sets those fields back to
 * null. The target is held only until unbind, so a second unbind call throws
 * IllegalStateException.
 */
package com.calrofen.stickynotes.widget.datetimepickerdialog;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calrofen.stickynotes.R;

import internal.Utils;

public class DateTimePickerDialogPresenter_ViewBinding implements Unbinder {
  private DateTimePickerDialogPresenter target;

  public DateTimePickerDialogPresenter_ViewBinding(DateTimePickerDialogPresenter target,
      View source) {
    this.target = target;

    // Each lookup passes a field description string along with the id and the expected class.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", TextView.class);
    target.spinnerDate = Utils.findRequiredViewAsType(source, R.id.spinnerDate, "field 'spinnerDate'", Spinner.class);
    target.spinnerTime = Utils.findRequiredViewAsType(source, R.id.spinnerTime, "field 'spinnerTime'", Spinner.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.buttonDelete, "field 'buttonDelete'", Button.class);
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    target.buttonSave = Utils.findRequiredViewAsType(source, R.id.buttonSave, "field 'buttonSave'", Button.class);
  }

  @Override
  public void unbind() {
    DateTimePickerDialogPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail the null check above.
    this.target = null;

    // Nulling the fields drops the presenter's references to the views.
    target.dialogTitle = null;
    target.spinnerDate = null;
    target.spinnerTime = null;
    target.buttonDelete = null;
    target.buttonCancel = null;
    target.buttonSave = null;
  }
}
