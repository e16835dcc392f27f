/*
 * Holds one row of a phone brand list: the constructor passes the row view to
 * RecyclerView.ViewHolder, then ButterKnife.bind fills rootView and phoneBrandTextView from it by
 * resource id.
 */
package com.calrofen.stickynotes.presentation.help.phone;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrofen.stickynotes.R;

public class PhoneBrandViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rootView)
    View rootView;

    @BindView(R.id.phoneBrandTextView)
    TextView phoneBrandTextView;

    public PhoneBrandViewHolder(View parentView) {
        super(parentView);
        ButterKnife.bind(this, parentView);
    }
}
