/*
 * Fills the two fields of a LegalItemViewHolder from a row view and clears them again. Each lookup
 * throws IllegalStateException if its id is missing, and the text lookup also throws if the view
 * is not a TextView.
 */
package com.calrofen.stickynotes.presentation.help.legal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class LegalItemViewHolder_ViewBinding implements Unbinder {
    private LegalItemViewHolder target;

    public LegalItemViewHolder_ViewBinding(LegalItemViewHolder target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.legalItemTextView = Utils.findRequiredViewAsType(source, R.id.legalItemTextView, "field 'legalItemTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        LegalItemViewHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.legalItemTextView = null;
    }
}
