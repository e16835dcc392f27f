/*
 * Holds the item_note card's views as fields so holders can fill a card without repeated lookups.
 * bind looks up nine ids in a fixed order, stops at the first one absent, and then casts each
 * found view by its index. The order of the ids array must therefore match the constructor's
 * argument order and casts. inflate always creates the view detached and only adds it to a
 * container when asked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

/**
 * Binding for R.layout.item_note, one card of the note list. All views are required.
 */
public final class ItemNoteBinding implements ViewBinding {
    private final FrameLayout root;

    public final LinearLayout noteContainer;

    public final ImageView noteIcon;

    public final TextView noteText;

    public final LinearLayout checklistItems;

    public final TextView checkedItemsCount;

    public final LinearLayout dateContainer;

    public final ImageView noteIconSmall;

    public final TextView reminderDate;

    public final TextView scheduleDate;

    private ItemNoteBinding(FrameLayout root, LinearLayout noteContainer, ImageView noteIcon,
            TextView noteText, LinearLayout checklistItems, TextView checkedItemsCount,
            LinearLayout dateContainer, ImageView noteIconSmall, TextView reminderDate,
            TextView scheduleDate) {
        this.root = root;
        this.noteContainer = noteContainer;
        this.noteIcon = noteIcon;
        this.noteText = noteText;
        this.checklistItems = checklistItems;
        this.checkedItemsCount = checkedItemsCount;
        this.dateContainer = dateContainer;
        this.noteIconSmall = noteIconSmall;
        this.reminderDate = reminderDate;
        this.scheduleDate = scheduleDate;
    }

    /**
     * Throws NullPointerException naming the first missing view.
     */
    public static ItemNoteBinding bind(View rootView) {
        // This order is the order of the casts below: views[0] is note_container and views[8] is
        // schedule_date. Inserting an id means shifting every later index and constructor
        // argument.
        int[] ids = {R.id.note_container, R.id.note_icon, R.id.note_text, R.id.checklist_items,
                R.id.checked_items_count, R.id.date_container, R.id.note_icon_small,
                R.id.reminder_date, R.id.schedule_date};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The root must be a FrameLayout and each view must match its cast type; a different type
        // throws ClassCastException here.
        return new ItemNoteBinding((FrameLayout) rootView, (LinearLayout) views[0],
                (ImageView) views[1], (TextView) views[2], (LinearLayout) views[3],
                (TextView) views[4], (LinearLayout) views[5], (ImageView) views[6],
                (TextView) views[7], (TextView) views[8]);
    }

    public static ItemNoteBinding inflate(LayoutInflater inflater) {
        // With no container the root is inflated without layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    public static ItemNoteBinding inflate(LayoutInflater inflater, ViewGroup container,
            boolean attachToContainer) {
        // Always inflated with attach false, so the container still supplies layout parameters.
        // Attaching is done only by addView when asked, which needs a non-null container.
        View root = inflater.inflate(R.layout.item_note, container, false);
        if (attachToContainer) {
            container.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
