/*
 * Fills the two fields of a PhoneBrandViewHolder from a row view and clears them again. Each
 * lookup throws IllegalStateException if its id is missing, and the text lookup also throws if the
 * view is not a TextView.
 */
package com.calrofen.stickynotes.presentation.help.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class PhoneBrandViewHolder_ViewBinding implements Unbinder {
    private PhoneBrandViewHolder target;

    public PhoneBrandViewHolder_ViewBinding(PhoneBrandViewHolder target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.phoneBrandTextView = Utils.findRequiredViewAsType(source, R.id.phoneBrandTextView, "field 'phoneBrandTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PhoneBrandViewHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.phoneBrandTextView = null;
    }
}
