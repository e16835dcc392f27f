/*
 * An overlay view inflated from floating_button that sizes itself to wrap its content and shows
 * the given drawable in its image view.
 */
package com.calrofen.stickynotes.widget;

import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrofen.stickynotes.R;

import overlay.window.core.OverlayHost;
import overlay.window.core.view.OverlayView;

public class FloatingButton extends OverlayView {

    @BindView ImageView buttonImage;

    public FloatingButton(OverlayHost context, int drawableRes) {
        super(context, R.layout.floating_button);
        setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Binding has to come before setImageResource, because buttonImage stays null until bind
        // fills it.
        ButterKnife.bind(this);
        buttonImage.setImageResource(drawableRes);
    }
}
