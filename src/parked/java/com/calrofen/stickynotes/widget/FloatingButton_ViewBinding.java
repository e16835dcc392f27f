/*
 * Binds FloatingButton's image view by id, checked as an ImageView, and clears it on unbind. A
 * second unbind throws.
 */
package com.calrofen.stickynotes.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class FloatingButton_ViewBinding implements Unbinder {
    private FloatingButton target;

    public FloatingButton_ViewBinding(FloatingButton target, View source) {
        this.target = target;

        // The source view must contain buttonImage as an ImageView; otherwise this lookup throws,
        // with the quoted field in the message.
        target.buttonImage = Utils.findRequiredViewAsType(source, R.id.buttonImage, "field 'buttonImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        FloatingButton target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes any later unbind fail at the check above.
        this.target = null;

        target.buttonImage = null;
    }
}
