/*
 * Wires the success screen's start button to the activity's onFinishClicked and removes that
 * wiring on unbind; no fields are bound. unbind throws on a second call because target is already
 * null.
 */
package com.calrofen.stickynotes.presentation.removeads;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class RemoveAdsSuccessActivity_ViewBinding implements Unbinder {
  private RemoveAdsSuccessActivity target;

  private View viewButtonStart;

  public RemoveAdsSuccessActivity_ViewBinding(final RemoveAdsSuccessActivity target, View source) {
    this.target = target;

    View view;
    // The button is required; binding fails if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.buttonStart, "method 'onFinishClicked'");
    viewButtonStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFinishClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener drops the closure that captured the activity.
    viewButtonStart.setOnClickListener(null);
    viewButtonStart = null;
  }
}
