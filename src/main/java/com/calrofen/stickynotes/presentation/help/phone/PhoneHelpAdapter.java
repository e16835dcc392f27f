/*
 * Binds phone help titles to rows inflated from the phone item layout and forwards row taps to one
 * listener as adapter positions. The titles array is set only in the constructor, so the row count
 * is its length.
 */
package com.calrofen.stickynotes.presentation.help.phone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calrofen.stickynotes.R;

import app.binding.PhoneItemBinding;

public class PhoneHelpAdapter extends RecyclerView.Adapter<PhoneHelpViewHolder> {
    private String[] titles;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public PhoneHelpAdapter(String[] titles) {
        this.titles = titles;
    }

    @Override
    public PhoneHelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.phone_item, parent, false);
        // Inflating the layout and then binding it gives the same binding as inflating through the
        // binding class. attachToRoot is false because RecyclerView adds the row itself.
        PhoneItemBinding binding = PhoneItemBinding.bind(view);
        return new PhoneHelpViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final PhoneHelpViewHolder holder, int position) {
        holder.binding.titleText.setText(titles[position]);
        // Rows bound before a listener is set get no click handler until they are rebound.
        if (listener != null) {
            holder.binding.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bind-time
                    // argument.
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
