/*
 * Gives TutorialActivity typed access to every view of one tutorial note. bind casts the included
 * root to LinearLayout, and the constructor looks up each child id through RequiredViews. Each
 * include therefore gets its own binding, whose fields point only at views under that include's
 * root. Any id absent from the included layout makes the constructor throw a NullPointerException
 * naming it.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calrofen.stickynotes.R;

/**
 * Binding of R.layout.tutorial_note: a note drawn like a floating note, which TutorialActivity
 * drags, docks and archives (the main note and the two sample notes are three includes of it).
 * Hiding topBar, textContainer and bottomBar shrinks the note to its header, as a docked note.
 */
public final class NoteEditorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout headerBar;
    @NonNull
    public final ImageView handleIcon;
    @NonNull
    public final FrameLayout headerContent;
    @NonNull
    public final View pulseRing;
    @NonNull
    public final ImageView noteIcon;
    @NonNull
    public final LinearLayout topBar;
    @NonNull
    public final TextView noteTitle;
    @NonNull
    public final ImageView pinButton;
    @NonNull
    public final ImageView colorButton;
    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final ImageView lockButton;
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final TextView reminderBar;
    @NonNull
    public final FrameLayout textContainer;
    @NonNull
    public final TextView noteText;
    /**
     * checklist and attachmentList are bound as bare LinearLayouts; their rows are not bound here,
     * so the caller adds or finds them itself.
     */
    @NonNull
    public final LinearLayout checklist;
    @NonNull
    public final LinearLayout attachmentList;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final ImageView resizeHandle;
    @NonNull
    public final ImageView resizeCorner;

    /**
     * Looks up children only: the root itself is held as rootView, because the lookup searches
     * below the root and would not find an id set on it.
     */
    private NoteEditorBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Each id is searched in the whole subtree under the root, so a view nested inside
        // headerBar or textContainer is found directly; if an id occurs twice, the first match in
        // child order wins.
        headerBar = RequiredViews.find(rootView, R.id.headerBar);
        handleIcon = RequiredViews.find(rootView, R.id.handleIcon);
        headerContent = RequiredViews.find(rootView, R.id.headerContent);
        pulseRing = RequiredViews.find(rootView, R.id.pulseRing);
        noteIcon = RequiredViews.find(rootView, R.id.noteIcon);
        topBar = RequiredViews.find(rootView, R.id.topBar);
        noteTitle = RequiredViews.find(rootView, R.id.noteTitle);
        pinButton = RequiredViews.find(rootView, R.id.pinButton);
        colorButton = RequiredViews.find(rootView, R.id.colorButton);
        shareButton = RequiredViews.find(rootView, R.id.shareButton);
        lockButton = RequiredViews.find(rootView, R.id.lockButton);
        menuIcon = RequiredViews.find(rootView, R.id.menuIcon);
        reminderBar = RequiredViews.find(rootView, R.id.reminderBar);
        textContainer = RequiredViews.find(rootView, R.id.textContainer);
        noteText = RequiredViews.find(rootView, R.id.noteText);
        checklist = RequiredViews.find(rootView, R.id.checklist);
        attachmentList = RequiredViews.find(rootView, R.id.attachmentList);
        bottomBar = RequiredViews.find(rootView, R.id.bottomBar);
        resizeHandle = RequiredViews.find(rootView, R.id.resizeHandle);
        resizeCorner = RequiredViews.find(rootView, R.id.resizeCorner);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Binds an included tutorial_note; the include's id replaces the root's. */
    @NonNull
    public static NoteEditorBinding bind(@NonNull View rootView) {
        // The passed view must be the include's LinearLayout root; any other type throws
        // ClassCastException before a single lookup runs.
        return new NoteEditorBinding((LinearLayout) rootView);
    }
}
