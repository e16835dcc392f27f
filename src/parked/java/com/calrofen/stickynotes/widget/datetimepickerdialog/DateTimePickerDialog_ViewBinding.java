/*
 * Connects the dialog's delete, cancel and save buttons to its click methods. The constructor
 * finds each button in source by id, keeps it, and installs a DebouncingOnClickListener whose
 * doClick calls the matching handler on target. unbind removes the three listeners and references,
 * and it throws IllegalStateException when called a second time.
 */
package com.calrofen.stickynotes.widget.datetimepickerdialog;

import android.view.View;

import butterknife.Unbinder;

import com.calrofen.stickynotes.R;

import internal.DebouncingOnClickListener;
import internal.Utils;

public class DateTimePickerDialog_ViewBinding implements Unbinder {

  private DateTimePickerDialog target;

  /**
   * The button references are kept so that unbind can remove the listeners installed here.
   */
  private View deleteButton;

  private View cancelButton;

  private View saveButton;

  public DateTimePickerDialog_ViewBinding(DateTimePickerDialog target, View source) {

    this.target = target;

    // The description string names the handler method that this view is wired to.
    View deleteButtonView = Utils.findRequiredView(source, R.id.buttonDelete, "method 'buttonDeleteClicked'");
    this.deleteButton = deleteButtonView;
    deleteButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Here target is the constructor parameter, not the field, so nulling the field in unbind
        // does not affect this call; removing the listeners in unbind is what stops further calls.
        target.buttonDeleteClicked();
      }
    });

    View cancelButtonView = Utils.findRequiredView(source, R.id.buttonCancel, "method 'buttonCancelClicked'");
    this.cancelButton = cancelButtonView;
    cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonCancelClicked();
      }
    });

    View saveButtonView = Utils.findRequiredView(source, R.id.buttonSave, "method 'buttonSaveClicked'");
    this.saveButton = saveButtonView;
    saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {

    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a repeated unbind fail the check above.
    target = null;

    // Detaching the listeners stops clicks from reaching the dialog after unbinding.
    deleteButton.setOnClickListener(null);
    this.deleteButton = null;

    cancelButton.setOnClickListener(null);
    this.cancelButton = null;

    saveButton.setOnClickListener(null);
    this.saveButton = null;
  }
}
