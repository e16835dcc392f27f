/*
 * Slides this grid-based menu up from and down to the bottom of the screen. Calls passing true use
 * a TranslateAnimation over the view's own height, guarded by the visible flag. Calls passing
 * false run ObjectAnimators, built once in the constructor, that move the y property between the
 * display bottom and 300dp above it. Item clicks are handed to the adapter, so a MenuGridAdapter
 * must be set before a listener is.
 */
package com.calrofen.stickynotes.widget;

import util.DensityUtils;

import adapter.MenuGridAdapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.graphics.Insets;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

public class GridViewMenu extends GridView {
	ObjectAnimator hideAnimator;
	ObjectAnimator showAnimator;
	/**
	 * Set true when an animated show starts and false when an animated hide ends, so repeated
	 * animated calls in the same direction do nothing.
	 */
	boolean visible = false;

	public GridViewMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupAnimators();
	}

	public synchronized void hide(boolean animateTransition) {

		if (animateTransition) {
			if (visible) {
				Animation animation = new TranslateAnimation(0, 0, 0, this.getHeight());
				animation.setDuration(350);
				// Holds the slid-down position until onAnimationEnd sets GONE and clears the
				// animation.
				animation.setFillAfter(true);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						setVisibility(View.GONE);
						visible = false;
						// Drops the retained transform so a later show does not begin from the
						// offset left by this slide.
						GridViewMenu.this.clearAnimation();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				this.startAnimation(animation);
			}

		} else {
			hideAnimator.start();
			visible = false;
		}

	}

	public void setupAnimators() {
		setVisibility(View.GONE);

		// Keep the bottom padding clear of the system bars
		ViewCompat.setOnApplyWindowInsetsListener(this, (v,insets)->{
			Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			// Only the bottom padding changes; the other sides keep their values.
			v.setPadding(v.getPaddingLeft(),v.getPaddingTop(),v.getPaddingRight(),systemBarInsets.bottom);
			return insets;
		});

		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// THIS RESIZES/MOVES THE GRID VIEW MENU
		showAnimator = ObjectAnimator.ofFloat(this, "y", display.getHeight(),
				(display.getHeight() - (DensityUtils.dpToPx(getContext(), 300))));

		showAnimator.setDuration(350);
		hideAnimator = ObjectAnimator.ofFloat(this, "y",
				(display.getHeight() - (DensityUtils.dpToPx(getContext(), 300))), display.getHeight());
		hideAnimator.setDuration(350);
	}

	public synchronized void show(boolean animateTransition) {
		if (animateTransition) {
			if (!visible) {
				setVisibility(View.VISIBLE);

				// Starts one view-height below its laid-out place and slides up to it.
				Animation animation = new TranslateAnimation(0, 0, this.getHeight(), 0);
				animation.setDuration(350);
				animation.setFillAfter(true);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						visible = true;
					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				this.startAnimation(animation);
			}
		} else {
			// show the view
			setVisibility(View.VISIBLE);
			//start the animation
			showAnimator.start();
			visible = true;

		}
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		// The cast fails unless a MenuGridAdapter is already set; the listener is stored on the
		// adapter, not on the GridView.
		MenuGridAdapter adapter = (MenuGridAdapter) this.getAdapter();
		adapter.setOnItemClickListener(onItemClickListener);
	}
}
