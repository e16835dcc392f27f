/*
 * Gives TutorialActivity typed access to the permissions step's views. inflate builds
 * tutorial_permissions, adds it to a parent if asked, and hands the FrameLayout root to the
 * constructor, which finds every panel and button through RequiredViews. All three panels are
 * bound at once, whichever one is showing, so switching panels needs no new lookups. A layout
 * missing any of the ids throws a NullPointerException naming the first one in field order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calrofen.stickynotes.R;

/**
 * Binding of R.layout.tutorial_permissions, the permissions step of TutorialActivity (the class
 * keeps the name that TutorialActivity uses; app.binding.ScrollButtonsBinding binds another
 * layout). One of permissionsPanel, batteryPanel and donePanel shows at a time.
 */
public final class ScrollButtonsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout permissionsPanel;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView overlayStatus;
    @NonNull
    public final Button overlayButton;
    @NonNull
    public final TextView notificationStatus;
    @NonNull
    public final Button notificationButton;
    /**
     * Shares its id name with ConstraintLayoutBinding.continueButton; each binding searches only
     * below its own root, so the two fields refer to different views as long as the roots are
     * separate.
     */
    @NonNull
    public final Button continueButton;
    @NonNull
    public final LinearLayout batteryPanel;
    @NonNull
    public final Button batteryButton;
    @NonNull
    public final LinearLayout donePanel;
    @NonNull
    public final Button finishButton;
    @NonNull
    public final Button batteryNextButton;

    /**
     * Lookups run in field order and stop at the first missing id, so a layout change that drops a
     * view fails here at inflation rather than later, when the view is first used.
     */
    private ScrollButtonsBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        permissionsPanel = RequiredViews.find(rootView, R.id.permissionsPanel);
        logoImage = RequiredViews.find(rootView, R.id.logoImage);
        overlayStatus = RequiredViews.find(rootView, R.id.overlayStatus);
        overlayButton = RequiredViews.find(rootView, R.id.overlayButton);
        notificationStatus = RequiredViews.find(rootView, R.id.notificationStatus);
        notificationButton = RequiredViews.find(rootView, R.id.notificationButton);
        continueButton = RequiredViews.find(rootView, R.id.continueButton);
        batteryPanel = RequiredViews.find(rootView, R.id.batteryPanel);
        batteryButton = RequiredViews.find(rootView, R.id.batteryButton);
        donePanel = RequiredViews.find(rootView, R.id.donePanel);
        finishButton = RequiredViews.find(rootView, R.id.finishButton);
        batteryNextButton = RequiredViews.find(rootView, R.id.batteryNextButton);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for its layout params; attached here, so the layout's own
        // root is returned (a true attachToParent needs a parent).
        View root = inflater.inflate(R.layout.tutorial_permissions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ScrollButtonsBinding((FrameLayout) root);
    }
}
