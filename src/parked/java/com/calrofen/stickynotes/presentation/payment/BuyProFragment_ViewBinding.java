/*
 * Wires a BuyProFragment to its layout. The constructor assigns the progress, retry,
 * billing-unsupported, pay, price and purchase-buttons views, and routes clicks on the terms text
 * to onTermsClicked. unbind reverses both steps. The terms view is kept in a field so unbind can
 * detach its listener.
 */
package com.calrofen.stickynotes.presentation.payment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class BuyProFragment_ViewBinding implements Unbinder {
    private BuyProFragment target;

    private View termsView;

    public BuyProFragment_ViewBinding(BuyProFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.retryTextView = Utils.findRequiredViewAsType(source, R.id.retryTextView, "field 'retryTextView'", TextView.class);
        target.billingUnsupportedTextView = Utils.findRequiredViewAsType(source, R.id.billingUnsupportedTextView, "field 'billingUnsupportedTextView'", TextView.class);
        target.retryButton = Utils.findRequiredViewAsType(source, R.id.retryButton, "field 'retryButton'", Button.class);
        target.payButton = Utils.findRequiredViewAsType(source, R.id.payButton, "field 'payButton'", Button.class);
        target.labelPriceTag = Utils.findRequiredViewAsType(source, R.id.labelPriceTag, "field 'labelPriceTag'", TextView.class);
        // Fetched untyped, as a plain View.
        target.purchaseButtonsView = Utils.findRequiredView(source, R.id.purchaseButtonsView, "field 'purchaseButtonsView'");

        termsView = Utils.findRequiredView(source, R.id.textTermsAndConditions, "method 'onTermsClicked'");
        // The debouncing listener ignores further clicks until it re-enables itself, so a quick
        // double tap calls onTermsClicked once.
        termsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Refers to the constructor parameter rather than the field, so clearing the field
                // in unbind does not change which fragment this listener calls.
                target.onTermsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BuyProFragment target = this.target;
        // Rejects a second call instead of clearing the fields of an already released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.retryTextView = null;
        target.billingUnsupportedTextView = null;
        target.retryButton = null;
        target.payButton = null;
        target.labelPriceTag = null;
        target.purchaseButtonsView = null;
        // Removing the listener releases the terms view's hold on the anonymous class and, through
        // it, on the fragment.
        termsView.setOnClickListener(null);
        termsView = null;
    }
}
