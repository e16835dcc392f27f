/*
 * Gives TutorialActivity typed access to the tutorial's toolbar. bind casts an included root to
 * LinearLayout, and the constructor exposes that root as toolbarBackground and finds each icon and
 * label pair through RequiredViews. Any missing id throws a NullPointerException naming it.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calrofen.stickynotes.R;

/**
 * Binding of R.layout.tutorial_toolbar: the notes toolbar as TutorialActivity shows it inside the
 * notification tray. Its root is the toolbar's background (toolbarBackground); visibilityButton
 * is the column of the show/hide action.
 */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, so any change made through toolbarBackground applies to the root
     * itself.
     */
    @NonNull
    public final LinearLayout toolbarBackground;
    @NonNull
    public final ImageView logoIcon;
    @NonNull
    public final LinearLayout visibilityButton;
    @NonNull
    public final ImageView archiveIcon;
    @NonNull
    public final TextView archiveLabel;
    @NonNull
    public final ImageView trashIcon;
    @NonNull
    public final TextView trashLabel;
    @NonNull
    public final ImageView visibilityIcon;
    @NonNull
    public final TextView visibilityLabel;
    @NonNull
    public final ImageView settingsIcon;
    @NonNull
    public final TextView settingsLabel;
    @NonNull
    public final ImageView newNoteIcon;
    @NonNull
    public final TextView newNoteLabel;

    private ToolbarBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Assigned directly rather than looked up, because the lookup searches only the root's
        // descendants and would miss an id on the root itself.
        toolbarBackground = rootView;
        logoIcon = RequiredViews.find(rootView, R.id.logoIcon);
        // The only action bound as a container; archive, trash, settings and new note are bound
        // only as their icon and label.
        visibilityButton = RequiredViews.find(rootView, R.id.visibilityButton);
        archiveIcon = RequiredViews.find(rootView, R.id.archiveIcon);
        archiveLabel = RequiredViews.find(rootView, R.id.archiveLabel);
        trashIcon = RequiredViews.find(rootView, R.id.trashIcon);
        trashLabel = RequiredViews.find(rootView, R.id.trashLabel);
        visibilityIcon = RequiredViews.find(rootView, R.id.visibilityIcon);
        visibilityLabel = RequiredViews.find(rootView, R.id.visibilityLabel);
        settingsIcon = RequiredViews.find(rootView, R.id.settingsIcon);
        settingsLabel = RequiredViews.find(rootView, R.id.settingsLabel);
        newNoteIcon = RequiredViews.find(rootView, R.id.newNoteIcon);
        newNoteLabel = RequiredViews.find(rootView, R.id.newNoteLabel);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Binds an included tutorial_toolbar; the include's id replaces the root's. */
    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // The view must be the include's LinearLayout root, or the cast throws ClassCastException.
        return new ToolbarBinding((LinearLayout) rootView);
    }
}
