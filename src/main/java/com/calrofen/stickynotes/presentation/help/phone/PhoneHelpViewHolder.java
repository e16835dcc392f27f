/*
 * Keeps the phone-row binding so the adapter can set the title and click handler on a reused row.
 */
package com.calrofen.stickynotes.presentation.help.phone;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PhoneItemBinding;

public class PhoneHelpViewHolder extends RecyclerView.ViewHolder {

    PhoneItemBinding binding;

    public PhoneHelpViewHolder(PhoneItemBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }
}
