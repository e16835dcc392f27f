/*
 * Routes debounced clicks on the start button to the fragment's onButtonClicked and detaches that
 * listener on unbind. None of the fragment's fields are assigned.
 */
package com.calrofen.stickynotes.presentation.payment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class PaymentSuccessFragment_ViewBinding implements Unbinder {
    private PaymentSuccessFragment target;

    private View buttonView;

    public PaymentSuccessFragment_ViewBinding(PaymentSuccessFragment target, View source) {
        this.target = target;

        buttonView = Utils.findRequiredView(source, R.id.buttonStart, "method 'onButtonClicked'");
        buttonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws here, before it can touch the already cleared button view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
