/*
 * Draggable overlay view for one note. It snaps to the left or right screen edge ("docks") or
 * comes back off it, driven by one touch listener set up in the constructor. On every event the
 * listener reads the note's docked flag to choose between two gesture branches. Each branch
 * records the start position and finger point on ACTION_DOWN, moves the view and samples velocity
 * on ACTION_MOVE, and on ACTION_UP picks a target from the drop position or a fast horizontal
 * fling. dockNote and undockNote animate the window and toggle noteBody when the horizontal
 * animation ends. While a FloatingTextNote is being edited, docking is blocked.
 */
package com.calrofen.stickynotes.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.application.StickyNotesApplication;
import com.calrofen.stickynotes.interfaces.MainServiceInterface;
import com.calrofen.stickynotes.model.Note;
import com.calrofen.stickynotes.scenes.NotesScene;
import com.draretro.floatinglibrary.scene.FloatingScene;
import com.draretro.floatinglibrary.views.FloatingView;

import config.Config;

/**
 * Subclasses supply the layout resource, which must contain noteBody, noteIcon and
 * dockedVisiblePart views and a GradientDrawable background, since the constructor and docking
 * code look these up and cast them.
 */
public abstract class FloatingNote extends FloatingView{

    private static final String LOGTAG = "FloatingNote";

	View noteBody;
	ImageView noteIcon;
	Note note;

	/**
	 * Shared by both gesture branches; it is obtained on the first press and cleared on each later
	 * press, so velocities from two gestures never mix.
	 */
	VelocityTracker mVelocityTracker = null;

	public FloatingNote(final FloatingScene floatingScene, Note s, int resource) {
		super(floatingScene, resource, s.getPosX(), s.getPosY(), Gravity.TOP | Gravity.LEFT);

		getViews();

		this.note = s;

		// Color and icon ids index into Config arrays, so an id outside those arrays throws here.
		GradientDrawable drawable = (GradientDrawable) getLayout().getBackground();
		drawable.setColor(getContext().getResources().getColor(Config.colors[note.getColorId()]));
		noteIcon.setImageResource(Config.icons[note.getIconId()]);
		getLayout().getBackground().setAlpha(StickyNotesApplication.getCurrentAlpha());

		// A note restored in docked state starts with its body hidden, matching what dockNote
		// leaves behind.
		if(s.isDocked())
			noteBody.setVisibility(View.GONE);

		setOnTouchListener(new View.OnTouchListener() {

			private int initialX;
			private int initialY;
			private float initialTouchX;
			private float initialTouchY;
			private float lastYVelocity;
			private float lastXVelocity;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The flag is read on each event, so a gesture that docks on ACTION_UP is handled
				// by the docked branch from the next press on.
				if (!note.isDocked()) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Press feedback is skipped while a text note is being edited, but the
						// gesture is still tracked.
						if (!(FloatingNote.this instanceof FloatingTextNote) || !((FloatingTextNote)FloatingNote.this).isEditing())
						((MainServiceInterface) floatingScene.getContext()).onActionPress();

						if (mVelocityTracker == null) {
							mVelocityTracker = VelocityTracker.obtain();
						}
						else {
							mVelocityTracker.clear();
						}
						// Resetting lastXVelocity stops a tap with no ACTION_MOVE from
						// fling-docking with the previous gesture's speed.
						lastXVelocity = 0;
						initialX = getPosX();
						initialY = getPosY();
						initialTouchX = event.getRawX();
						initialTouchY = event.getRawY();
						return true;
					case MotionEvent.ACTION_UP:
						((MainServiceInterface) floatingScene.getContext()).onActionRelease();
						// Drop x is the start position plus the finger's total horizontal travel;
						// e.g. starting at 100 with a touch moving from 150 to 40 gives -10, which
						// takes the left-dock branch below.
						int positionX = initialX + (int) (event.getRawX() - initialTouchX);
						// Docks right once the drop x passes screen width minus a fraction of the
						// note width; e.g. with a 1080-pixel screen, a 300-pixel layout and a
						// factor of 0.5 the limit is 930. The docked x leaves only the
						// dockedVisiblePart width on screen.
						if (positionX > floatingScene.getScreenWidth() - (getLayout().getWidth() * Config.DOCK_WIDTH_THRESHOLD_FACTOR_RIGHT)){
							if (!(FloatingNote.this instanceof FloatingTextNote) || !((FloatingTextNote)FloatingNote.this).isEditing()) {
								dockNote(floatingScene.getScreenWidth() - getLayout().findViewById(R.id.dockedVisiblePart).getWidth(), getPosY());
								note.setDocked(true);
							}
						}
						else if (positionX <= 0) {
							if (!(FloatingNote.this instanceof FloatingTextNote) || !((FloatingTextNote)FloatingNote.this).isEditing()) {
								dockNote(0, getPosY());
								note.setDocked(true);
							}
						}
						else if(Math.abs(lastXVelocity) > 2000) {
							Log.d("", "Dock con velocidad: " + lastXVelocity);
							if (!(FloatingNote.this instanceof FloatingTextNote) || !((FloatingTextNote)FloatingNote.this).isEditing()) {
								if(lastXVelocity > 0)
									dockNote(floatingScene.getScreenWidth() - getLayout().findViewById(R.id.dockedVisiblePart).getWidth(), getPosY());
								else
									dockNote(0, getPosY());

								note.setDocked(true);
							}
						}

						else{
							((NotesScene) floatingScene).notifyNoteDrop(FloatingNote.this);
						}
						return true;
					case MotionEvent.ACTION_MOVE:
						// The view follows the finger by the same offset the drop computation
						// uses; the scene hears of each step and the velocity is sampled so
						// ACTION_UP can read the last value.
						setPos(initialX + (int) (event.getRawX() - initialTouchX), initialY + (int) (event.getRawY() - initialTouchY));
						((NotesScene) floatingScene).notifyNoteMovement(FloatingNote.this);
						mVelocityTracker.addMovement(event);
						mVelocityTracker.computeCurrentVelocity(1000);
						lastXVelocity = mVelocityTracker.getXVelocity(event.getPointerId(event.getActionIndex()));
						lastYVelocity = mVelocityTracker.getYVelocity(event.getPointerId(event.getActionIndex()));
						updateViewOnScene();
						return true;
					}

				}
				else {
					int deltaX;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						((MainServiceInterface) floatingScene.getContext()).onActionPress();
						// Pressing a docked note shows its body at once so the whole note is
						// dragged; if the drop re-docks, dockNote hides it again.
						noteBody.setVisibility(View.VISIBLE);
						if (mVelocityTracker == null) {
							mVelocityTracker = VelocityTracker.obtain();
						}
						else {
							mVelocityTracker.clear();
						}
						lastXVelocity = 0;
						initialX = getPosX();
						initialY = getPosY();
						initialTouchX = event.getRawX();
						initialTouchY = event.getRawY();
						return true;
					case MotionEvent.ACTION_UP:
						((MainServiceInterface) floatingScene.getContext()).onActionRelease();
						deltaX = (int) (event.getRawX() - initialTouchX);
						int positionX = initialX + (int) (event.getRawX() - initialTouchX);


						// Here a fast fling undocks wherever the note is released: rightward
						// leaves it at the release x, leftward sends it to the screen width minus
						// the layout width minus 100.
						if(Math.abs(lastXVelocity) > 2000) {
							if(lastXVelocity > 0)
								undockNote(initialX + (int) (event.getRawX() - initialTouchX),getPosY());
							else
								undockNote(floatingScene.getScreenWidth() - getLayout().getWidth() - 100 ,getPosY());

							note.setDocked(false);
						}
						else {

							// A slow drop between the left threshold and the right limit undocks
							// in place, the body being visible since ACTION_DOWN; a drop outside
							// that band re-docks at that edge using the dropped y, not the start
							// y.
							if (positionX > Config.UNDOCK_WIDTH_THRESHOLD_LEFT && positionX < floatingScene.getScreenWidth() - (getLayout().getWidth() * Config.UNDOCK_WIDTH_THRESHOLD_FACTOR_RIGHT)) {
								note.setDocked(false);

							} else if (positionX <= Config.UNDOCK_WIDTH_THRESHOLD_LEFT) {
								// A note being edited is not docked and not dropped
								if (FloatingNote.this instanceof FloatingTextNote && ((FloatingTextNote)FloatingNote.this).isEditing()) {
									return true;
								}
								dockNote(0, initialY + (int) (event.getRawY() - initialTouchY));
							} else {
								if (FloatingNote.this instanceof FloatingTextNote && ((FloatingTextNote)FloatingNote.this).isEditing()) {
									return true;
								}
								dockNote(floatingScene.getScreenWidth() - getLayout().findViewById(R.id.dockedVisiblePart).getWidth(), initialY + (int) (event.getRawY() - initialTouchY));
							}
						}

						((NotesScene) floatingScene).notifyNoteDrop(FloatingNote.this);
					
						return true;
					case MotionEvent.ACTION_MOVE:
						deltaX = (int) (event.getRawX() - initialTouchX);
						setPos(initialX + (int) (event.getRawX() - initialTouchX), initialY + (int) (event.getRawY() - initialTouchY));
						((NotesScene) floatingScene).notifyNoteMovement(FloatingNote.this);
						mVelocityTracker.addMovement(event);
						mVelocityTracker.computeCurrentVelocity(1000);
						lastXVelocity = mVelocityTracker.getXVelocity(event.getPointerId(event.getActionIndex()));
						lastYVelocity = mVelocityTracker.getYVelocity(event.getPointerId(event.getActionIndex()));
						updateViewOnScene();
						return true;
					}
				}
				return false;
			}


		});

	}

	/**
	 * Moves the window to (finalX, finalY) over 200 ms with two parallel animators, writing each
	 * value into the layout params and refreshing the scene on every frame. Only the x animator
	 * hides noteBody when it ends. Callers set the docked flag themselves.
	 */
	public void dockNote(final int finalX, final int finalY) {
		Log.d(LOGTAG, "Quiero dock de " + this.getPosX() + " a " +  finalX);
		ValueAnimator move = ValueAnimator.ofInt(this.getPosX(), finalX);
		ValueAnimator moveY = ValueAnimator.ofInt(this.getPosY(), finalY);

		move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				int val = (Integer) animation.getAnimatedValue();
				getLayoutParams().x = val;
				getLayout().setLayoutParams(getLayoutParams());
				updateViewOnScene();
			}
		});

		moveY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				int val = (Integer) animation.getAnimatedValue();
				getLayoutParams().y = val;
				getLayout().setLayoutParams(getLayoutParams());
				updateViewOnScene();
			}
		});

		move.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				noteBody.setVisibility(View.GONE);				
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});

		move.setDuration(200);
		moveY.setDuration(200);
		move.start();
		moveY.start();


	}

	/**
	 * Animates only the x coordinate over 200 ms and shows noteBody at the end; the caller clears
	 * the note's docked flag.
	 */
	private void undockNote(final int finalX,final int finalY) {
		Log.d(LOGTAG, "Quiero undock de " + this.getPosX() + " a " +  finalX);
		ValueAnimator move = ValueAnimator.ofInt(this.getPosX(), finalX);

		move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				int val = (Integer) animation.getAnimatedValue();
				getLayoutParams().x = val;
				getLayout().setLayoutParams(getLayoutParams());
				updateViewOnScene();
			}
		});

		move.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				noteBody.setVisibility(View.VISIBLE);				
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});

		move.setDuration(200);
		move.start();


	}

	/**
	 * Reapplies the app-wide background alpha; subclasses extend this to refresh their own
	 * settings.
	 */
	public void updateView() {
		getLayout().getBackground().setAlpha(StickyNotesApplication.getCurrentAlpha());
	}

	private void getViews() {
		noteBody = findViewById(R.id.noteBody);
		noteIcon = (ImageView) findViewById(R.id.noteIcon);
	}

	public Note getNote() {
		return note;
	}
	



}
