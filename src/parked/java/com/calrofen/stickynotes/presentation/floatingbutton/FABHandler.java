/*
 * Hides and shows the main screen's add button with a vertical slide, using the button's enabled
 * flag to record whether it is currently shown. Views are bound from MainActivity in the
 * constructor, and unbind must be called when done, after which pending hide callbacks skip their
 * work.
 */
package com.calrofen.stickynotes.presentation.floatingbutton;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.presentation.MainActivity;

import java.lang.ref.WeakReference;

public class FABHandler {
  private Unbinder unbinder;

  @BindView(R.id.floatingActionButton) AddFloatingActionButton floatingActionButton;

  public FABHandler(MainActivity mainActivity) {
    new WeakReference<MainActivity>(mainActivity);
    unbinder = ButterKnife.bind(this, mainActivity);
  }

  public void hideFab() {
    // Disabling right away, before the 300 ms delay, makes repeated calls during the delay no-ops.
    if (floatingActionButton.isEnabled()) {
      floatingActionButton.setEnabled(false);
      final Animation animation =
          new TranslateAnimation(0, 0, 0, floatingActionButton.getHeight());
      animation.setDuration(400);
      new Handler().postDelayed(new Runnable() {
        public void run() {
          // The field is null after unbind, so a callback that fires later does nothing.
          if (floatingActionButton != null) {
            floatingActionButton.startAnimation(animation);
            floatingActionButton.setVisibility(View.GONE);
          }
        }
      }, 300);
    }
  }

  public void showFab() {
    if (!floatingActionButton.isEnabled()) {
      final Animation animation =
          new TranslateAnimation(0, 0, floatingActionButton.getHeight(), 0);
      animation.setDuration(400);
      animation.setFillAfter(true);
      if (floatingActionButton != null) {
        floatingActionButton.startAnimation(animation);
        floatingActionButton.setVisibility(View.VISIBLE);
        floatingActionButton.setEnabled(true);
      }
    }
  }

  public void unbind() {
    unbinder.unbind();
  }
}
