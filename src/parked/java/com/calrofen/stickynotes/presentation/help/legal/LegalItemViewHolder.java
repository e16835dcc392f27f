/*
 * Holds one row of a legal list: the constructor passes the row view to RecyclerView.ViewHolder,
 * then ButterKnife.bind fills rootView and legalItemTextView from it by resource id.
 */
package com.calrofen.stickynotes.presentation.help.legal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrofen.stickynotes.R;

public class LegalItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rootView)
    View rootView;

    @BindView(R.id.legalItemTextView)
    TextView legalItemTextView;

    public LegalItemViewHolder(View parentView) {
        super(parentView);
        ButterKnife.bind(this, parentView);
    }
}
