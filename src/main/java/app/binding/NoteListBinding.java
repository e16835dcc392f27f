/*
 * Wraps the note list screen's sixteen views so the screen can switch between its states without
 * repeated lookups. bind looks up the ids in a fixed order, stops at the first one absent, and
 * hands the found views to the constructor as one array. The constructor casts the array by index,
 * so the position of each id in bind must match the index read for its field. inflate creates the
 * screen detached and only adds it to a container when asked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.presentation.notelist.promobanner.PromoBannerView;

/**
 * Binding for R.layout.note_list, the note list screen: prompt banner, limit card, list, empty
 * state and the overlay-permission notice. All views are required.
 */
public final class NoteListBinding implements ViewBinding {
    private final LinearLayout root;

    public final PromoBannerView promptView;

    public final CardView limitCard;

    public final TextView limitTitle;

    public final TextView limitSubtitle;

    public final ProgressBar limitProgress;

    public final TextView limitCountText;

    public final TextView limitMaxText;

    public final Button limitWatchButton;

    public final Button limitUpgradeButton;

    public final RecyclerView notesRecyclerView;

    public final LinearLayout emptyView;

    public final ImageView emptyIcon;

    public final TextView emptyTitle;

    public final TextView emptySubtitle;

    public final LinearLayout noPermissionLayout;

    public final Button permissionButton;

    /**
     * views comes from bind, in the order of its ids array. An id moved or inserted there must
     * move the matching index here, or a cast fails or a field gets the wrong view.
     */
    private NoteListBinding(LinearLayout root, View[] views) {
        this.root = root;
        // Index 0 is prompt_view, which must be a PromoBannerView.
        this.promptView = (PromoBannerView) views[0];
        this.limitCard = (CardView) views[1];
        this.limitTitle = (TextView) views[2];
        this.limitSubtitle = (TextView) views[3];
        this.limitProgress = (ProgressBar) views[4];
        this.limitCountText = (TextView) views[5];
        this.limitMaxText = (TextView) views[6];
        this.limitWatchButton = (Button) views[7];
        this.limitUpgradeButton = (Button) views[8];
        // Index 9 is notes_recycler_view; the indices run on through empty_view at 10 to
        // permission_button at 15.
        this.notesRecyclerView = (RecyclerView) views[9];
        this.emptyView = (LinearLayout) views[10];
        this.emptyIcon = (ImageView) views[11];
        this.emptyTitle = (TextView) views[12];
        this.emptySubtitle = (TextView) views[13];
        this.noPermissionLayout = (LinearLayout) views[14];
        this.permissionButton = (Button) views[15];
    }

    /**
     * Throws NullPointerException naming the first missing view.
     */
    public static NoteListBinding bind(View rootView) {
        // Sixteen ids; their positions are the indices the constructor reads.
        int[] ids = {R.id.prompt_view, R.id.limit_card, R.id.limit_title, R.id.limit_subtitle,
                R.id.limit_progress, R.id.limit_count_text, R.id.limit_max_text,
                R.id.limit_watch_button, R.id.limit_upgrade_button, R.id.notes_recycler_view,
                R.id.empty_view, R.id.empty_icon, R.id.empty_title, R.id.empty_subtitle,
                R.id.no_permission_layout, R.id.permission_button};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // A missing view stops the loop, so ids after it are not checked.
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new NoteListBinding((LinearLayout) rootView, views);
    }

    public static NoteListBinding inflate(LayoutInflater inflater) {
        // With no container the root is inflated without the container's layout parameters.
        return inflate(inflater, null, false);
    }

    public static NoteListBinding inflate(LayoutInflater inflater, ViewGroup container,
            boolean attachToContainer) {
        // Always inflated with attach false so the container only supplies layout parameters.
        // Attaching is done through addView when asked, which needs a non-null container.
        View root = inflater.inflate(R.layout.note_list, container, false);
        if (attachToContainer) {
            container.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
