package app.floating.ui;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.floating.FloatingView;
import app.floating.FloatingWindow;

import com.calrofen.stickynotes.widget.picker.SlidingSheetLayout;

/**
 * Overlay window along the bottom of the screen that holds one sliding picker sheet (icons or
 * backgrounds). The sheet starts GONE, so the empty window takes no touches; show and hide slide
 * it in and out.
 */
public class PickerSheet extends FloatingView {

    private final SlidingSheetLayout sheet;

    public PickerSheet(FloatingWindow floatingWindow, SlidingSheetLayout sheet) {
        super(floatingWindow, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        this.sheet = sheet;
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheet.setVisibility(GONE);
        addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void show() {
        sheet.show();
    }

    public void hide() {
        sheet.hide();
    }

    public SlidingSheetLayout getSheet() {
        return sheet;
    }
}
