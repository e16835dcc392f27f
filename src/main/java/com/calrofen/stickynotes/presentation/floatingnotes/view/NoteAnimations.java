/*
 * Animates a floating note's position over 200 ms by driving its layout params x and/or y with
 * integer ValueAnimators and re-laying it out on each frame. animateMove runs separate X and Y
 * animators started together, with the end action attached only to X. animateX animates X alone,
 * and animateY returns its animator and takes no end action. An end action runs only if the view
 * is still attached when the animation ends. Each update listener stops writing after its first
 * IllegalArgumentException.
 */
package com.calrofen.stickynotes.presentation.floatingnotes.view;

import android.animation.Animator;
import android.animation.ValueAnimator;

import compat.ViewUtils;

public abstract class NoteAnimations {
    public static void animateMove(final FloatingNoteView2 view, int targetX, int targetY, final AnimationEndAction endAction) {
        // Both animators start from the note's current position, so a move already in progress
        // continues from where it is.
        ValueAnimator animationX = ValueAnimator.ofInt(view.getPosX(), targetX);
        ValueAnimator animationY = ValueAnimator.ofInt(view.getPosY(), targetY);
        animationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Set to true once an update throws IllegalArgumentException; from then on every frame
            // of this animator is ignored.
            boolean success = false;
            public void onAnimationUpdate(ValueAnimator val) {
                if (success) return;
                try {
                    int interpolatedValue = (Integer) val.getAnimatedValue();
                    // The same LayoutParams object is mutated and then passed back through
                    // setLayoutParams, so the change is applied.
                    view.getLayoutParams().x = interpolatedValue;
                    view.setLayoutParams(view.getLayoutParams());
                    view.updateLayout();
                } catch (IllegalArgumentException ex) {
                    success = true;
                }
            }
        });
        animationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean success = false;
            public void onAnimationUpdate(ValueAnimator val) {
                if (success) return;
                try {
                    int interpolatedValue = (Integer) val.getAnimatedValue();
                    view.getLayoutParams().y = interpolatedValue;
                    view.setLayoutParams(view.getLayoutParams());
                    view.updateLayout();
                } catch (IllegalArgumentException ex) {
                    success = true;
                }
            }
        });
        animationX.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after a cancel as well, so the end action can run
                // on cancel too, but only while the view is attached.
                if (ViewUtils.isAttachedToWindow(view)) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        // Both axes share the same duration, so X, which carries the end action, finishes together
        // with Y.
        animationX.setDuration(200);
        animationY.setDuration(200);
        animationX.start();
        animationY.start();
    }

    public static ValueAnimator animateY(final FloatingNoteView2 view, int targetY) {
        ValueAnimator animation = ValueAnimator.ofInt(view.getPosY(), targetY);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean success = false;

            public void onAnimationUpdate(ValueAnimator val) {
                if (success) return;
                try {
                    int interpolatedValue = (Integer) val.getAnimatedValue();
                    view.getLayoutParams().y = interpolatedValue;
                    view.setLayoutParams(view.getLayoutParams());
                    view.updateLayout();
                } catch (IllegalArgumentException ex) {
                    success = true;
                }
            }
        });
        animation.setDuration(200);
        animation.start();
        // Returned already started, so the caller can keep the animator or cancel it.
        return animation;
    }

    public static void animateX(final FloatingNoteView2 view, int targetX, final AnimationEndAction endAction) {
        ValueAnimator animation = ValueAnimator.ofInt(view.getPosX(), targetX);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean success = false;

            public void onAnimationUpdate(ValueAnimator val) {
                if (success) return;
                try {
                    int interpolatedValue = (Integer) val.getAnimatedValue();
                    view.getLayoutParams().x = interpolatedValue;
                    view.setLayoutParams(view.getLayoutParams());
                    view.updateLayout();
                } catch (IllegalArgumentException ex) {
                    success = true;
                }
            }
        });
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skipped when the view has been detached, so the end action never acts on a view
                // that is no longer attached.
                if (ViewUtils.isAttachedToWindow(view)) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animation.setDuration(200);
        animation.start();
    }

    /**
     * Callback run once the X animation ends while the view is still attached.
     */
    public interface AnimationEndAction {
        void run();
    }
}
