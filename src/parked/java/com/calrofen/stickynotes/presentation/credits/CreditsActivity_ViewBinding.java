/*
 * Wires a CreditsActivity to its layout: the constructor looks up the version label and attaches
 * debounced click handlers to the root and logo views that call back into the activity, and unbind
 * reverses all of it.
 */
package com.calrofen.stickynotes.presentation.credits;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class CreditsActivity_ViewBinding implements Unbinder {
  private CreditsActivity target;

  private View viewRoot;

  private View viewLogo;

  public CreditsActivity_ViewBinding(final CreditsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or has the
    // wrong type, so a layout without textVersion breaks construction.
    target.textVersion = Utils.findRequiredViewAsType(source, R.id.textVersion, "field 'textVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onRootClicked'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRootClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.floatingNotesLogo, "method 'onLogoClicked'");
    viewLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreditsActivity target = this.target;
    // Nulling target first makes a second unbind call throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textVersion = null;

    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewLogo.setOnClickListener(null);
    viewLogo = null;
  }
}
