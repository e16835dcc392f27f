package app.floating;

import android.view.Gravity;
import android.view.KeyEvent;

/**
 * A floating view placed by its top-left corner (getPosX/getPosY), whose window flags can be
 * switched, e.g. to take key input while editing (setLayoutFlags). A BACK key release that no
 * child handled calls onBackPressed.
 */
public class FloatingPopup extends FloatingView {

    /** The window that shows this popup (the same object as floatingWindow). */
    protected final FloatingWindow window;

    public FloatingPopup(FloatingWindow window) {
        super(window, Gravity.TOP | Gravity.START);
        this.window = window;
    }

    public int getPosX() {
        return getLayoutParams().x;
    }

    public int getPosY() {
        return getLayoutParams().y;
    }

    /** Replaces the window flags (WindowManager.LayoutParams.FLAG_*). */
    public void setLayoutFlags(int flags) {
        getLayoutParams().flags = flags;
        updateLayout();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        if (!handled && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            onBackPressed();
            return true;
        }
        return handled;
    }

    /** By default the popup leaves its window. */
    public void onBackPressed() {
        if (getParent() != null) {
            window.removeView(this);
        }
    }

    /**
     * Stops what the popup is doing before it leaves its window: running animations, touch
     * handling and focus.
     */
    public void release() {
        animate().cancel();
        clearAnimation();
        setOnTouchListener(null);
        clearFocus();
    }
}
