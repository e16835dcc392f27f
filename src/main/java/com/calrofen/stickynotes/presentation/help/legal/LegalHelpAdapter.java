/*
 * Feeds an array of titles to a RecyclerView, one row per entry, and reports row taps to a single
 * listener as the row's current adapter position. The row count is the array length.
 */
package com.calrofen.stickynotes.presentation.help.legal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.LegalItemBinding;

public class LegalHelpAdapter extends RecyclerView.Adapter<LegalHelpViewHolder> {
    private String[] titles;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public LegalHelpAdapter(String[] titles) {
        this.titles = titles;
    }

    @Override
    public LegalHelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LegalItemBinding binding = LegalItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new LegalHelpViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final LegalHelpViewHolder holder, int position) {
        holder.binding.titleText.setText(titles[position]);
        // Rows bound while no listener is set get no click handler and stay unclickable until they
        // are rebound.
        if (listener != null) {
            holder.binding.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time instead of using the
                    // bind-time argument, which can be stale by then.
                    listener.onItemClick(holder.getBindingAdapterPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }
}
