/*
 * Holds the card, text, icon and reminder-tag views of one row in a RecyclerView list of backed-up
 * notes. The constructor fills these fields from the row view through ButterKnife.
 */
package com.calrofen.stickynotes.data.backup.explorer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrofen.stickynotes.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class BackupNoteViewHolder extends RecyclerView.ViewHolder {
    public BackupNoteViewHolder(View view) {
        super(view);
        // The four annotated fields below stay null until this bind call runs, so it has to stay
        // inside the constructor.
        ButterKnife.bind(this, view);
    }

    @BindView(R.id.noteContainer)
    CardView noteContainer;
    @BindView(R.id.noteTextView)
    TextView noteTextView;
    @BindView(R.id.noteIcon)
    ImageView noteIcon;
    @BindView(R.id.reminderTag)
    TextView reminderTag;
}
