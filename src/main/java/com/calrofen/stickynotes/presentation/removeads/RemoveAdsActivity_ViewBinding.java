/*
 * Binds the remove-ads screen's views into fields of the given activity and wires three clickable
 * views to its accept and reject handlers. The constructor looks up each view by id in the source
 * view, casting it where the field needs a concrete type. Two separate views, the upgrade button
 * and the accept view, both call onAcceptPro. unbind nulls the activity's fields, detaches the
 * three click listeners and drops the stored views; it may run once, as a second call finds target
 * null and throws.
 */
package com.calrofen.stickynotes.presentation.removeads;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class RemoveAdsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; nulled by unbind, which is how a repeated unbind is
   * detected.
   */
  private RemoveAdsActivity target;

  /**
   * Click-target views are kept only so unbind can remove their listeners.
   */
  private View viewAcceptPro;

  private View viewButtonUpgradeToPro;

  private View viewRejectPro;

  public RemoveAdsActivity_ViewBinding(final RemoveAdsActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error raised when the id is missing or the view has
    // the wrong class.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.retryTextView = Utils.findRequiredViewAsType(source, R.id.retryTextView, "field 'retryTextView'", TextView.class);
    target.promoLabel = Utils.findRequiredViewAsType(source, R.id.promoLabel, "field 'promoLabel'", TextView.class);
    target.labelPending = Utils.findRequiredViewAsType(source, R.id.labelPending, "field 'labelPending'", TextView.class);
    target.billingUnsupportedTextView = Utils.findRequiredViewAsType(source, R.id.billingUnsupportedTextView, "field 'billingUnsupportedTextView'", TextView.class);
    target.retryButton = Utils.findRequiredViewAsType(source, R.id.retryButton, "field 'retryButton'", Button.class);
    target.payButton = Utils.findRequiredViewAsType(source, R.id.payButton, "field 'payButton'", Button.class);
    // These are bound as plain View, with no type check.
    target.syncPromo = Utils.findRequiredView(source, R.id.syncPromo, "field 'syncPromo'");
    target.backupPromo = Utils.findRequiredView(source, R.id.backupPromo, "field 'backupPromo'");
    target.remindersPromo = Utils.findRequiredView(source, R.id.remindersPromo, "field 'remindersPromo'");
    target.promoButtons = Utils.findRequiredView(source, R.id.promoButtons, "field 'promoButtons'");
    target.promoContainer = Utils.findRequiredViewAsType(source, R.id.promoContainer, "field 'promoContainer'", LinearLayout.class);
    target.promoMissingContainer = Utils.findRequiredView(source, R.id.promoMissingContainer, "field 'promoMissingContainer'");
    // One lookup serves both the field assignment and the click handler.
    view = Utils.findRequiredView(source, R.id.buttonUpgradeToPro, "field 'buttonUpgradeToPro' and method 'onAcceptPro'");
    target.buttonUpgradeToPro = view;
    viewButtonUpgradeToPro = view;
    // The debouncing listener suppresses rapid repeat clicks, so onAcceptPro is not run twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAcceptPro();
      }
    });
    // Second route to onAcceptPro; unlike the upgrade button, this view is not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.acceptPro, "method 'onAcceptPro'");
    viewAcceptPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAcceptPro();
      }
    });
    view = Utils.findRequiredView(source, R.id.rejectPro, "method 'onRejectPro'");
    viewRejectPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRejectPro();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled first and the activity's fields still cleared
    // through the copy.
    RemoveAdsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.retryTextView = null;
    target.promoLabel = null;
    target.labelPending = null;
    target.billingUnsupportedTextView = null;
    target.retryButton = null;
    target.payButton = null;
    target.syncPromo = null;
    target.backupPromo = null;
    target.remindersPromo = null;
    target.promoButtons = null;
    target.promoContainer = null;
    target.promoMissingContainer = null;
    target.buttonUpgradeToPro = null;

    // The anonymous listeners captured the activity, so detaching them is what stops the views
    // from holding it.
    viewButtonUpgradeToPro.setOnClickListener(null);
    viewButtonUpgradeToPro = null;
    viewAcceptPro.setOnClickListener(null);
    viewAcceptPro = null;
    viewRejectPro.setOnClickListener(null);
    viewRejectPro = null;
  }
}
