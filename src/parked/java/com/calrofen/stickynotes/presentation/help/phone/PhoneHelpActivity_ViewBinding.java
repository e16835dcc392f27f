/*
 * Binds a PhoneHelpActivity to five views in its layout: a brand list, an explanation label, a
 * failure view, a web view and a progress bar. The constructor sets each field from source by id.
 * It throws IllegalStateException if a view is missing or, for the typed lookups, of the wrong
 * class. unbind nulls all five fields and may run only once.
 */
package com.calrofen.stickynotes.presentation.help.phone;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class PhoneHelpActivity_ViewBinding implements Unbinder {
    private PhoneHelpActivity target;

    public PhoneHelpActivity_ViewBinding(PhoneHelpActivity target, View source) {
        this.target = target;

        target.phoneBrandsRecyclerView = Utils.findRequiredViewAsType(source, R.id.phoneBrandsRecyclerView, "field 'phoneBrandsRecyclerView'", RecyclerView.class);
        // explanationLabelTextView and failureView are found without a type check, so these ids
        // may refer to any View class.
        target.explanationLabelTextView = Utils.findRequiredView(source, R.id.explanationLabelTextView, "field 'explanationLabelTextView'");
        target.failureView = Utils.findRequiredView(source, R.id.failureView, "field 'failureView'");
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PhoneHelpActivity target = this.target;
        // Calling unbind twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneBrandsRecyclerView = null;
        target.explanationLabelTextView = null;
        target.failureView = null;
        target.webView = null;
        target.progressBar = null;
    }
}
