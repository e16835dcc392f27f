package compat;

import android.view.View;

/**
 * View helpers for the floating views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** True while the view is attached to a window (for a floating view: shown on screen). */
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
