/*
 * Binds FloatingTextButton's text view by id, checked as a TextView, and clears it on unbind. A
 * second unbind throws.
 */
package com.calrofen.stickynotes.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class FloatingTextButton_ViewBinding implements Unbinder {
    private FloatingTextButton target;

    public FloatingTextButton_ViewBinding(FloatingTextButton target, View source) {
        this.target = target;

        // The source view must hold buttonText as a TextView; otherwise this lookup throws, naming
        // the field.
        target.buttonText = Utils.findRequiredViewAsType(source, R.id.buttonText, "field 'buttonText'", TextView.class);
    }

    @Override
    public void unbind() {
        FloatingTextButton target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target here is what makes a repeated unbind fail at the check above.
        this.target = null;

        target.buttonText = null;
    }
}
