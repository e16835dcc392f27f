/*
 * Turns an ActionMode's menu into text buttons in a row that the constructor places in the
 * session. invalidate has the callback prepare the menu, rebuilds the row and shows the session.
 * updatePosition, which can be called again as the selection moves, places the row from the
 * anchor's screen location. finish ends the mode once, telling the callback and dismissing the
 * session; after that, invalidate, updatePosition and finish do nothing. Title, subtitle and
 * custom view are only stored for their getters.
 */
package app.ui.toolbar;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.floating.FloatingWindow;

/**
 * The text-selection action mode of a view inside a floating note. A floating window has no
 * activity to show the system toolbar, so the mode's menu is shown as a row of buttons in the
 * session's toolbar popup, placed above the selection (or the anchor view) and moved by
 * updatePosition.
 */
public class FloatingActionMode extends ActionMode {

    private final FloatingWindow window;
    private final Callback callback;
    private final View anchor;
    private final ActionModeSession session;
    /**
     * Used only as the source of a Menu for getMenu; this class never shows the popup itself.
     */
    private final PopupMenu menuHolder;
    private final LinearLayout buttonRow;
    private CharSequence title;
    private CharSequence subtitle;
    private View customView;
    private boolean finished;

    public FloatingActionMode(FloatingWindow window, Callback callback, View anchor, ActionModeSession session) {
        this.window = window;
        this.callback = callback;
        this.anchor = anchor;
        this.session = session;
        menuHolder = new PopupMenu(window.getWindowContext(), anchor);
        buttonRow = new LinearLayout(window.getWindowContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setBackgroundColor(0xFF424242);
        // The row goes into the session at once but stays empty until invalidate fills it.
        session.addView(buttonRow);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(window.getWindowContext().getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(window.getWindowContext().getString(resId));
    }

    @Override
    public void setCustomView(View view) {
        customView = view;
    }

    /** Lets the callback update the menu, rebuilds the buttons and shows the toolbar. */
    @Override
    public void invalidate() {
        if (finished) return;
        // The callback may add, hide or disable items here, and the row is then built from the
        // menu as it stands.
        callback.onPrepareActionMode(this, getMenu());
        buttonRow.removeAllViews();
        Menu menu = getMenu();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                window.getWindowContext().getResources().getDisplayMetrics());
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // Hidden items get no button, so a menu whose items are all hidden counts as empty
            // below.
            if (!item.isVisible()) continue;
            TextView button = new TextView(window.getWindowContext());
            button.setText(item.getTitle());
            button.setTextColor(0xFFFFFFFF);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            button.setEnabled(item.isEnabled());
            button.setOnClickListener(view -> callback.onActionItemClicked(this, item));
            buttonRow.addView(button);
        }
        // With no buttons the toolbar is hidden rather than shown as an empty bar.
        if (buttonRow.getChildCount() == 0) {
            session.hide();
            return;
        }
        // The popup is first shown at the origin, and keepShown cancels any pending auto-hide
        // before updatePosition moves the popup to its real place.
        session.showAt(0, 0);
        session.keepShown();
        updatePosition();
    }

    /**
     * Places the toolbar above the selected content, or below it when there is no room above.
     * A Callback2 tells where the content is; otherwise the whole anchor view counts.
     */
    public void updatePosition() {
        if (finished || !anchor.isAttachedToWindow()) return;
        Rect content = new Rect(0, 0, anchor.getWidth(), anchor.getHeight());
        if (callback instanceof Callback2) {
            ((Callback2) callback).onGetContentRect(this, anchor, content);
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        content.offset(location[0], location[1]);
        // Passing UNSPECIFIED as the whole spec asks for the row's natural size with no bound.
        buttonRow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = buttonRow.getMeasuredWidth();
        int height = buttonRow.getMeasuredHeight();
        // Example: content centred at x 300 and a 240-wide row give 180; a 1080-wide screen caps x
        // at 840, so x stays 180; a row wider than the screen starts at 0.
        int x = Math.max(0, Math.min(content.centerX() - width / 2, window.getScreenWidth() - width));
        int y = content.top - height;
        // Example: a content top of 20 and a 48-high row give -28, so the toolbar goes below the
        // content, at its bottom edge.
        if (y < 0) {
            y = content.bottom;
        }
        session.setPosition(x, y);
    }

    @Override
    public void finish() {
        if (finished) return;
        finished = true;
        callback.onDestroyActionMode(this);
        session.dismiss();
    }

    @Override
    public Menu getMenu() {
        return menuHolder.getMenu();
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public CharSequence getSubtitle() {
        return subtitle;
    }

    @Override
    public View getCustomView() {
        return customView;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new MenuInflater(window.getWindowContext());
    }
}
