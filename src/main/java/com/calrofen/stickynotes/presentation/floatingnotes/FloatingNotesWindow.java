/*
 * Shows the user's notes as separate floating windows over other apps and keeps two parallel lists
 * in step with FloatingNoteRepository: notesList holds the note models and noteViews holds one
 * view per shown note, front first. loadNotes2 fills notesList, showNotes2 builds views from it,
 * and repository change callbacks run reloadNotes2, which matches views to database notes by id.
 * Drag callbacks from each note view drive a trash drop zone and a live stacking preview of sticky
 * notes along a screen edge, computed by NoteLayoutEngine. On release the note is either archived
 * or scheduled, or its position is clamped and saved. While a configuration change settles,
 * showNotes2, hideNotes2, reloadNotes2 and stickNotes2 repost themselves every 250 ms until
 * relayoutAfterConfigChange clears configChanging.
 */
package com.calrofen.stickynotes.presentation.floatingnotes;

import static app.analytics2.ErrorReporter.logger;

import app.ads.AdVisibilityPolicy;
import app.ads.DefaultAdVisibilityPolicy;

import analytics.SettingsTypes.FeatureLimit;
import analytics.SettingsTypes.NoteEntryPoint;

import app.analytics.events.FloatingMenuOpenEvent;

import app.floating.ui.AutoHideTimer;
import app.floating.ui.FloatingWindowView;

import app.notes.actions.NoteBackgroundChangedEvent;
import app.notes.actions.NoteIconChangedEvent;

import app.notes.actions.NoteArchiveAction;
import app.notes.actions.NoteCreateAction;
import app.notes.actions.NoteDeleteAction;
import app.notes.actions.NoteUnarchiveAction;

import app.notes.background.NoteBackgroundMapper;

import app.background.BackgroundCategory;

import events.EventBus;

import app.analytics2.ErrorReporter;

import scheduler.Schedule;

import app.reminders.ReminderDateFormatter;

import pelnenix.NoteIcon;
import pelnenix.NoteIconPack;
import pelnenix.NoteIconProvider;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import settings.AppSettings;
import settings.DeviceStorage;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.config.remote.RemoteConfig;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider;
import com.calrofen.stickynotes.data.model.NoteDiff;
import com.calrofen.stickynotes.presentation.auth.BiometricAuthActivity;
import com.calrofen.stickynotes.presentation.floatingnotes.view.DragTouchListener;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2;
import com.calrofen.stickynotes.presentation.floatingnotes.view.NoteAnimations;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;
import com.calrofen.stickynotes.widget.appwidget.WidgetCoroutineScope;
import com.calrofen.stickynotes.widget.picker.ColorPickerView;
import com.calrofen.stickynotes.widget.picker.IconPickerView;

import app.binding.PlaceholderBinding;

import app.device.BiometricAuth;

import app.errors.NoteCountException;
import app.errors.NoteViewStateException;

import app.floating.widgets.FloatingArchiveView;
import app.floating.widgets.FloatingHeaderView;
import app.floating.widgets.FloatingSlideView;

import java.time.ZonedDateTime;
import java.time.chrono.ChronoZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.floating.ui.PickerSheet;

import com.calrofen.stickynotes.presentation.auth.AuthReceiver;

import app.floating.FloatingWindow;

import kotlin.Unit;

import app.navigation.MainScreenAction;
import app.navigation.MenuEntryAction;
import app.navigation.ScheduleNoteAction;
import app.navigation.ScheduledNotesAction;

import app.floating.FloatingView;

import app.dialogs.FloatingDialogBuilder;
import app.dialogs.FloatingPurchaseActions;
import app.dialogs.FloatingUpgradePrompt;

import app.floating.ui.AutoStackTimer;
import app.floating.ui.FloatingMenu;

import app.integrity2.UserProHandler;

import app.checklist.ChecklistView;

import app.floating.ui.NoteLayoutEngine;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Acts as the single listener for the note views, the editor, the floating menu, both timers and
 * the repository, so every user action and data change comes back to the lists and views held
 * here. Apart from the constructor, the members assume onCreate has already built the settings and
 * views.
 */
public class FloatingNotesWindow extends FloatingWindow implements FloatingNoteView2.OnNoteChangeListener, FloatingMenu.Listener, AutoStackTimer.Listener, AutoHideTimer.TimeoutListener, FloatingNoteView.NoteSaver, FloatingNoteRepository.ChangeListener, UserProHandler {

    /**
     * Receives this window as its change callback in the constructor, so every repository change
     * ends in onChanged and then reloadNotes2.
     */
    private final FloatingNoteRepository repository;
    /**
     * Auto-hide timer for the message card: onNoteDragReleased starts it after an archive or
     * schedule drop, hideMenu cancels it, and its timeout hides the card.
     */
    private AutoHideTimer noteDragHandler;
    /**
     * Timer for the slide view: it is started after every drop if it is not already running, and
     * its timeout closes the slide through hideMenuAndStop.
     */
    private AutoStackTimer menuHandler;
    /**
     * Front-first note models. showNotes2 builds views from this list, and getSnapPosition,
     * bringNoteToFront and reloadNotes2 reorder or replace it.
     */
    private List<Note> notesList;
    /**
     * Front-first note views. Index 0 is the note most recently raised or added, and views are
     * removed from here before they are removed from the window manager.
     */
    private List<FloatingNoteView2> noteViews;
    /**
     * Drop-zone header with the area_text label. showDropZone adds it to the window manager, and
     * the end of hideOverlays removes it again.
     */
    private FloatingHeaderView menuLayer;
    /**
     * Full-screen dimming overlay behind the drop zone. It stays added to the window manager and
     * is only switched between VISIBLE and GONE.
     */
    private FloatingView noteViewsLayer;
    private FloatingArchiveView trashView;
    private AppSettings settings;
    private PickerSheet iconSheet;
    private PickerSheet colorSheet;
    private NoteBackgroundMapper backgroundMapper;
    private FloatingWindowView messageCard;
    private FloatingMenu floatingMenuView;
    private FloatingSlideView slideView;
    private ReminderDateFormatter reminderFormatter;
    private ChecklistView checklistView;
    private FloatingNoteView noteEditor;

    /** Target Y positions of the notes in the current stacking preview. */
    private Map<FloatingNoteView2, Integer> noteYPositions = new HashMap<>();
    /**
     * Holds at most one running Y animator per note view, because animateNoteY cancels and
     * replaces the previous one. hideNotes2 cancels them all.
     */
    private final Map<FloatingNoteView2, ValueAnimator> positionAnimators = new HashMap<>();
    /**
     * Read from isDragToArchiveEnabled in loadPreferences. When false, dragging never shows the
     * trash view, so a drop can never archive the note.
     */
    private boolean stackingEnabled = true;
    private boolean vibrateEnabled = true;
    private boolean autoStackEnabled = true;
    /**
     * The note view most recently added to the window manager by addViewIfDetached.
     * removeViewSafely sets it back to null when that view is removed.
     */
    private FloatingNoteView2 activeNoteView;
    private AdVisibilityPolicy adPolicy;
    /**
     * Shared scale animators: only one note at a time can scale in, and only one can scale out.
     * Each new run cancels the current one and replaces its listeners.
     */
    ValueAnimator scaleOutAnimator = ValueAnimator.ofFloat(1f, 0f);
    ValueAnimator scaleInAnimator = ValueAnimator.ofFloat(0.2f, 1f);

    // Configuration change handling
    private boolean configChanging = false;
    // Operations deferred while a configuration change is being handled
    private boolean showPending = false;
    /**
     * One flag per deferred operation, so repeated calls during a configuration change queue only
     * a single 250 ms retry each.
     */
    private boolean stickPending = false;
    private boolean hidePending = false;
    private boolean reloadPending = false;


    /**
     * Only creates the empty lists and the two timers and registers the callback. Settings, views
     * and the ad policy are created in onCreate, which must run before any other method.
     */
    public FloatingNotesWindow(FloatingNoteRepository repository) {
        super();
        this.repository = repository;
        noteViews = new ArrayList<>();
        notesList = new ArrayList<>();
        menuHandler = new AutoStackTimer(this);
        noteDragHandler = new AutoHideTimer(this);
        repository.setCallback(FloatingNotesWindow.this);
        logger.info("FloatingNotesWindow", "create floating window");
    }

    /**
     * Picks the floating theme, creates settings and preferences, then builds the overlay views.
     * Most views are added to the window manager right away. menuLayer is added later by
     * showDropZone and floatingMenuView by showFloatingMenu.
     */
    @Override
    protected void onCreate(Context context) {
        logger.info("FloatingNotesWindow", "init floating window");
        settings = new AppSettings(context, new DeviceStorage());
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.AppTheme_Floating);
        // For the three theme values listed, the light floating theme is used with an extra uiMode
        // bit set through an override configuration. Any other value keeps AppTheme_Floating.
        if (settings.getTheme().equals("2") || settings.getTheme().equals("3") || settings.getTheme().equals("1")) {
            themedContext = new ContextThemeWrapper(context, R.style.AppTheme_Floating_Light);
            Configuration configuration = new Configuration();
            configuration.uiMode |= 0x10;
            themedContext.applyOverrideConfiguration(configuration);
        }
        // settings must exist before loadPreferences runs, and the themed context, not the raw
        // context, is passed on to the base window.
        super.onCreate(themedContext);
        loadPreferences();
        backgroundMapper = new NoteBackgroundMapper(themedContext, settings, true);
        menuLayer = new FloatingHeaderView(this);
        noteViewsLayer = new FloatingView(this);
        PlaceholderBinding.inflate(LayoutInflater.from(themedContext), noteViewsLayer);
        noteViewsLayer.setSize(-1, -1);
        // Starts hidden. showDropZone makes it visible, and both the end of hideOverlays and a tap
        // on it hide it again.
        noteViewsLayer.setVisibility(View.GONE);
        noteViewsLayer.setOnClickListener(view -> onOverlayClicked(view));
        addViewIfDetached(noteViewsLayer);
        // The trash view is added at creation so the system UI listener below is attached.
        // onNoteDragging removes it and adds it again when a drag starts.
        addViewIfDetached(trashView = new FloatingArchiveView(this));
        trashView.setOnClickListener(view -> hideTrashView(view));
        addViewIfDetached(iconSheet = new PickerSheet(this, new IconPickerView(getContext())));
        addViewIfDetached(colorSheet = new PickerSheet(this, new ColorPickerView(getContext())));
        addViewIfDetached(messageCard = new FloatingWindowView(this));
        messageCard.setOnClickListener(view -> hideMessageCard(view));
        (floatingMenuView = new FloatingMenu(this)).setOnMenuListener(this);
        floatingMenuView.setOnClickListener(view -> onFloatingMenuClick(view));
        addViewIfDetached(slideView = new FloatingSlideView(this));
        slideView.setOnClickListener(view -> onSlideClick(view));
        reminderFormatter = new ReminderDateFormatter(themedContext);
        checklistView = new ChecklistView(themedContext, this, this);
        adPolicy = new DefaultAdVisibilityPolicy(settings, new RemoteConfig());
        (noteEditor = new FloatingNoteView(this, settings, reminderFormatter, checklistView, this, this))
                .setVisibility(View.GONE);
        addViewIfDetached(noteEditor);
        // When system bar visibility changes, every sticky note snaps back to the edge it was on
        // and keeps its Y. A posX of 0 or less counts as left and anything greater as right, the
        // same rule computeNoteLayout uses.
        trashView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                FloatingNotesWindow.this.onSystemUiVisibilityChanged(visibility);
                for (FloatingNoteView2 noteView : getNoteViews(FloatingNotesWindow.this)) {
                    if (noteView.isSticky()) {
                        if (noteView.getNote().getPosX() <= 0) {
                            noteView.snapToLeftKeepY();
                            continue;
                        }
                        noteView.snapToRightKeepY();
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The old size is read before the base class handles the change, because rescaleNotes
        // needs the ratio between the old and new screen dimensions.
        int oldScreenWidth = getScreenWidth();
        int oldScreenHeight = getScreenHeight();
        logger.info("FloatingNotesWindow", "onConfigurationChanged called");
        super.onConfigurationChanged(configuration);
        // Raising configChanging makes the four public note operations defer themselves. The
        // relayout posted here clears it after 200 ms, so their next 250 ms retry goes through.
        configChanging = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> relayoutAfterConfigChange(oldScreenWidth, oldScreenHeight), 200);
    }

    /** Clamps a note's posY so it stays within the visible area between the system insets. */
    private void clampNotePosition(FloatingNoteView2 noteView) {
        Integer[] systemInsets = getSystemInsets(noteView);
        if (systemInsets == null) return;

        int statusBarHeight = systemInsets[0];
        int navBarHeight = systemInsets[1];
        int minVisibleMargin = Math.round(48 * getContext().getResources().getDisplayMetrics().density);

        Note note = noteView.getNote();
        int y = note.getPosY();

        // Clamp top: note must keep at least minVisibleMargin visible
        int minY = statusBarHeight + minVisibleMargin - noteView.getHeight();
        // Clamp bottom: keep minVisibleMargin of note above nav bar
        int maxY = getScreenHeight() - navBarHeight - minVisibleMargin;
        // For a very tall note, minY can exceed maxY. The range then collapses to minY, so the
        // top-margin rule wins.
        if (maxY < minY) maxY = minY;

        int clampedY = Math.max(minY, Math.min(y, maxY));
        if (clampedY != y) {
            noteView.saveNotePosition(note.getPosX(), clampedY);
        }
    }

    /** Returns the note header height from the inflated layout. */
    private int getNoteHeaderHeight(FloatingNoteView2 noteView) {
        return noteView.findViewById(R.id.note).getHeight();
    }

    /** Returns the top and bottom system insets in pixels, or null if insets are unavailable. */
    private Integer[] getSystemInsets(View view) {
        WindowInsets rootInsets = view.getRootWindowInsets();
        if (rootInsets == null) return null;

        WindowInsetsCompat compat = WindowInsetsCompat.toWindowInsetsCompat(rootInsets);
        Insets insets = compat.getInsets(
                WindowInsetsCompat.Type.statusBars() |
                        WindowInsetsCompat.Type.navigationBars() |
                        WindowInsetsCompat.Type.displayCutout()
        );

        return new Integer[]{insets.top, insets.bottom};
    }

    /**
     * Computes the top offset of the first stacked note.
     *
     * @param headerHeight the note header height used for stacking
     * @return the edge offset in pixels (0 if the edge offset is disabled in the settings)
     */
    private int computeEdgeOffset(int headerHeight) {
        if (!settings.isEdgeOffsetEnabled()) {
            return 0;
        }
        int snapEdgeWidth = windowContext.getResources().getDimensionPixelSize(R.dimen.edge_snap_width);
        return (int) ((settings.isDoubleEdgeOffset() ? 2 : 1) * snapEdgeWidth + headerHeight * 0.2);
    }

    /**
     * Raises a note in four places at once: the window manager (through detachNoteView),
     * noteViews, notesList and the repository order. The notes it leaves in place are untracked
     * ones, the top view when it is also the active view, and sticky, animating, editing or
     * detached notes. It also does nothing while the trash view is expanded.
     */
    private void bringNoteToFront(FloatingNoteView2 n) {
        final int noteIndex = noteViews.indexOf(n);
        if (noteIndex == -1) {
            return;
        }
        // Skip if note is already at front
        if (noteIndex == 0 && n == activeNoteView) {
            return;
        }
        if (n.isSticky() || n.isAnimating() || n.isEditing() || trashView.isExpanded()) {
            return;
        }
        if (!n.isAttachedToWindow()) {
            return;
        }
        // The window is re-added before the lists change. detachNoteView re-adds the view, and
        // addViewIfDetached then makes it activeNoteView.
        detachNoteView(n);
        noteViews.remove(noteIndex);
        noteViews.add(0, n);
        Note note = n.getNote();
        // notesList is searched by the note object. If that model is not in the list, for example
        // after reloadNotes2 replaced it, only the views and the repository are reordered.
        if (notesList.remove(note)) {
            notesList.add(0, note);
        }
        repository.moveToFront(note);
    }

    /**
     * Called when a drop arrives from a view that is no longer in noteViews. It logs the view's id
     * and attachment state as info and also reports them as a NoteViewStateException.
     */
    private void logZombieView(String context, FloatingNoteView2 n) {
        String message = String.format(
            "Zombie view detected | context: %s | noteId: %d | noteViews.size: %d | isAttached: %b | hasParent: %b",
            context,
            n.getNote().getId(),
            noteViews.size(),
            n.isAttachedToWindow(),
            n.getParent() != null
        );
        ErrorReporter.Logger reporter = ErrorReporter.logger;
        reporter.info("FloatingNotesWindow", message);
        reporter.error(new NoteViewStateException(
            context,
            noteViews.size(),
            n.getNote().getId(),
            n.isAttachedToWindow(),
            n.getParent() != null
        ));
    }

    /**
     * Puts a new note at index 0 of both lists and builds its view from the current settings:
     * side, width for the note size, stick alpha and font size. Adding the view to the window
     * makes it activeNoteView. Unlike restoreNote, it does not animate the view in.
     */
    private void addNoteView(Note n) {
        notesList.add(0, n);

        FloatingNoteView2 noteView = new FloatingNoteView2(FloatingNotesWindow.this, settings.isStickToRight(),
                getNoteWidthForSize(settings.getNoteSize()), reminderFormatter, checklistView, this);
        noteViews.add(0, noteView);

        noteView.rebindNote(n, settings.getStickAlpha());
        noteView.setOnNoteChangeListener(FloatingNotesWindow.this);
        noteView.setFontSize(settings.getFontSize());
        addViewIfDetached(noteView);
    }

    /**
     * Size 1 maps to the small width and size 2 to the big width. Any other value, such as 0 or 5,
     * falls back to the medium width.
     */
    private int getNoteWidthForSize(int size) {
        int resId;
        switch (size) {
            case 1:
                resId = R.dimen.note_width_small;
                break;
            case 2:
                resId = R.dimen.note_width_big;
                break;
            default:
                resId = R.dimen.note_width_medium;
                break;
        }
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * Fades the dimming overlay and the header out over 150 ms. When the fade ends, the overlay is
     * set to GONE but stays in the window manager, while the header is set to GONE and removed
     * from it.
     */
    private void hideOverlays() {
        // cancel any ongoing animations first
        noteViewsLayer.clearAnimation();
        menuLayer.clearAnimation();
        noteViewsLayer.animate()
            .alpha(0f)
            .setDuration(150)
            .setInterpolator(new DecelerateInterpolator())
            .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) { }
                @Override
                public void onAnimationEnd(Animator animator) {
                    getNoteOverlay(FloatingNotesWindow.this).setVisibility(View.GONE);
                }
                @Override
                public void onAnimationCancel(Animator animator) { }
                @Override
                public void onAnimationRepeat(Animator animator) { }
            }).start();
        menuLayer.animate()
            .alpha(0f)
            .setDuration(150)
            .setInterpolator(new DecelerateInterpolator())
            .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) { }
                @Override
                public void onAnimationEnd(Animator animator) {
                    getHeader(FloatingNotesWindow.this).setVisibility(View.GONE);
                    FloatingNotesWindow.dismissOverlayView(FloatingNotesWindow.this, getHeader(FloatingNotesWindow.this));
                }
                @Override
                public void onAnimationCancel(Animator animator) { }
                @Override
                public void onAnimationRepeat(Animator animator) { }
            }).start();
    }

    @Override
    public void onNotesAlphaChanged(int alpha) {
        for(FloatingNoteView2 n : noteViews)
            n.setAlpha(alpha);
    }

    @Override
    public void onNoteActionRequested(Note emptyNote) {
        if(hasProUser()) {
            long id = repository.createNote(emptyNote);
            addNoteView(repository.getNote(id));
            EventBus.INSTANCE.post(new NoteCreateAction());
            WidgetCoroutineScope.Companion.updateWidgets(getContext());
        } else {
            Intent scheduleIntent = ScheduleNoteAction.FACTORY.createIntent(getContext(), emptyNote.getId(), false, NoteEntryPoint.floating);
            startLimitedActivity(scheduleIntent);
        }
    }

    @Override
    public void onNoteFocusLost() {
        this.iconSheet.hide();
        this.colorSheet.hide();
    }

    @Override
    public void save(Note emptyNote) {
        long id = repository.insertNote(emptyNote);
        addNoteView(repository.getNote(id));
        this.iconSheet.hide();
        this.colorSheet.hide();
        WidgetCoroutineScope.Companion.updateWidgets(getContext());
    }

    @Override
    public void onNoteChanged(Note n, boolean unpin) {
        n.setSyncedToRemote(false);
        repository.saveNote(n, unpin);
        if (unpin) {
            WidgetCoroutineScope.Companion.updateWidgets(getContext());
        }
    }

    @Override
    public void onNoteSelected(FloatingNoteView2 noteView) {
        if (!settings.isPro()) {
            new FloatingUpgradePrompt(this, FeatureLimit.note_lock).show();
            return;
        }

        if (!noteView.getNote().isLocked()) {
            if (!BiometricAuth.canAuthenticate(getContext())) {
                showPopup();
            } else {
                lockNote(noteView);
            }
        } else {
            Intent authIntent = createBiometricIntent(noteView);
            windowContext.startActivity(authIntent);
        }
    }

    /**
     * Access here comes from the ad policy, while other checks use settings.isPro. onNoteDuplicate
     * checks both in turn.
     */
    private boolean hasProUser() {
        return adPolicy.isUnlimited();
    }

    /**
     * Builds a full-screen window around the warning layout. A tap outside the box or on No
     * removes the window. Yes opens the system security settings first and then removes it.
     */
    private void showPopup() {
        View v = LayoutInflater.from(windowContext).inflate(R.layout.alert_warning_popup, null);

        Button noButton = v.findViewById(R.id.btn_no);
        Button yesButton = v.findViewById(R.id.btn_yes);

        FloatingView popupWindow = new FloatingView(this);
        popupWindow.addView(v);
        popupWindow.setSize(-1, -1);

        // a click outside the popup dismisses it
        v.setOnClickListener(view -> dismissPopup(popupWindow, view));

        View dismissBox = v.findViewById(R.id.popup);

        // consume clicks inside the popup
        dismissBox.setOnClickListener(view -> {
        });

        noButton.setOnClickListener(view -> dismissPopupCancel(popupWindow, view));

        yesButton.setOnClickListener(view -> openSecuritySettings(popupWindow, view));

        addView(popupWindow);
    }

    /**
     * Kotlin Function0 adapter so that AuthReceiver can show the popup when biometric auth is not
     * possible.
     */
    private Unit showPopupAndReturn() {
        showPopup();
        return Unit.INSTANCE;
    }

    /**
     * Locks the note in its model, saves it with true as the second argument, and then refreshes
     * the view and the widgets. clearReminder is its exact counterpart for unlocking.
     */
    private void lockNote(FloatingNoteView2 noteView) {
        Note n = noteView.getNote();
        n.setLocked(true);
        Toast.makeText(getContext(), R.string.note_locked, Toast.LENGTH_SHORT).show();
        repository.saveNote(n, true);
        noteView.refreshNote();
        WidgetCoroutineScope.Companion.updateWidgets(getContext());
    }

    private void dismissPopup(FloatingView popupWindow, View view) {
        removeViewSafely(popupWindow);
    }
    private void dismissPopupCancel(FloatingView popupWindow, View view) {
        removeViewSafely(popupWindow);
    }
    private void openSecuritySettings(FloatingView popupWindow, View view) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        windowContext.startActivity(intent);
        removeViewSafely(popupWindow);
    }

    /**
     * Callback for BiometricAuthActivity. A true result unlocks the note through clearReminder,
     * and a false result leaves it locked.
     */
    private Unit applyReminderResult(FloatingNoteView2 noteView, Boolean result) {
        if (result) {
            clearReminder(noteView);
        }
        return Unit.INSTANCE;
    }

    private void clearReminder(FloatingNoteView2 noteView) {
        Note n = noteView.getNote();
        n.setLocked(false);
        Toast.makeText(getContext(), R.string.note_unlocked, Toast.LENGTH_SHORT).show();
        repository.saveNote(n, true);
        noteView.refreshNote();
        WidgetCoroutineScope.Companion.updateWidgets(getContext());
    }

    @Override
    public void onNoteMoveRequested(FloatingNoteView2 noteView) {
        this.iconSheet.hide();
        this.colorSheet.hide();
    }

    /**
     * Builds views only when none exist yet, so calling it again while notes are shown just
     * refreshes the settings, the trash view and the slide view. Call loadNotes2 first, because
     * the views come from notesList. If the window manager rejects a view, that view is released
     * and dropped while the others are still added, and its note stays in notesList.
     */
    public synchronized void showNotes2() {
        if (configChanging) {
            if (!showPending) {
                showPending = true;
                logger.info("FloatingNotesWindow", "showNotes() delayed due to onConfigurationChanged being handled");
                // The flag is cleared before the retry, so if a configuration change is still in
                // progress the retry schedules a new one. This repeats every 250 ms.
                new Handler(Looper.getMainLooper()).postDelayed(() -> { showPending = false; showNotes2(); }, 250);
            }
            return;
        }
        loadPreferences();
        trashView.resetPosition();
        slideView.refresh();
        if (noteViews.size() == 0) {
            floatingMenuView.setNotesShown(true);

            String fontSize = settings.getFontSize();
            // Walks from the back and inserts at index 0, so noteViews ends up in notesList order
            // and the front note is added last, which makes it the topmost window. Example:
            // notesList [A, B, C] adds C, then B, then A, which gives noteViews [A, B, C] with A
            // on top.
            for (int i = notesList.size() - 1; i >= 0; i--) {
                Note n = notesList.get(i);
                FloatingNoteView2 noteView = new FloatingNoteView2(FloatingNotesWindow.this, settings.isStickToRight(), getNoteWidthForSize(settings.getNoteSize()), reminderFormatter, checklistView, this);
                noteViews.add(0, noteView);
                noteView.rebindNote(n, settings.getStickAlpha());
                noteView.setFontSize(fontSize);
                noteView.setOnNoteChangeListener(FloatingNotesWindow.this);
                try {
                    addViewIfDetached(noteView);
                }
                catch (WindowManager.BadTokenException e) {
                    noteViews.remove(noteView);
                    noteView.release();
                    logger.info("FloatingNotesWindow", "showNotes() could not add note view: " + e.getMessage());
                }
            }
        }
        logger.info("FloatingNotesWindow", "showNotes(" + noteViews.size() + ")");
    }

    /** Returns all notes of the stacking preview to their stored Y positions. */
    private void applyPendingPositions() {
        for (FloatingNoteView2 note : noteYPositions.keySet()) {
            animateNoteY(note, note.getNote().getPosY());
        }
        noteYPositions = new HashMap<>();
    }

    /**
     * Ends editing in the editor and in every note, then removes all note views from the window
     * and resets the shared editing flag and all Y animations. notesList is kept, so a later
     * showNotes2 can rebuild the same notes.
     */
    public synchronized void hideNotes2() {
        if (configChanging) {
            if (!hidePending) {
                hidePending = true;
                logger.info("FloatingNotesWindow", "hideNotes() delayed due to onConfigurationChanged being handled");
                new Handler(Looper.getMainLooper()).postDelayed(() -> { hidePending = false; hideNotes2(); }, 250);
            }
            return;
        }
        logger.info("FloatingNotesWindow", "hideNotes()");

        if(noteEditor.isEditing()) {
            // onStartEditClicked is called on views that are already editing, which ends their
            // edit before the views are removed.
            noteEditor.onStartEditClicked();
        }
        for(FloatingNoteView2 n : noteViews) {
            if (n.isEditing()) {
                n.onStartEditClicked();
            }
        }

        repository.release();

        floatingMenuView.setNotesShown(false);

        for(FloatingNoteView2 n : noteViews) {
            removeViewSafely(n);
        }
        FloatingNoteView2.editingGlobally = false;
        noteViews.clear();
        for (ValueAnimator animator : positionAnimators.values()) {
            animator.cancel();
        }
        positionAnimators.clear();
        noteYPositions = new HashMap<>();
    }

    public void saveNotes2() {
        repository.flush();
    }

    public void releaseNotes() {
        repository.release();
    }

    /**
     * If the configuration is still changing, at most one retry is pending at a time. Worked
     * example: views [A, B] and database [B, C, D] → B is refreshed, D and then C are added at the
     * front, and A is removed. The result is noteViews [C, D, B] while notesList becomes [B, C,
     * D].
     */
    synchronized void reloadNotes2() {
        if (configChanging) {
            if (reloadPending) {
                return;
            }
            reloadPending = true;
            logger.info("FloatingNotesWindow", "reloadNotes() delayed due to onConfigurationChanged being handled");
            new Handler(Looper.getMainLooper()).postDelayed(() -> { reloadPending = false; reloadNotes2(); }, 250);
            return;
        }
        logger.info("FloatingNotesWindow", "reloadNotes()");
        // Views and database notes are matched by id. Views with no match are released and
        // removed. Database notes with no view are added, from the end, so addNoteView's insert at
        // index 0 keeps database order at the front. notesList then becomes the database list.
        List<Note> dbNotes = repository.loadNotes();
        List<FloatingNoteView2> toRemove = new ArrayList<>();
        // Matching compares every view with every database note, so the cost grows with the
        // product of the two counts.
        for (FloatingNoteView2 n : noteViews) {
            boolean found = false;
            for(Note note : dbNotes) {
                if (n.getNote().getId() == note.getId()) {
                    // found match
                    refreshNoteReminderSafe(n, note);
                    found = true;
                    break;
                }
            }
            if(!found) {
                // add to removeList
                toRemove.add(n);
            }
        }
        for(int i = dbNotes.size() - 1; i >= 0; i--) {
            Note note = dbNotes.get(i);
            boolean found = false;
            for(FloatingNoteView2 n : noteViews) {
                if (n.getNote().getId() == note.getId()) {
                    found = true;
                    break;
                }
            }
            if(!found) {
                addNoteView(note);
            }
        }

        // Views are released and removed only after both loops, so neither loop sees noteViews
        // change while it iterates.
        for (FloatingNoteView2 view : toRemove) {
            noteViews.remove(view);
            view.release();
            removeViewSafely(view);
        }
        ErrorReporter.Logger logger = ErrorReporter.logger;
        logger.info("FloatingNotesWindow", "-- removed views " + toRemove.size());
        logger.info("FloatingNotesWindow", "-- new noteViews: " + noteViews.size());
        // Replacing the list discards the entries that addNoteView inserted above, so notesList
        // matches the database order exactly.
        notesList = dbNotes;
    }

    /**
     * Rebinds the view when NoteDiff finds a change. It also rebinds when the reminder's schedule
     * has no next date, when that date is already past, or when any step throws. A note without a
     * reminder throws on getExpression, so it is always rebound, and a changed note can be rebound
     * twice.
     */
    private void refreshNoteReminderSafe(FloatingNoteView2 n, Note newNote) {
        NoteDiff diff = new NoteDiff(n.getNote(), newNote);
        int alpha = settings.getStickAlpha();
        if(!diff.isEquivalent()) {
            n.rebindNote(newNote, alpha);
        }

        // rebind unless the next scheduled time is still ahead
        try {
            Schedule schedule = new Schedule(newNote.getNoteReminder().getExpression());
            ChronoZonedDateTime next = schedule.nextDate(ZonedDateTime.now());
            if (next == null) n.rebindNote(newNote, alpha);
            else if (next.toInstant().toEpochMilli() < System.currentTimeMillis()) n.rebindNote(newNote, alpha);
        } catch (Exception e) {
            n.rebindNote(newNote, alpha);
        }
    }

    /**
     * Re-read on every showNotes2, so a settings change takes effect the next time the notes are
     * shown.
     */
    private void loadPreferences() {
        stackingEnabled = settings.isDragToArchiveEnabled();
        vibrateEnabled = settings.isVibrationEnabled();
        autoStackEnabled = settings.isAutoStackEnabled();
    }

    /** Computes the stacked Y position for the actively dragged note. */
    @Override
    public int getSnapPosition(FloatingNoteView2 n, boolean releasedRight) {
        if (!autoStackEnabled) {
            return n.getPosY();
        }

        Map<Long, FloatingNoteView2> recompute = new HashMap<>();
        NoteLayoutEngine.Result result = computeNoteLayout(n, releasedRight, recompute);

        Map<FloatingNoteView2, Integer> oldYPositions = noteYPositions;
        noteYPositions = new HashMap<>();

        List<Long> newOrder = result.order;

        // Apply and save the updated Y positions
        for (Map.Entry<Long, Integer> entry : result.positions.entrySet()) {
            FloatingNoteView2 noteView = recompute.get(entry.getKey());
            // Every note that gets a new position is removed from the old preview map, so the map
            // ends up holding only the notes that left the stack.
            oldYPositions.remove(noteView);
            noteView.getNote().setPosY(entry.getValue());
            repository.saveNote(noteView.getNote(), false);
            animateNoteY(noteView, entry.getValue());
        }
        // Notes that no longer have a target Y snap back to their model position.
        for (FloatingNoteView2 noteView : oldYPositions.keySet()) {
            animateNoteY(noteView, noteView.getNote().getPosY());
        }
        List<FloatingNoteView2> reordered = new ArrayList<>(newOrder.size());
        for (Long id : newOrder) {
            // The layout order includes the dragged note, but computeNoteLayout leaves it out of
            // recompute, so it is taken directly from n.
            FloatingNoteView2 noteView = id == n.getNote().getId() ? n : recompute.get(id);
            reordered.add(noteView);
        }
        // NoteLayoutEngine.reorder returns the full view list. noteViews, notesList and the stored
        // order are replaced only when that list differs from the current order.
        List<FloatingNoteView2> finalOrder = NoteLayoutEngine.reorder(noteViews, reordered);
        if (!finalOrder.equals(noteViews)) {
            noteViews.clear();
            noteViews.addAll(finalOrder);
            List<Note> newNotesList = new ArrayList<>(noteViews.size());
            for (FloatingNoteView2 v : noteViews) {
                newNotesList.add(v.getNote());
            }
            // notesList gets its own copy, so it is a separate object from the list handed to
            // saveOrder.
            notesList = new ArrayList<>(newNotesList);
            repository.saveOrder(newNotesList);
        }

        return result.targetY;
    }

    /** Animates a note view's Y position using the shared positionAnimators map. */
    private void animateNoteY(FloatingNoteView2 noteView, int targetY) {
        ValueAnimator existing = positionAnimators.remove(noteView);
        if (existing != null) {
            existing.cancel();
        }
        if (!noteView.isAttachedToWindow()) {
            return;
        }
        if (noteView.getPosY() != targetY) {
            positionAnimators.put(noteView, NoteAnimations.animateY(noteView, targetY));
        }
    }

    /** Collects the sticky notes on the given side and computes the stacked layout. */
    private NoteLayoutEngine.Result computeNoteLayout(FloatingNoteView2 excludeNote,
                                                       boolean arrangeOnRight,
                                                       Map<Long, FloatingNoteView2> outRecompute) {
        List<NoteLayoutEngine.NoteEntry> entries = new ArrayList<>();
        for (FloatingNoteView2 nv : noteViews) {
            if (nv == excludeNote) continue;
            if (!nv.isSticky() || !nv.isAttachedToWindow()) continue;
            Note note = nv.getNote();
            boolean onRight = note.getPosX() > 0;
            if (onRight != arrangeOnRight) continue;
            outRecompute.put(note.getId(), nv);
            entries.add(new NoteLayoutEngine.NoteEntry(note.getId(), note.getPosY(), getNoteHeaderHeight(nv)));
        }
        int excludedHeight = getNoteHeaderHeight(excludeNote);
        int snapSpacing = (int) (excludedHeight * 0.2);
        return NoteLayoutEngine.compute(entries, excludeNote.getNote().getId(),
            excludeNote.getPosY(), excludedHeight, snapSpacing,
            computeEdgeOffset(excludedHeight), getScreenHeight() - snapSpacing);
    }

    @Override
    public void onMenuButtonClicked() {
        openMainActivityFor();
        removeFloatingMenu();
        this.iconSheet.hide();
        this.colorSheet.hide();
    }

    @Override
    public void onMenuOpenRequested() {
        openMenuEntry(NoteEntryPoint.floating_menu);
        removeFloatingMenu();
        this.iconSheet.hide();
        this.colorSheet.hide();
    }

    @Override
    public void onMenuDismissed() {
        hideMenu();
    }

    @Override
    public void onMenuCloseRequested() {
        removeFloatingMenu();
    }

    /**
     * With unlimited access, the editor starts with the given entry point. Otherwise the purchase
     * prompt carries a MenuEntryAction intent that always uses the floating entry point, whatever
     * was passed in.
     */
    public void openMenuEntry(NoteEntryPoint entryPoint) {
        if(hasProUser()) {
            noteEditor.startEditing(entryPoint);
        } else {
            Intent menuIntent = MenuEntryAction.FACTORY.createIntent(getContext(), NoteEntryPoint.floating);
            this.startLimitedActivity(menuIntent);
        }
    }

    @Override
    public boolean hasProAccess() {
        return settings.isPro();
    }

    @Override
    public void showFeatureLimit(FeatureLimit featureLimit, kotlin.jvm.functions.Function0<Unit> callback) {
        FloatingUpgradePrompt prompt = new FloatingUpgradePrompt(this, featureLimit);
        if (callback != null) {
            prompt.setOnDismissCallback(() -> {
                callback.invoke();
                return Unit.INSTANCE;
            });
        }
        prompt.show();
    }

    @Override
    public void onNoteDeleteRequested(FloatingNoteView2 noteView) {
        this.showIconPicker(noteView);
    }

    /**
     * Choosing an icon from a Pro pack without Pro closes the sheet, shows the icon limit and
     * leaves the note unchanged. Otherwise the icon id is set on the model, and the view is
     * refreshed and refocused. An event with the icon's drawable name and the pack id is posted.
     */
    private Unit applyNoteIcon(FloatingNoteView2 noteView, NoteIcon icon, NoteIconPack pack) {
        if (pack.isPro() && !settings.isPro()) {
            iconSheet.hide();
            showFeatureLimit(FeatureLimit.icon, null);
            return Unit.INSTANCE;
        }
        noteView.getNote().setIconId(icon.getId());
        noteView.refreshNote();
        iconSheet.hide();
        noteView.focusTextField();
        EventBus.INSTANCE.post(new NoteIconChangedEvent(NoteEntryPoint.floating, icon.getDrawableName(), pack.getId()));
        return Unit.INSTANCE;
    }

    /**
     * There is no Pro check here; the color picker limits Pro backgrounds itself through the
     * proCount and pro-badge callback set in showColorPicker. The event uses the name of the
     * background found by its id.
     */
    private Unit applyNoteBackground(FloatingNoteView2 noteView, Integer backgroundId) {
        noteView.getNote().setBackgroundId(backgroundId);
        noteView.refreshNote();
        colorSheet.hide();
        noteView.focusTextField();
        EventBus.INSTANCE.post(new NoteBackgroundChangedEvent(NoteEntryPoint.floating, NoteBackgroundProvider.INSTANCE.findBackgroundById(backgroundId).getName()));
        return Unit.INSTANCE;
    }

    private Unit onUnlockIconClicked() {
        iconSheet.hide();
        showFeatureLimit(FeatureLimit.icon, null);
        return Unit.INSTANCE;
    }

    private Unit onUnlockBackgroundClicked() {
        colorSheet.hide();
        showFeatureLimit(FeatureLimit.background, null);
        return Unit.INSTANCE;
    }

    /**
     * The picker is set up again each time it opens, so its callbacks capture the note it was
     * opened for. The color sheet is hidden first, so only one sheet is visible at a time.
     */
    private void showIconPicker(final FloatingNoteView2 noteView) {
        final IconPickerView iconPickerView = (IconPickerView) iconSheet.getSheet();
        iconPickerView.updatePacks(NoteIconProvider.INSTANCE.getPacks(), noteView.getNote().getIconId(), !settings.isPro());
        iconPickerView.setOnUnlockProClicked(this::onUnlockIconClicked);
        iconPickerView.setOnIconApplied((icon, pack) -> applyNoteIcon(noteView, icon, pack));
        this.colorSheet.hide();
        this.iconSheet.show();
    }

    private void showColorPicker(final FloatingNoteView2 noteView) {
        final ColorPickerView pickerView = (ColorPickerView) this.colorSheet.getSheet();
        // Pro users get 0, and other users get the number of Pro backgrounds, which the picker
        // receives as its locked count.
        int proCount = settings.isPro() ? 0 : NoteBackgroundProvider.INSTANCE.getProBackgrounds().size();
        pickerView.showTabs(BackgroundCategory.Companion.getCategories(), noteView.getNote().getBackgroundId(), proCount);
        pickerView.setOnBackgroundSelected(backgroundId -> applyNoteBackground(noteView, backgroundId));
        pickerView.setOnProBadgeClicked(() -> onUnlockBackgroundClicked());
        this.iconSheet.hide();
        this.colorSheet.show();
    }

    @Override
    public void onNoteColorRequested(FloatingNoteView2 noteView) {
        this.showColorPicker(noteView);
    }

    @Override
    public void onNotePin(FloatingNoteView2 noteView) {
        noteView.getNote().setStatus(Note.STATE_ACTIVE);
        noteView.getNote().setNoteReminder(null);
        repository.saveNote(noteView.getNote(), true);
        this.notesList.remove(noteView.getNote());
        this.noteViews.remove(noteView);
        noteView.setVisibility(View.GONE);
        noteView.release();
        removeViewSafely(noteView);
        EventBus.INSTANCE.post(new NoteArchiveAction(NoteEntryPoint.floating));
        WidgetCoroutineScope.Companion.updateWidgets(getContext());
    }

    @Override
    public void onStickRequested() {
        stickNotes2();
        removeFloatingMenu();
    }

    @Override
    public void onNoteDuplicate(FloatingNoteView2 noteView) {
        if (!settings.isPro()) {
            new FloatingUpgradePrompt(this, FeatureLimit.schedule).show();
            return;
        }
        Intent scheduleIntent = ScheduleNoteAction.FACTORY.createScheduleIntent(getContext(), noteView.getNote().getId(), false, NoteEntryPoint.floating, true);
        if(hasProUser()) {
            getContext().startActivity(scheduleIntent);
        } else {
            startLimitedActivity(scheduleIntent);
        }
    }

    @Override
    public void onNoteDismiss(FloatingNoteView2 noteView) {
        boolean isPro = hasProUser();
        if(isPro) {
            showNoteActions(noteView);
        } else {
            Intent scheduleIntent = ScheduleNoteAction.FACTORY.createIntent(getContext(), noteView.getNote().getId(),
                    true, NoteEntryPoint.floating);
            startLimitedActivity(scheduleIntent);
        }


    }

    @Override
    public boolean onNoteEditRequested(FloatingNoteView2 noteView, Runnable clickHandler) {
        if(noteView.getNote().isLocked()) {
            AuthReceiver resultReceiver = new AuthReceiver(result -> {
                if (result && clickHandler != null) {
                    clickHandler.run();
                }
                return Unit.INSTANCE;
            }, this::showPopupAndReturnAlt);
            Intent authIntent = new Intent(windowContext, BiometricAuthActivity.class);
            authIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            authIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            authIntent.putExtra("receiver", resultReceiver);
            windowContext.startActivity(authIntent);
            return false;
        } else if(!hasProUser()) {
            Bundle params = new Bundle();
            params.putLong("NOTE_ID", noteView.getNote().getId());
            Intent scheduleIntent = ScheduleNoteAction.FACTORY.createIntent(this.getContext(), noteView.getNote().getId(),
                    false, NoteEntryPoint.floating);
            this.startLimitedActivity(scheduleIntent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true when the action may go ahead directly. Otherwise it shows the purchase prompt
     * for the note's schedule intent and returns false.
     */
    public boolean startPinnedActivity(Long id) {
        if(hasProUser()) {
            return true;
        }
        Intent scheduleIntent = ScheduleNoteAction.FACTORY.createIntent(this.windowContext, id, false, NoteEntryPoint.floating);
        this.startLimitedActivity(scheduleIntent);
        return false;
    }

    /**
     * All gated actions go through this method. The intent is carried by the purchase prompt under
     * the floating_action_limit limit instead of being started.
     */
    public void startLimitedActivity(Intent intent) {
        new FloatingPurchaseActions(this, intent, FeatureLimit.floating_action_limit).show();
    }

    private Unit showPopupAndReturnAlt() {
        showPopup();
        return Unit.INSTANCE;
    }

    @Override
    public void onNoteSettings() {
        openMenuEntry(NoteEntryPoint.note_menu);
    }

    /**
     * The AuthReceiver goes into the intent as the extra "receiver". A result is passed to
     * applyReminderResult for this note, and the fallback shows the security popup.
     */
    private Intent createBiometricIntent(final FloatingNoteView2 noteView) {
        final AuthReceiver resultReceiver = new AuthReceiver(result -> applyReminderResult(noteView, result), this::showPopupAndReturn);
        Intent authIntent = new Intent(windowContext, BiometricAuthActivity.class);
        authIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        authIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        authIntent.putExtra("receiver", resultReceiver);
        return authIntent;
    }

    /**
     * Reads the note back by id, sets it to STATE_NEW and saves it. Its view is then added at the
     * front in the same way as addNoteView, with a scale-in animation. When it came from
     * moveToScheduled, the note comes back at the (100, 100) position saved there.
     */
    public void restoreNote(long id) {
        final Note existingNote = repository.getNote(id);

        // update note status
        existingNote.setStatus(Note.STATE_NEW);

        // save changes
        repository.saveNote(existingNote, true);

        // add view
        notesList.add(0, existingNote);

        FloatingNoteView2 noteView = new FloatingNoteView2(FloatingNotesWindow.this, settings.isStickToRight(), getNoteWidthForSize(settings.getNoteSize()), reminderFormatter, checklistView, this);
        noteViews.add(0, noteView);

        noteView.rebindNote(existingNote, settings.getStickAlpha());
        noteView.setOnNoteChangeListener(FloatingNotesWindow.this);
        noteView.setFontSize(settings.getFontSize());
        addViewIfDetached(noteView);
        animateNoteScaleIn(noteView);

        EventBus.INSTANCE.post(new NoteUnarchiveAction(NoteEntryPoint.floating));
        WidgetCoroutineScope.Companion.updateWidgets(getContext());
    }

    /**
     * Live preview only: models are neither changed nor saved. If the targets equal the previous
     * preview, the method returns early, so repeated drag events do not restart animations.
     * Example: previous {A: 100, B: 220} and new {A: 100, C: 340} → B returns to its stored Y, C
     * animates to 340, and A is left alone.
     */
    private void updateNoteStack(FloatingNoteView2 noteView, boolean arrangeOnRight) {
        if (!autoStackEnabled) return;
        Map<Long, FloatingNoteView2> recompute = new HashMap<>();
        NoteLayoutEngine.Result result = computeNoteLayout(noteView, arrangeOnRight, recompute);

        // Skip animations if the target positions haven't changed
        Map<FloatingNoteView2, Integer> newYPositions = new HashMap<>();
        for (Map.Entry<Long, Integer> entry : result.positions.entrySet()) {
            newYPositions.put(recompute.get(entry.getKey()), entry.getValue());
        }
        if (newYPositions.equals(noteYPositions)) return;

        // Notes that left the stack snap back to their model position.
        for (FloatingNoteView2 staleEntry : noteYPositions.keySet()) {
            if (!newYPositions.containsKey(staleEntry)) {
                animateNoteY(staleEntry, staleEntry.getNote().getPosY());
            }
        }
        for (Map.Entry<FloatingNoteView2, Integer> entry : newYPositions.entrySet()) {
            if (!entry.getValue().equals(noteYPositions.get(entry.getKey()))) {
                animateNoteY(entry.getKey(), entry.getValue());
            }
        }
        noteYPositions = newYPositions;
    }

    /**
     * Called for each move of a dragged note: first it updates the trash drop zone, then the
     * stacking preview and the slide view.
     */
    @Override
    public void onNoteDragging(FloatingNoteView2 n, int x, int y) {
        // Handle trash view overlay while a note is dragged
        if (stackingEnabled) {
            if(!trashView.isVisible()) {
                // Remove before re-adding so the trash view is attached only once
                if (trashView.isAttachedToWindow()) {
                    // Removing and re-adding the trash view puts it above the windows added since,
                    // such as the dragged note.
                    windowManager.removeViewImmediate(trashView);
                }
                addViewIfDetached(trashView);
                this.trashView.showNote(n);
            }

            // Check if note is in the trash region
            if (isInTrashRegion(x, y)) {
                // Runs once each time the note enters the region, because the isExpanded guard
                // stops it on later moves. The note scales out, the trash view expands, the drop
                // zone fades in, and with vibration on the device vibrates once for 50 ms at
                // amplitude 150.
                if (!trashView.isExpanded()) {
                    animateNoteScaleOut(n, null); // Scale out the note when entering trash view
                    this.trashView.loadNoteIcon(n);

                    trashView.expand();

                    showDropZone(n);

                    if (vibrateEnabled) {
                        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(VibrationEffect.createOneShot(50, 150));
                        }
                    }
                }
            } else {
                // Leaving the region reverses the entry: the note scales back in, the trash view
                // collapses, and the overlays fade out.
                if (trashView.isExpanded()) {
                    animateNoteScaleIn(n); // Scale in the note when exiting trash view
                    this.trashView.updateBackgroundForNote(n);

                    trashView.collapse();

                    hideOverlays();
                }
            }
        }

        // Real-time stack while dragging (0: no side, 2: right side)
        boolean trashExpanded = trashView.isExpanded();
        // While the trash view is expanded the side is forced to 0, so the preview is dropped. A
        // side of 2 stacks on the right, and any other nonzero side stacks on the left.
        int snapSide = trashExpanded ? 0
                : DragTouchListener.computeSnapEdge(n, n.getPosX());
        if (snapSide == 0) {
            applyPendingPositions();
        } else {
            // Only stack sticky notes + this actively-dragged one
            updateNoteStack(n, snapSide == 2);
        }
        ensureSlideShown();
    }

    @Override
    public void onEditStarted(FloatingNoteView2 noteView) {
        FloatingNoteView noteEditor = this.noteEditor;
        if (noteView == noteEditor) {
            detachNoteView(noteEditor);
        } else {
            bringNoteToFront(noteView);
        }
    }

    /**
     * A tracked note scales out over 150 ms and is deleted when the animation ends, while the
     * delete event is posted at once. An untracked view means the lists no longer match the
     * windows, so the count is reported and all views are rebuilt with hideNotes2 followed by
     * showNotes2.
     */
    private void onNoteDelete(FloatingNoteView2 n) {
        if(noteViews.contains(n)) {
            animateNoteScaleOut(n, () -> removeNoteView(n));
            EventBus.INSTANCE.post(new NoteDeleteAction(NoteEntryPoint.floating));
        } else {
            logger.error(new NoteCountException(noteViews.size()));
            hideNotes2();
            showNotes2();
        }
    }

    /**
     * The view is scaled to zero and made invisible before it is removed, so it cannot appear
     * again. It is then taken out of both lists and the window, its note is deleted from the
     * repository, and widgets are refreshed.
     */
    private void removeNoteView(FloatingNoteView2 n) {
        n.setScaleX(0f);
        n.setScaleY(0f);
        n.setVisibility(View.INVISIBLE);
        n.release();
        notesList.remove(n.getNote());
        noteViews.remove(n);
        removeViewSafely(n);
        repository.deleteNote(n.getNote());
        WidgetCoroutineScope.Companion.updateWidgets(getContext());
    }

    /**
     * Removes the view only while it is in the window manager (it has a parent from addView on,
     * before its first layout attaches it). It still clears activeNoteView when the view is the
     * active one, even if the view is already removed.
     */
    private void removeViewSafely(View view) {
        if (view.getParent() != null) {
            removeView(view);
        }
        if (view == activeNoteView) {
            activeNoteView = null;
        }
    }

    /**
     * Returns early for a detached view. Otherwise the view is removed at once and added again,
     * which makes it the topmost window and activeNoteView.
     */
    private void detachNoteView(FloatingNoteView2 n) {
        if (!n.isAttachedToWindow()) {
            return;
        }
        // Re-adding the view puts it on top of the other windows
        n.skipNextAttachLayout();
        windowManager.removeViewImmediate(n);
        addViewIfDetached(n);
    }

    /**
     * isAttachedToWindow is used as the test for whether a view is added. Every FloatingNoteView2
     * added here becomes activeNoteView.
     */
    private void addViewIfDetached(View v) {
        if (!v.isAttachedToWindow()) {
            addView(v);
            if(v instanceof FloatingNoteView2) {
                activeNoteView = (FloatingNoteView2) v;
            }
        }
    }

    /** Handles the main-thread work after a configuration change delay completes. */
    private void relayoutAfterConfigChange(int oldScreenWidth, int oldScreenHeight) {
        configChanging = false;
        if(noteViews.size() > 0) {
            // Restack the sticky notes for the new screen size
            stackVisibleNotes();
            // Scale note X/Y coordinates to new screen dimensions
            rescaleNotes(oldScreenWidth, oldScreenHeight);
            for (FloatingNoteView2 noteView : noteViews) {
                noteView.refreshNote();
            }
        }
        slideView.refresh();
        messageCard.updatePosition();
        hideMenuAndStop();
        trashView.resetPosition();
    }

    private void hideTrashView(View view) {
        trashView.setVisibility(View.GONE);
    }

    private void hideMessageCard(View view) {
        messageCard.setVisibility(View.GONE);
    }

    /**
     * Opens the scheduled notes screen. The card's button listener is cleared first, so a second
     * tap does nothing, and hideMenu stops the auto-hide timer and hides the card.
     */
    private void onUpgradeClicked(View view) {
        messageCard.setButtonOnClickListener(null);
        hideMenu();
        windowContext.startActivity(ScheduledNotesAction.FACTORY.createIntent(getContext()));
    }

    /**
     * Undo for an archive drop: the card is cleared and hidden, and the note is brought back
     * through restoreNote with a scale-in.
     */
    private void onRestoreClicked(Note note, View view) {
        messageCard.setButtonOnClickListener(null);
        hideMenu();

        restoreNote(note.getId());
    }

    /**
     * Scales the note from 0.2 to 1 over 150 ms. The animator is shared, so starting it for a
     * second note cancels the first note's run partway.
     */
    private void animateNoteScaleIn(FloatingNoteView2 n) {
        scaleInAnimator.setDuration(150);
        if (scaleInAnimator.isRunning()) {
            scaleInAnimator.cancel();
        }
        scaleInAnimator.removeAllUpdateListeners();
        scaleInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                n.setScaleX((Float) valueAnimator.getAnimatedValue());
                n.setScaleY((Float) valueAnimator.getAnimatedValue());
            }
        });
        scaleInAnimator.start();
    }

    /**
     * Scales the note from 1 to 0 over 150 ms and runs trigger at the end. The old run is
     * cancelled before the listeners are removed. On Android, cancelling calls onAnimationEnd, so
     * a trigger from an earlier run still fires at that point.
     */
    private void animateNoteScaleOut(FloatingNoteView2 n, Runnable trigger) {
        scaleOutAnimator.setDuration(150);
        if (scaleOutAnimator.isRunning()) {
            scaleOutAnimator.cancel();
        }
        scaleOutAnimator.removeAllUpdateListeners();
        scaleOutAnimator.removeAllListeners();
        scaleOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                n.setScaleX((Float) valueAnimator.getAnimatedValue());
                n.setScaleY((Float) valueAnimator.getAnimatedValue());
            }
        });
        scaleOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if (trigger != null) {
                    trigger.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleOutAnimator.start();
    }

    /**
     * Worked example from 1080x1920 to 1920x1080 with a 300x400 note at (900, 1800): x = round(900
     * / 1080 * 1920) = 1600 and y = round(1012.5) = 1013. Clamping limits these to 1620 and 680,
     * so the note is saved at (1600, 680). Sticky notes are skipped because stackVisibleNotes
     * already placed them. Nothing happens when any size is 0 or less, or when the size did not
     * change.
     */
    private void rescaleNotes(int oldScreenWidth, int oldScreenHeight) {
        int newWidth = getScreenWidth();
        int newHeight = getScreenHeight();
        if (oldScreenWidth <= 0 || oldScreenHeight <= 0 || newWidth <= 0 || newHeight <= 0) return;
        if (oldScreenWidth == newWidth && oldScreenHeight == newHeight) return;

        for (FloatingNoteView2 n : noteViews) {
            if (n.isSticky()) continue;
            int scaledX = Math.round((float) n.getNote().getPosX() / oldScreenWidth * newWidth);
            int scaledY = Math.round((float) n.getNote().getPosY() / oldScreenHeight * newHeight);
            int clampedX = Math.max(0, Math.min(scaledX, newWidth - n.getWidth()));
            int clampedY = Math.max(0, Math.min(scaledY, newHeight - n.getHeight()));
            n.saveNotePosition(clampedX, clampedY);
        }
    }

    @Override
    public void onNoteDragReleased(final FloatingNoteView2 noteView, int rawX, int rawY) {
        logger.info("FloatingNotesWindow", "onNoteDrop id:" + noteView.getNote().getId() + " noteViews:" + noteViews.size());
        applyPendingPositions();
        boolean showScheduleDialog = trashView.isExpanded();
        if (showScheduleDialog) {
            trashView.animateOut(noteView, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showScheduleSnackbarStatic(FloatingNotesWindow.this, noteView.getNote());
                    getNoteDragHandler(FloatingNotesWindow.this).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            hideOverlays();
        }
        else {
            trashView.hide();
        }

        if (showScheduleDialog) {
            noteView.disableInteraction();
            if (noteViews.contains(noteView)) {
                // A note with an active schedule is archived through moveToScheduled. Any other
                // note goes through onNotePin.
                if(ScheduleManager.isActiveSchedule(noteView.getNote())) {
                    moveToScheduled(noteView);
                } else {
                    onNotePin(noteView);
                }
            } else {
                logZombieView("onNoteDrop", noteView);
                noteView.release();
                removeViewSafely(noteView);
            }
        } else {
            clampNotePosition(noteView);
            repository.saveNote(noteView.getNote(), false);
            // Sticky and minimized notes are not raised
            if (!noteView.isSticky() && !noteView.isAnimating()) {
                // Posting to the main looper raises the note only after this drop handler and the
                // current message have finished.
                new Handler(Looper.getMainLooper()).post(() -> bringNoteToFrontDeferred(noteView));
            }
        }

        if (!this.menuHandler.isRunning()) {
            // resume timer
            this.menuHandler.start();
        }
    }

    /** Raises the dropped note after the current drop has been handled. */
    private void bringNoteToFrontDeferred(FloatingNoteView2 noteView) {
        bringNoteToFront(noteView);
    }

    /**
     * The note is archived with its position reset to (100, 100) and saved, then removed from both
     * lists and the window.
     */
    private void moveToScheduled(FloatingNoteView2 n) {
        n.getNote().setStatus(Note.STATE_ARCHIVED);

        Note note = n.getNote();
        note.setPosX(100);
        note.setPosY(100);
        repository.saveNote(n.getNote(), true);
        this.notesList.remove(n.getNote());
        this.noteViews.remove(n);
        n.setVisibility(View.GONE);
        n.release();
        removeViewSafely(n);
        EventBus.INSTANCE.post(new NoteArchiveAction(NoteEntryPoint.floating));
        WidgetCoroutineScope.Companion.updateWidgets(getContext());
    }

    /**
     * The label says the note will be moved when it has a reminder, and that it will be dropped
     * otherwise. Both layers start at alpha 0 and fade in over 300 ms. setListener(null) drops the
     * end listener that hideOverlays set on each layer, so it cannot hide them again.
     */
    private void showDropZone(FloatingNoteView2 n) {
        if (n.getNote().getNoteReminder() != null) {
            ((TextView) menuLayer.findViewById(R.id.area_text)).setText(R.string.text_drop_area_move);
        } else {
            ((TextView) menuLayer.findViewById(R.id.area_text)).setText(R.string.text_drop_area);
        }

        noteViewsLayer.clearAnimation();
        menuLayer.clearAnimation();

        noteViewsLayer.setAlpha(0f);
        menuLayer.setAlpha(0f);

        noteViewsLayer.setVisibility(View.VISIBLE);
        menuLayer.setVisibility(View.VISIBLE);
        addViewIfDetached(menuLayer);

        noteViewsLayer.animate()
            .alpha(1f)
            .setDuration(300)
            .setInterpolator(new DecelerateInterpolator())
            .setListener(null)
            .start();

        menuLayer.animate()
            .alpha(1f)
            .setDuration(300)
            .setInterpolator(new DecelerateInterpolator())
            .setListener(null)
            .start();
    }

    /** Returns true if (x, y) is inside the trash drop region. */
    private boolean isInTrashRegion(int x, int y) {
        Integer[] region = trashView.getRegion();
        if (region[2] - region[0] <= 0 || region[3] - region[1] <= 0) return false;
        int scale = this.trashView.isExpanded() ? 3 : 2;
        int centerX = region[0] + (region[2] - region[0]) / 2;
        int centerY = region[1] + (region[3] - region[1]) / 2;
        int dx = ((region[2] - region[0]) / 2) * scale;
        int dy = ((region[3] - region[1]) / 2) * scale;
        return x >= centerX - dx && x <= centerX + dx
                && y >= centerY - dy;
    }

    private void stackVisibleNotes() {
        stackNotes(true);
    }

    /**
     * Lays the notes out in noteViews order as a column on the preferred side. The first note sits
     * at the edge offset, and each later note sits header + 20% lower, truncated to an int (with
     * header 100 and offset 44: Y = 44, 164, 284, …). A note that would pass 90% of the screen
     * height moves to the top of the other side at 1.4 × header, and the later notes continue
     * there. The next overflow shows a toast and stops, leaving the remaining notes where they
     * are.
     */
    private void stackNotes(boolean stickyOnly) {
        int lastY = -1;
        boolean warnedOverflow = false;
        int noteWidth = getNoteWidthForSize(settings.getNoteSize());
        for (FloatingNoteView2 note : noteViews) {
            if (!stickyOnly || note.isSticky()) {
                View noteHeader = note.findViewById(R.id.note);
                int snapX;
                if (!warnedOverflow) {
                    if (settings.isStickToRight()) {
                        snapX = getScreenWidth() - noteWidth;
                    } else {
                        snapX = 0;
                    }
                } else {
                    if (settings.isStickToRight()) {
                        snapX = 0;
                    } else {
                        snapX = getScreenWidth() - noteWidth;
                    }
                }
                if (lastY < 0) {
                    lastY = computeEdgeOffset(noteHeader.getHeight());
                } else {
                    lastY += noteHeader.getHeight();
                    lastY += noteHeader.getHeight() * 0.2;
                }

                // With a screen height of 2000 the limit is 1800. The note that crosses it is
                // moved even when it is not attached, while notes inside the limit are moved only
                // when they are attached.
                if (lastY > getScreenHeight() - (getScreenHeight() * 0.1)) {
                    // Continue in a second column on the other side
                    if (!warnedOverflow) {
                        if (settings.isStickToRight()) {
                            snapX = 0;
                        } else {
                            snapX = getScreenWidth() - noteWidth;
                        }
                        lastY = (int) (noteHeader.getHeight() + (noteHeader.getHeight() * 0.2) * 2);
                        warnedOverflow = true;
                        note.animateTo(snapX, lastY);
                    } else {
                        Toast.makeText(getContext(), windowContext.getString(R.string.screen_height_full), Toast.LENGTH_LONG).show();
                        break;
                    }
                } else if(note.isAttachedToWindow()) {
                    note.animateTo(snapX, lastY);
                }
            }
        }
    }

    @Override
    public void onSlideTimeout() {
        hideMenuAndStop();
    }

    /** The undo/scheduled message card shown after a drop goes away when noteDragHandler runs out. */
    @Override
    public void onTimeout() {
        messageCard.hide();
    }

    @Override
    public void onChanged() {
        ErrorReporter.logger.info("FloatingNotesWindow", "onChanged()");
        reloadNotes2();
    }

    private void removeFloatingMenu() {
        removeViewSafely(floatingMenuView);
    }

    public void openMainActivityFor() {
        Intent noteIntent = MainScreenAction.FACTORY.createIntent(getContext(), NoteEntryPoint.floating);
        boolean isPro = hasProUser();
        if(isPro) {
            noteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(noteIntent);
        } else {
            startLimitedActivity(noteIntent);
        }
    }

    /**
     * Shows a dialog whose positive button marks the note done by deleting it through
     * onNoteDelete, with its scale-out. Cancel does nothing.
     */
    public void showNoteActions(FloatingNoteView2 noteView) {
        FloatingDialogBuilder builder = new FloatingDialogBuilder(this);
        builder
            .setTitle(R.string.dialog_choose_action)
            .setNegativeButton(R.string.btn_cancel, null)
            .setPositiveButton(R.string.btn_mark_note_done, view -> deleteNoteFromMenu(noteView, view))
            .show();
    }

    /**
     * Cancels the card's auto-hide timer if it is running and hides the message card.
     */
    private void hideMenu() {
        if (this.noteDragHandler.isRunning()) {
            this.noteDragHandler.cancel();
        }
        this.messageCard.hide();
    }

    private void deleteNoteFromMenu(FloatingNoteView2 noteView, View view) {
        onNoteDelete(noteView);
    }

    /**
     * Stops the slide timer and closes the slide view.
     */
    private void hideMenuAndStop() {
        if (menuHandler.isRunning()) {
            menuHandler.cancel();
        }
        slideView.close();
    }

    /**
     * Unlike the relayout after a configuration change, this stacks every shown note, sticky or
     * not, and is deferred while the configuration is changing.
     */
    public synchronized void stickNotes2() {
        if (configChanging) {
            if (!stickPending) {
                stickPending = true;
                logger.info("FloatingNotesWindow", "stickNotes() delayed due to onConfigurationChanged being handled");
                new Handler(Looper.getMainLooper()).postDelayed(() -> { stickPending = false; stickNotes2(); }, 250);
            }
            return;
        }
        stackNotes(false);
    }

    /**
     * Runs only when no card is showing and the snackbar setting is on. A note with a next
     * reminder occurrence gets the formatted date and a button that opens the scheduled list. Any
     * other note gets the archived message with an undo button that restores it.
     */
    private void showScheduleSnackbar(final Note note) {
        if (!messageCard.isShowing() && settings.isSnackbarEnabled()) {
            if (note.getNoteReminder() != null && note.getNoteReminder().getNextOccurrence() != null) {
                String[] args = {reminderFormatter.formatDate(note.getNoteReminder().getNextOccurrence())};
                messageCard.setMessage(R.string.snack_note_scheduled, args);
                messageCard.setButtonText(R.string.btn_view_scheduled);
                messageCard.setButtonOnClickListener(view -> onUpgradeClicked(view));
            } else {
                messageCard.setMessage(R.string.snack_note_archived);
                messageCard.setButtonText(R.string.btn_undo);
                messageCard.setButtonOnClickListener(view -> onRestoreClicked(note, view));
            }
            messageCard.show();
        }
    }

    private void ensureSlideShown() {
        if (!this.slideView.isOpen()) {
            this.slideView.open();
        }
    }

    private void onSlideClick(View view) {
        showFloatingMenu(NoteEntryPoint.floating);
    }

    private void onFloatingMenuClick(View view) {
        removeFloatingMenu();
    }

    private void onOverlayClicked(View view) {
        noteViewsLayer.setVisibility(View.GONE);
    }

    /**
     * A window token means the menu is already attached, so repeated calls return early. Otherwise
     * the slide timer is stopped and the menu is added, with any exception from adding ignored.
     * The open event is posted either way.
     */
    public void showFloatingMenu(NoteEntryPoint entryPoint) {
        if (floatingMenuView.getWindowToken() != null) return; // already visible
        hideMenuAndStop();
        try {
            addViewIfDetached(floatingMenuView);
        } catch (Exception ex) {
        }

        EventBus.INSTANCE.post(new FloatingMenuOpenEvent(entryPoint));
    }

    /**
     * Only replaces notesList with the repository's notes, or with an empty list if it returns
     * null. Views are built by showNotes2 or adjusted by reloadNotes2.
     */
    public synchronized void loadNotes2() {
        logger.info("FloatingNotesWindow", "loadNotes()");
        notesList = repository.loadNotes();
        if(notesList == null) {
            notesList = new ArrayList<>();
        }
    }

    /**
     * Static accessors that the anonymous listeners above use to reach the window's private views,
     * lists and timer.
     */
    static FloatingView getNoteOverlay(FloatingNotesWindow floatingNotesWindow) {
        return floatingNotesWindow.noteViewsLayer;
    }

    static FloatingHeaderView getHeader(FloatingNotesWindow floatingNotesWindow) {
        return floatingNotesWindow.menuLayer;
    }

    static void dismissOverlayView(FloatingNotesWindow floatingNotesWindow, View view) {
        floatingNotesWindow.removeViewSafely(view);
    }

    static List<FloatingNoteView2> getNoteViews(FloatingNotesWindow floatingNotesWindow) {
        return floatingNotesWindow.noteViews;
    }

    static void showScheduleSnackbarStatic(FloatingNotesWindow floatingNotesWindow, Note note) {
        floatingNotesWindow.showScheduleSnackbar(note);
    }

    static AutoHideTimer getNoteDragHandler(FloatingNotesWindow floatingNotesWindow) {
        return floatingNotesWindow.noteDragHandler;
    }
}
