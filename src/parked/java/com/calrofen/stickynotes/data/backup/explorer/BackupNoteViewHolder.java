package com.calrofen.stickynotes.data.backup.explorer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Holds the views of one note row in the backup explorer.
 */
public class BackupNoteViewHolder extends RecyclerView.ViewHolder {
    public BackupNoteViewHolder(View view) {
        super(view);
        // Fields are filled here, before the adapter touches the holder. They must stay
        // non-private so the binding class can assign them.
        ButterKnife.bind(this, view);
    }

    @BindView
    CardView noteContainer;
    @BindView
    TextView noteTextView;
    @BindView
    ImageView noteIcon;
    @BindView
    TextView reminderTag;
}
