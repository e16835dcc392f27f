package compat;

import android.view.MotionEvent;

/**
 * MotionEvent helpers for the floating views.
 */
public final class MotionEventHelper {

    private MotionEventHelper() {
    }

    /** The action without the pointer index bits, e.g. ACTION_POINTER_DOWN for any pointer. */
    public static int getActionMasked(MotionEvent event) {
        return event.getAction() & MotionEvent.ACTION_MASK;
    }
}
