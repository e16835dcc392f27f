/*
 * Fills ConfirmFloatingDialog's cancel button, ok button and message text from the given source
 * view, failing on any missing id, and unbind nulls those fields again. No click listeners are
 * attached here; the dialog's own setters install them.
 */
package com.calrofen.stickynotes.presentation.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class ConfirmFloatingDialog_ViewBinding implements Unbinder {
  private ConfirmFloatingDialog target;

  public ConfirmFloatingDialog_ViewBinding(ConfirmFloatingDialog target, View source) {
    this.target = target;

    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    target.buttonOk = Utils.findRequiredViewAsType(source, R.id.buttonOk, "field 'buttonOk'", Button.class);
    target.dialogText = Utils.findRequiredViewAsType(source, R.id.dialogText, "field 'dialogText'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmFloatingDialog target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCancel = null;
    target.buttonOk = null;
    target.dialogText = null;
  }
}
