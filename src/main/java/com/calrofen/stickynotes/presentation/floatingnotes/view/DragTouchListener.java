/*
 * Turns touches on a floating note into drags. shouldInterceptTouch records the down point and the
 * note position, and claims the gesture once the pointer moves past the system touch slop. onTouch
 * then moves the note by the raw pointer offset from that start. On release, computeSnapEdge picks
 * center (0), left (1) or right (2), and the note is docked to an edge, undocked at the drop
 * point, or kept within the window width while editing. Dock and undock actions are posted to the
 * event bus. Both methods write the shared start fields, so a down event must reach one of them
 * before any moves.
 */
package com.calrofen.stickynotes.presentation.floatingnotes.view;

import analytics.SettingsTypes;
import events.EventBus;
import app.notes.actions.NoteDockAction;
import app.notes.actions.NoteUndockAction;
import compat.MotionEventHelper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DragTouchListener implements View.OnTouchListener {
    private final int touchSlop;
    private final FloatingNoteView2 window;
    private float touchDownRawY;
    private float touchDownRawX;
    private int startY;
    private int startX;
    private boolean dragging;
    /**
     * Shared by every instance. The right-snap threshold is windowWidth - width * edgeRatio. With
     * a window of 1080 and a note of 400 the threshold is 840, so a note snaps right once more
     * than 40% of it would lie past the right edge.
     */
    public static double edgeRatio = 0.6;

    public DragTouchListener(FloatingNoteView2 window) {
        this.window = window;
        ViewConfiguration config = ViewConfiguration.get(window.getContext());
        touchSlop = config.getScaledTouchSlop();
    }
	// 0 center,
	// 1 left,
	// 2 right
    public static int computeSnapEdge(FloatingNoteView2 view, int x) {
        // A note that is editing and not sticky never snaps; it always gets 0.
        int snapEdge = 0;

        if(!view.isEditing() || view.isSticky()) {
            int widthPercent = (int) (view.getWindowWidth() - view.getWidth() * edgeRatio);
            // Sticky notes use >= so a note sitting exactly on the threshold stays docked, while a
            // free note must go past it. With a threshold of 840, x = 840 gives 2 for a sticky
            // note and 0 for a free one.
            boolean inRangeToSnapBack = view.isSticky() ? x >= widthPercent : x > widthPercent;
            if (inRangeToSnapBack) {
                snapEdge = 2;
            } else if (x <= 0) {
                snapEdge = 1;
            }
        }

        return snapEdge;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean shouldInterceptTouch(MotionEvent ev) {
        switch (MotionEventHelper.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN: {
                touchDownRawX = ev.getRawX();
                touchDownRawY = ev.getRawY();
                startX = window.getPosX();
                startY = window.getPosY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once a drag has started, every later move is claimed without checking the slop
                // again.
                if (dragging) return true;
                int deltaX = Math.abs((int) (ev.getRawX() - touchDownRawX));
                int deltaY = Math.abs((int) (ev.getRawY() - touchDownRawY));
                // Exceeding the slop on either axis starts the drag, and the hidden views are
                // revealed once, at that moment.
                if (deltaX > touchSlop || deltaY > touchSlop) {
                    window.revealHiddenViews();
                    dragging = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel returns true only when a drag was in progress, so a plain tap is
                // not claimed.
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
        }
        return false;
    }

    public boolean onTouch(final View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = window.getPosX();
                startY = window.getPosY();
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The new position is the start position plus the raw pointer offset. Raw screen
                // coordinates are used because the view itself moves. Example: startX 100, down at
                // raw x 300, now at 350 gives 150.
                int savedPosX = startX + (int) (event.getRawX() - touchDownRawX);
                int savedPosY = startY + (int) (event.getRawY() - touchDownRawY);
                window.saveNotePosition(savedPosX, savedPosY);
                window.onNoteDragging((int) event.getRawX(), (int) event.getRawY());
                break;
            }
            case MotionEvent.ACTION_UP: {
                int savedPosX = startX + (int) (event.getRawX() - touchDownRawX);
                int savedPosY = startY + (int) (event.getRawY() - touchDownRawY);
                // Only the horizontal drop position decides the snap edge.
                int snapEdge = computeSnapEdge(window, savedPosX);
                dragging = false;

                // A sticky note either stays docked to an edge or is released at the drop point,
                // which posts an undock action.
                if(window.isSticky()) {
                    if (snapEdge == 0) {
                        window.moveTo(savedPosX, savedPosY, false);
                        EventBus.bus.post(new NoteUndockAction(SettingsTypes.GestureType.drag));
                    } else if (snapEdge == 1) {
                        window.snapToLeft();
                    } else {
                        window.snapToRight();
                    }
                } else {
                    // A free note dropped near an edge docks to it and posts a dock action naming
                    // that side.
                    if (snapEdge == 2) {
                        window.snapToRight();
                        EventBus.bus.post(new NoteDockAction(SettingsTypes.GestureType.drag, SettingsTypes.SwipeDirection.right));
                    } else if (snapEdge == 1) {
                        window.snapToLeft();
                        EventBus.bus.post(new NoteDockAction(SettingsTypes.GestureType.drag, SettingsTypes.SwipeDirection.left));
                    } else if (window.isEditing()) {

                        // A note being edited is clamped horizontally. With x < 0 it goes to 0;
                        // with x + width past the window it goes to windowWidth - width. Y stays
                        // at the current position.
                        if (savedPosX < 0) {
                            window.saveNotePosition(0, window.getPosY());
                        } else if (savedPosX + window.getWidth() > window.getWindowWidth()) {
                            window.saveNotePosition(window.getWindowWidth() - window.getWidth(),
                                    window.getPosY());
                        }
                    }
                }

                // Runs after every release branch, with the raw pointer coordinates.
                window.onNoteDragReleased((int) event.getRawX(), (int) event.getRawY());
                break;
            }
        }
        // Every event is consumed, so this view never passes touches on to other listeners.
        return true;
    }
}
