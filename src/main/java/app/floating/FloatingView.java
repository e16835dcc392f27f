package app.floating;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A view group shown as its own overlay window of a FloatingWindow (floatingWindow.addView). It
 * carries its window layout params from construction: wrap content at the given gravity, top left
 * by default. The setters change them and apply them at once while the view is in its window.
 */
public class FloatingView extends FrameLayout {

    protected final FloatingWindow floatingWindow;

    public FloatingView(FloatingWindow floatingWindow) {
        this(floatingWindow, Gravity.TOP | Gravity.START);
    }

    public FloatingView(FloatingWindow floatingWindow, int gravity) {
        super(floatingWindow.getWindowContext());
        this.floatingWindow = floatingWindow;
        setLayoutParams(FloatingWindow.createLayoutParams(gravity));
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return (WindowManager.LayoutParams) super.getLayoutParams();
    }

    /** Window width and height in pixels, or MATCH_PARENT / WRAP_CONTENT. */
    public void setSize(int width, int height) {
        WindowManager.LayoutParams params = getLayoutParams();
        if (params.width == width && params.height == height) {
            return;
        }
        params.width = width;
        params.height = height;
        updateLayout();
    }

    /** Same as setSize. */
    public void setLayoutSize(int width, int height) {
        setSize(width, height);
    }

    public void setGravity(int gravity) {
        if (getLayoutParams().gravity == gravity) {
            return;
        }
        getLayoutParams().gravity = gravity;
        updateLayout();
    }

    /**
     * Window x and y in pixels, measured from the side(s) the gravity names. Setting the values it
     * already has does nothing, so a layout listener that places the view does not loop.
     */
    public void setPosition(int x, int y) {
        WindowManager.LayoutParams params = getLayoutParams();
        if (params.x == x && params.y == y) {
            return;
        }
        params.x = x;
        params.y = y;
        updateLayout();
    }

    /** Same as setPosition. */
    public void setOffset(int x, int y) {
        setPosition(x, y);
    }

    /** Applies the current layout params to the window, if the view is in one. */
    public void updateLayout() {
        if (getParent() != null) {
            floatingWindow.windowManager.updateViewLayout(this, getLayoutParams());
        }
    }
}
