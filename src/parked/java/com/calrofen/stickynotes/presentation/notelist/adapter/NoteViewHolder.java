/*
 * Holds the views of one note card in the list and fills in its checklist preview. Each pending
 * item is shown in its own row, which is either reused or newly inflated. Checked items are only
 * counted into a summary line. The constructor binds the annotated view fields through
 * ButterKnife, so every other method relies on that binding having run. A palette theme type of 0
 * selects the light styles and any other value selects the dark ones. The two touch-callback
 * methods raise the card and overlay a selection drawable.
 */
package com.calrofen.stickynotes.presentation.notelist.adapter;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.checklist.Checklist;
import com.calrofen.stickynotes.data.checklist.ChecklistItem;
import com.calrofen.stickynotes.presentation.note.ColorPalette;
import com.calrofen.stickynotes.presentation.notelist.NoteItemTouchCallback;

public class NoteViewHolder extends RecyclerView.ViewHolder implements NoteItemTouchCallback.NoteListItemView {

    @BindView(R.id.noteContainer)
    CardView noteContainer;
    @BindView(R.id.noteTextView)
    TextView noteTextView;
    @BindView(R.id.noteIcon)
    ImageView noteIcon;
    @BindView(R.id.reminderTag)
    TextView reminderTag;
    @BindView(R.id.checklistContainer)
    LinearLayout checklistContainer;
    @BindView(R.id.checklistCompletedItems)
    TextView checklistCompletedItems;

    /**
     * Rows are recycled across binds. Every existing row is hidden first, and only as many rows as
     * there are pending items are shown again. Rows left over from a longer earlier checklist
     * therefore stay hidden.
     */
    public void bindChecklist(Checklist checklist, ColorPalette colorPalette) {
        if (checklist == null) {
            checklistContainer.setVisibility(View.GONE);
            checklistCompletedItems.setVisibility(View.GONE);
            return;
        } else {
            for (int i = 0; i < checklistContainer.getChildCount(); i++) {
                checklistContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }

        int completedItems = 0;
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (int i = 0; i < checklist.getItems().size(); i++) {
            // Completed items get no view, so views are indexed among the pending items only
            int layoutIndex = i - completedItems;
            // For the items pending A, checked B, pending C: A goes to row 0, B only raises
            // completedItems to 1, and C goes to row 1 (2 - 1).
            if (checklist.getItems().get(i).getState() == ChecklistItem.CHECKED) {
                completedItems++;
                continue;
            }
            TextView checklistTextView = (TextView) checklistContainer.getChildAt(layoutIndex);
            // Rows are filled in order, so a missing row means the container holds exactly
            // layoutIndex children. Inflating with attach set to true then appends the new row at
            // that index.
            if (checklistTextView == null) {
                inflater.inflate(R.layout.item_checklist_item_notelist, checklistContainer, true);
                checklistTextView = (TextView) checklistContainer.getChildAt(layoutIndex);
            } else {
                checklistTextView.setVisibility(View.VISIBLE);
            }
            TextViewCompat.setTextAppearance(checklistTextView, colorPalette.getThemeType() == 0 ? R.style.ChecklistItemUncheckedLight : R.style.ChecklistItemUncheckedDark);
            checklistTextView.setText(checklist.getItems().get(i).getText());
            TextViewCompat.setCompoundDrawableTintList(checklistTextView, ColorStateList.valueOf(colorPalette.getAccentColor()));
        }
        // The container is shown even when every item is checked, in which case all its rows stay
        // hidden.
        checklistContainer.setVisibility(View.VISIBLE);

        if (completedItems > 0) {
            checklistCompletedItems.setVisibility(View.VISIBLE);
            // The count fills the formatted string resource. With no checked items this branch is
            // skipped and the line is hidden.
            checklistCompletedItems.setText(itemView.getContext().getString(R.string.checklist_completed_items, completedItems));
            TextViewCompat.setTextAppearance(checklistCompletedItems, colorPalette.getThemeType() == 0 ? R.style.ChecklistNoteListCompletedItemsLight : R.style.ChecklistNoteListCompletedItemsDark);
        } else {
            checklistCompletedItems.setVisibility(View.GONE);
        }
    }

    public NoteViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void elevate() {
        // View elevation exists only from API 21, so older devices keep the card unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            itemView.setElevation(itemView.getContext().getResources().getDimension(R.dimen.note_elevation_default));
        }
    }

    @Override
    public void showSelection() {
        // Sets the selection drawable as the card's foreground, so it is drawn over the note's
        // content.
        noteContainer.setForeground(noteContainer.getContext().getResources().getDrawable(R.drawable.fg_selected_note));
    }
}
