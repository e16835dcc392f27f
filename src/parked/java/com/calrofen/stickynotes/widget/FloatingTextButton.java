/*
 * An overlay view that applies its background and text colors to its buttonText view instead of to
 * itself.
 */
package com.calrofen.stickynotes.widget;

import android.widget.TextView;

import com.calrofen.stickynotes.R;

import butterknife.BindView;

import overlay.window.core.view.OverlayView;

public class FloatingTextButton extends OverlayView {

    @BindView(R.id.buttonText)
    TextView buttonText;

    protected FloatingTextButton() {
        super(null, 0);
    }

    @Override
    public void setBackgroundColor(int color) {
        // buttonText must already be bound, or this call dereferences null.
        buttonText.setBackgroundColor(color);
    }

    public void setTextColor(int textColor) {
        buttonText.setTextColor(textColor);
    }
}
