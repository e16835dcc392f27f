/*
 * Looks up the floating action button in the source view for a FABHandler, failing if the id is
 * absent or not an AddFloatingActionButton, and nulls it on unbind; a second unbind throws.
 */
package com.calrofen.stickynotes.presentation.floatingbutton;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.calrofen.stickynotes.R;

public class FABHandler_ViewBinding implements Unbinder {
  private FABHandler target;

  public FABHandler_ViewBinding(FABHandler target, View source) {
    this.target = target;

    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.floatingActionButton, "field 'floatingActionButton'", AddFloatingActionButton.class);
  }

  @Override
  public void unbind() {
    FABHandler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatingActionButton = null;
  }
}
