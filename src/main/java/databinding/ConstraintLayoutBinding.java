/*
 * Binds the tutorial screen's views once, at inflation, to public final fields, so
 * TutorialActivity reaches each one without a lookup of its own. inflate builds the layout and
 * hands its root to the private constructor. The constructor looks up every view through
 * RequiredViews and turns the toolbar include and the three note includes into bindings of their
 * own. A layout lacking any listed id makes the constructor throw, so no binding ever exists with
 * a view missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calrofen.stickynotes.R;

/**
 * Binding of R.layout.tutorial_activity, TutorialActivity's screen (the class keeps the name that
 * TutorialActivity uses; app.binding.ConstraintLayoutBinding binds another layout). The notes,
 * the pointer, the archive target, the edge glow and the tray preview sit in playground.
 */
public final class ConstraintLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button skipButton;
    @NonNull
    public final LinearLayout stepHeader;
    @NonNull
    public final TextView stepCounter;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final FrameLayout playground;
    @NonNull
    public final FrameLayout trayPreview;
    @NonNull
    public final LinearLayout tray;
    /**
     * A binding rather than a view: the toolbar include's own views are reached through its
     * fields, and the include itself through toolbar.getRoot().
     */
    @NonNull
    public final ToolbarBinding toolbar;
    @NonNull
    public final ImageView trayHandle;
    @NonNull
    public final View edgeGlow;
    @NonNull
    public final ImageView archiveTarget;
    /**
     * The three note fields are separate bindings of the same tutorial_note layout, told apart
     * only by their include ids; each wraps its own set of note views.
     */
    @NonNull
    public final NoteEditorBinding sampleNoteOne;
    @NonNull
    public final NoteEditorBinding sampleNoteTwo;
    @NonNull
    public final NoteEditorBinding mainNote;
    @NonNull
    public final ImageView pointer;
    @NonNull
    public final LinearLayout welcomeContainer;
    @NonNull
    public final Button startButton;
    @NonNull
    public final ProgressBar loadingIndicator;
    @NonNull
    public final LinearLayout bottomPanel;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final Button continueButton;
    @NonNull
    public final FrameLayout permissionsContainer;

    /**
     * Looks views up in field order; the first id missing from the layout throws a
     * NullPointerException naming it, and the binding is never built.
     */
    private ConstraintLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        skipButton = RequiredViews.find(rootView, R.id.skipButton);
        stepHeader = RequiredViews.find(rootView, R.id.stepHeader);
        stepCounter = RequiredViews.find(rootView, R.id.stepCounter);
        titleText = RequiredViews.find(rootView, R.id.titleText);
        subtitleText = RequiredViews.find(rootView, R.id.subtitleText);
        playground = RequiredViews.find(rootView, R.id.playground);
        trayPreview = RequiredViews.find(rootView, R.id.trayPreview);
        tray = RequiredViews.find(rootView, R.id.tray);
        // Each include is found by its include id, then its root goes to bind, which searches
        // again below that root for the included layout's own ids.
        toolbar = ToolbarBinding.bind(RequiredViews.find(rootView, R.id.toolbar));
        trayHandle = RequiredViews.find(rootView, R.id.trayHandle);
        edgeGlow = RequiredViews.find(rootView, R.id.edgeGlow);
        archiveTarget = RequiredViews.find(rootView, R.id.archiveTarget);
        sampleNoteOne = NoteEditorBinding.bind(RequiredViews.find(rootView, R.id.sampleNoteOne));
        sampleNoteTwo = NoteEditorBinding.bind(RequiredViews.find(rootView, R.id.sampleNoteTwo));
        mainNote = NoteEditorBinding.bind(RequiredViews.find(rootView, R.id.mainNote));
        pointer = RequiredViews.find(rootView, R.id.pointer);
        welcomeContainer = RequiredViews.find(rootView, R.id.welcomeContainer);
        startButton = RequiredViews.find(rootView, R.id.startButton);
        loadingIndicator = RequiredViews.find(rootView, R.id.loadingIndicator);
        bottomPanel = RequiredViews.find(rootView, R.id.bottomPanel);
        hintText = RequiredViews.find(rootView, R.id.hintText);
        continueButton = RequiredViews.find(rootView, R.id.continueButton);
        permissionsContainer = RequiredViews.find(rootView, R.id.permissionsContainer);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated with no parent, so the inflater makes no layout params from the root's layout
     * attributes; the caller attaches the returned root. The cast assumes the layout's root is a
     * ConstraintLayout.
     */
    @NonNull
    public static ConstraintLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return new ConstraintLayoutBinding(
                (ConstraintLayout) inflater.inflate(R.layout.tutorial_activity, null, false));
    }
}
