/*
 * Binds a LegalHelpActivity to its list: the constructor sets legalRecyclerView from source,
 * throwing IllegalStateException if it is missing or not a RecyclerView, and unbind nulls that
 * field.
 */
package com.calrofen.stickynotes.presentation.help.legal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class LegalHelpActivity_ViewBinding implements Unbinder {
    private LegalHelpActivity target;

    public LegalHelpActivity_ViewBinding(LegalHelpActivity target, View source) {
        this.target = target;

        target.legalRecyclerView = Utils.findRequiredViewAsType(source, R.id.legalRecyclerView, "field 'legalRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LegalHelpActivity target = this.target;
        // Calling unbind twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.legalRecyclerView = null;
    }
}
