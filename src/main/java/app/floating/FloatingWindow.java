package app.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A scene of views floating over other apps: each view added here becomes its own overlay window
 * (TYPE_APPLICATION_OVERLAY) in the WindowManager. A host service creates it with the no-argument
 * constructor and calls onCreate with its context (BaseService.attachWindow); subclasses build
 * their views there, after calling super. The screen size is measured on create and again on
 * configuration and system UI changes, so a subclass can read the old size before calling super.
 */
public class FloatingWindow {

    protected Context windowContext;
    protected WindowManager windowManager;

    /** Views added through addView and not removed since, in the order they were added. */
    private final Set<View> views = new LinkedHashSet<>();
    private int screenWidth;
    private int screenHeight;

    public FloatingWindow() {
    }

    protected void onCreate(Context context) {
        windowContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        measureScreen();
    }

    /** Removes every view this window still shows. Called by the host when it detaches the window. */
    protected void onDestroy() {
        for (View view : new ArrayList<>(views)) {
            if (view.getParent() != null) {
                windowManager.removeViewImmediate(view);
            }
        }
        views.clear();
    }

    public void onConfigurationChanged(Configuration configuration) {
        measureScreen();
    }

    public void onSystemUiVisibilityChanged(int visibility) {
        // Bars shown or hidden can come with a display change; the size is read again.
        measureScreen();
    }

    /**
     * Shows the view as an overlay window. A FloatingView brings its own window layout params; any
     * other view gets wrap-content params at the top left.
     */
    public void addView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        WindowManager.LayoutParams windowParams = params instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) params
                : createLayoutParams(Gravity.TOP | Gravity.START);
        windowManager.addView(view, windowParams);
        views.add(view);
    }

    public void removeView(View view) {
        views.remove(view);
        windowManager.removeView(view);
    }

    /** Same as addView, under the name the floating panels use. */
    public void show(View view) {
        addView(view);
    }

    /** Same as removeView, under the name the floating panels use. */
    public void hide(View view) {
        removeView(view);
    }

    public Context getContext() {
        return windowContext;
    }

    public Context getWindowContext() {
        return windowContext;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /** The Y that bottom panels (message card) rise from: the bottom edge of the screen. */
    public int getAnchorY() {
        return screenHeight;
    }

    /**
     * Window params of an overlay view: wrap content at the given gravity, not focusable (touches
     * outside it reach the apps below), allowed past the screen edges, in screen coordinates.
     */
    public static WindowManager.LayoutParams createLayoutParams(int gravity) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    /** The full display size in pixels, system bars included, as overlay coordinates use it. */
    private void measureScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
