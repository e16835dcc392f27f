/*
 * Holds the legal-row binding so the adapter can reach the title text and clickable layout of a
 * reused row.
 */
package com.calrofen.stickynotes.presentation.help.legal;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.LegalItemBinding;

public class LegalHelpViewHolder extends RecyclerView.ViewHolder {

    LegalItemBinding binding;

    public LegalHelpViewHolder(LegalItemBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }
}
