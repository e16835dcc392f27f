/*
 * Runs an interactive onboarding walk-through and ends it on a permissions screen. The user drags
 * a mock note, docks it at the right edge, expands it again, drops it on an archive target, then
 * explores a mock tray and toolbar. A single Step field records the current stage: each stage's
 * entry method sets it, and touch handlers, click handlers and delayed reminder runnables check it
 * before acting. Transitions run as chains of view animations whose end actions call the next
 * method. Stages that wait for the continue button store their next method in pendingAction, and
 * advanceStep runs it once. The permission screen checks overlay, notification and
 * battery-optimisation state, and finishTutorial decides where the app goes next.
 */
package com.calrofen.stickynotes.presentation.tutorial;

import analytics.PreferenceKey;
import analytics.SettingsTypes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import app.intent.BaseActivity;

import app.notes.background.NoteBackgroundMapper;

import com.bumptech.glide.Glide;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.calrofen.stickynotes.FloatingNotesApplication;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.database.ProviderNoteRepository;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.presentation.MainActivity;

import databinding.ConstraintLayoutBinding;
import databinding.NoteEditorBinding;
import databinding.ScrollButtonsBinding;
import databinding.ToolbarBinding;

import app.device.BatteryOptimization;

import app.errors.BaseReportException;

import events.BatteryOptimizationEvent;
import events.BatteryOptimizationResultEvent;
import events.TutorialActionEvent;
import events.TutorialPageViewEvent;
import events.TutorialShownEvent;
import events.TutorialSkippedEvent;
import events.TutorialVariantEvent;

import java.util.ArrayList;

import kotlin.Unit;

import app.analytics2.ErrorReporter;

import notes.db.NoteDao;

import events.EventBus;

/**
 * The inherited binding field is cast to ConstraintLayoutBinding wherever a view is needed;
 * inflateBinding below creates that layout. All view work, handler callbacks and animator
 * callbacks here run on the main thread.
 */
public class TutorialActivity extends BaseActivity {

    /**
     * Enum constant name used as the variant value in the variant, page-view and skipped analytics
     * events and in the tutorial_variant property.
     */
    private static final String interactiveVariant = PreferenceKey.InteractionMode.new_interactive.name();
    /**
     * Idle time before a stage shows its reminder. The drag, edge, docked and archive stages each
     * post their own runnable with this delay.
     */
    private static final long HINT_DELAY_MS = 5000;

    /**
     * Stages in the order the flow visits them: LOADING, WELCOME, DRAG, EDGE, DOCKED, ARCHIVE,
     * TRAY_INTRO, TRAY_SHOW, TRAY_VISIBILITY, TRAY_INTERACTIVE, TRAY_COMPLETE, PERMISSIONS. The
     * code compares stages only for equality, never by ordinal. PERMISSIONS can also be reached
     * from any earlier stage through the skip button.
     */
    private enum Step {
        LOADING, WELCOME, DRAG, EDGE, DOCKED, ARCHIVE, TRAY_INTRO, TRAY_SHOW, TRAY_VISIBILITY,
        TRAY_INTERACTIVE, TRAY_COMPLETE, PERMISSIONS
    }

    private boolean firstTime;
    private boolean fromPermissionScreen;
    /**
     * Must start at LOADING: routeToNewTutorial acts only while the step is still LOADING, and the
     * timeout and the config callback both depend on that check.
     */
    private Step step = Step.LOADING;
    /**
     * Cleared only by the skip button. When it is cleared, showPermissionsStep does not send
     * TutorialSkippedEvent, because onNextClicked has already sent a page-view event naming the
     * step.
     */
    private boolean trackingPending = true;
    /**
     * True from ACTION_DOWN to ACTION_UP/CANCEL in free-drag mode. While a finger is down, the
     * archive reminder is suppressed.
     */
    private boolean pressed;
    /**
     * Set once a free drag passes the touch slop. The DRAG stage only completes after this
     * happens, so a plain tap does not advance. showArchiveStepNow resets it.
     */
    private boolean dragged;
    /**
     * Holds the last value passed to setCardsAlpha.
     */
    private boolean cardsVisible = true;
    /**
     * True from dockNote until one of the expand methods runs. Together with Step.DOCKED, it sends
     * touches to onDockedTouch instead of the free-drag code.
     */
    private boolean docked;
    /**
     * Tracks whether the release hint is showing during EDGE. The hint text then changes only when
     * the note crosses the edge threshold, not on every move event.
     */
    private boolean edgeHighlighted = false;
    /**
     * Per-gesture flag for docked mode. It makes sure a drag expands the note only once and that
     * ACTION_UP after a drag is not also treated as a click.
     */
    private boolean dragStarted;
    /**
     * Tracks whether the note currently overlaps the archive target. setArchiveHighlight animates
     * only when this value changes.
     */
    private boolean archiveHighlighted;
    /**
     * onDragEnd sets step to EDGE before the user presses continue. This flag stays false until
     * showEdgeStepNow, so dragging to the edge in that gap neither swaps hints nor docks the note.
     */
    private boolean edgeStepActive = false;

    /**
     * Used only by insertSampleNote when a first run finishes.
     */
    private NoteDao noteDatabase;
    private NoteEditorBinding noteBinding;
    private NoteEditorBinding sampleNoteOneBinding;
    private NoteEditorBinding sampleNoteTwoBinding;
    private ToolbarBinding toolbarBinding;
    private ScrollButtonsBinding permissionBinding;
    /**
     * Created lazily in setupMainNote. setupSampleNotes, the archive highlight and all text
     * colours use it, so setupMainNote must run before them.
     */
    private NoteBackgroundMapper colorPicker;

    /**
     * Background ids resolved once in setup. They are reused for the text colour and for loading
     * each note's drawable.
     */
    private int sampleColorOneId;
    private int sampleColorTwoId;
    private int noteColorId;

    /**
     * Set when a battery settings screen was opened and consumed in onResume. It is saved in the
     * instance state so the result is still tracked if the activity is recreated while the user is
     * in settings.
     */
    private boolean awaitingBatteryResult;
    /**
     * Ensures TutorialShownEvent is sent at most once, even across recreation, because it is saved
     * and restored with the instance state.
     */
    private boolean batteryStepShown;

    /**
     * Raw screen coordinates of the finger at ACTION_DOWN. Raw values are used because the note
     * moves under the finger, so event-relative coordinates would shift as it moves.
     */
    private float touchDownRawX;
    private float touchDownRawY;
    private float dragStartX;
    private float dragStartY;
    /**
     * System touch slop in pixels. Movement below this distance does not count as a drag in either
     * free or docked mode.
     */
    private int touchSlop;
    /**
     * Lets the note extend this far past the left and right playground edges while being dragged.
     */
    private float edgeInset;
    /**
     * Gates onNoteTouch. It is off during scripted animations (docking, archiving, tray intro) and
     * back on at the DRAG, DOCKED and ARCHIVE stages.
     */
    private boolean touchEnabled;
    /**
     * Next method to run when the continue button is tapped, set by showStep. advanceStep clears
     * it before running it.
     */
    private Runnable pendingAction;
    /**
     * Playground size cached by the layout listener. Both values stay 0 until the first layout;
     * the getters below then fall back to the view's live size.
     */
    private float contentWidth;
    private float contentHeight;

    /**
     * Closed offset of the tray, which sits at translationY -trayHeight. It is also the maximum
     * pull distance of the tray handle.
     */
    private float trayHeight;
    /**
     * Set once the handle has been pulled past 20% of trayHeight in the current interactive
     * attempt. When set, release opens the tray instead of snapping it back.
     */
    private boolean trayDragged;
    /**
     * True only after the open animation of the interactive tray ends. The visibility button
     * completes the tray stage only while this is set.
     */
    private boolean trayOpened;
    /**
     * Finger Y and handle translation at ACTION_DOWN on the tray handle. Each move is applied as
     * an offset from these.
     */
    private float trayTouchRawY;
    private float trayStartTranslationY;

    /**
     * Set on entering the permission stage, so onResume re-reads permission state after the user
     * returns from a settings screen.
     */
    private boolean refreshNeeded;
    /**
     * Holds the last notification-permission result. A denial still counts as "answered", so the
     * continue button can appear.
     */
    private boolean notificationsDenied;

    /**
     * Animators are kept in fields so they can be paused, reversed or cancelled later. onDestroy
     * stops all of them.
     */
    private ValueAnimator hintAnimator;
    private ValueAnimator pulseAnimator;
    private ValueAnimator toolbarPulseAnimator;
    private ValueAnimator dragPulseAnimator;
    private ValueAnimator archivePulseAnimator;
    private ValueAnimator archiveEnlargeAnimator;
    private ValueAnimator archiveShrinkAnimator;

    /**
     * Main-looper handler for delayed steps and reminders. onDestroy removes every pending
     * callback on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Source of the flag that picks between this tutorial and the legacy one in
     * routeToNewTutorial.
     */
    private final com.calrofen.stickynotes.data.config.remote.RemoteConfig remoteConfig =
            new com.calrofen.stickynotes.data.config.remote.RemoteConfig();

    /**
     * Runnables are stored once as fields because handler.removeCallbacks matches by instance. A
     * fresh method reference at the removal site would not cancel the posted one.
     */
    private final Runnable dragHintRunnable = this::startDragPulse;
    private final Runnable hintRunnable = this::startHintPulse;
    private final Runnable edgeHintRunnable = this::showEdgeReminder;
    private final Runnable dockedHintRunnable = this::showDockedReminder;
    private final Runnable archiveHintRunnable = this::showArchiveReminder;

    /**
     * Kept as a field for the same reason: onDestroy removes it by identity.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = this::onLayoutChanged;

    /**
     * Both launchers are registered as field initialisers. AndroidX requires
     * registerForActivityResult before the activity is started.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    granted -> onPermissionResult(granted));
    /**
     * The result is ignored. The overlay permission is re-read from the system in
     * refreshPermissionUi.
     */
    private final ActivityResultLauncher<Intent> overlayLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onOverlayResult(result));

    /**
     * A null result is not handled; the code assumes the contract always delivers a value. The
     * denial flag is updated first so the refresh sees it.
     */
    private void onPermissionResult(Boolean granted) {
        notificationsDenied = !granted;
        refreshPermissionUi();
    }

    /**
     * Only triggers a refresh, because canDrawOverlays is the source of truth, not the settings
     * screen's result code.
     */
    private void onOverlayResult(ActivityResult result) {
        refreshPermissionUi();
    }

    /**
     * FIRST_TIME makes onCreate go through the loading screen and makes finishTutorial insert the
     * welcome note. FROM_PERMISSION_SCREEN is always false from this entry.
     */
    public static void start(Context ctx, boolean firstTime) {
        Intent intent = new Intent(ctx, TutorialActivity.class);
        Bundle bundles = new Bundle();
        bundles.putBoolean("FIRST_TIME", firstTime);
        bundles.putBoolean("FROM_PERMISSION_SCREEN", false);
        intent.putExtras(bundles);
        ctx.startActivity(intent);
    }

    /**
     * Opens the tutorial straight on the permissions screen as a first run. NEW_TASK lets a
     * non-activity context start it, and CLEAR_TOP brings an existing instance of this activity to
     * the top.
     */
    public static void startFromPermission(Context ctx) {
        Intent intent = new Intent(ctx, TutorialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundles = new Bundle();
        bundles.putBoolean("FIRST_TIME", true);
        bundles.putBoolean("FROM_PERMISSION_SCREEN", true);
        intent.putExtras(bundles);
        ctx.startActivity(intent);
    }

    /**
     * Supplies the layout that becomes the inherited binding field.
     */
    @Override
    public ConstraintLayoutBinding inflateBinding() {
        return ConstraintLayoutBinding.inflate(getLayoutInflater());
    }

    /**
     * Requests an inset pass right after attaching the listener, so the margins are applied even
     * if insets were already dispatched.
     */
    @Override
    public void setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(((ConstraintLayoutBinding) binding).getRoot(), this::applyRootInsets);
        ViewCompat.requestApplyInsets(((ConstraintLayoutBinding) binding).getRoot());
    }

    // Keeps the skip button below the status bar and the bottom panel above the navigation bar
    private WindowInsetsCompat applyRootInsets(View v, WindowInsetsCompat insets) {
        // Combines system bars and display cutout, so a notch counts as top space. For example, a
        // 63px top inset at density 2.625 gives the skip button a top margin of 63 + 21 = 84px.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                | WindowInsetsCompat.Type.displayCutout());
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) ((ConstraintLayoutBinding) binding).skipButton.getLayoutParams();
        lp.topMargin = bars.top + (int) dpToPx(8);
        ((ConstraintLayoutBinding) binding).skipButton.setLayoutParams(lp);
        ((ConstraintLayoutBinding) binding).bottomPanel.setPadding(
                ((ConstraintLayoutBinding) binding).bottomPanel.getPaddingLeft(),
                ((ConstraintLayoutBinding) binding).bottomPanel.getPaddingTop(),
                ((ConstraintLayoutBinding) binding).bottomPanel.getPaddingRight(),
                bars.bottom + (int) dpToPx(16));
        // Returned unconsumed so child views, such as the later permission card, still receive the
        // same insets.
        return insets;
    }

    @Override
    public String getToolbarTitle() {
        return "tutorial";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar icons in day mode and light icons in night mode, worked out from the
        // current uiMode night bits.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES);

        // Extras are read before anything else because they decide which screen the final block of
        // onCreate opens.
        readIntentExtras();
        // Only the battery flags are restored; step is not saved. A recreated activity therefore
        // starts again from loading, welcome or permissions, depending on the extras.
        if (savedInstanceState != null) {
            awaitingBatteryResult = savedInstanceState.getBoolean("AWAITING_BATTERY_OPTIMIZATION_RESULT");
            batteryStepShown = savedInstanceState.getBoolean("BATTERY_OPTIMIZATION_STEP_SHOWN");
        }

        // Back always ends the tutorial through finishTutorial, so on a first run it inserts the
        // sample note and routes onward, just like the finish button.
        getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        finishTutorial();
                    }
                });

        // Repository backed by the content resolver, used by insertSampleNote.
        noteDatabase = new ProviderNoteRepository(getContentResolver());

        noteBinding = ((ConstraintLayoutBinding) binding).mainNote;
        sampleNoteOneBinding = ((ConstraintLayoutBinding) binding).sampleNoteOne;
        sampleNoteTwoBinding = ((ConstraintLayoutBinding) binding).sampleNoteTwo;
        toolbarBinding = ((ConstraintLayoutBinding) binding).toolbar;

        // Order matters: setupMainNote creates colorPicker, which setupSampleNotes needs.
        applyColors();
        setupMainNote();
        setupSampleNotes();

        // The tray starts fully above its resting place, shifted up by its own height.
        trayHeight = getResources().getDimensionPixelSize(R.dimen.tutorial_tray_radius);
        ((ConstraintLayoutBinding) binding).tray.setTranslationY(-trayHeight);
        // Both values are in pixels. Touch slop comes from the device configuration; the edge
        // inset comes from a dimension resource.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        edgeInset = getResources().getDimension(R.dimen.tutorial_edge_inset);

        // Track the playground size on every layout change
        ((ConstraintLayoutBinding) binding).playground.addOnLayoutChangeListener(layoutChangeListener);

        // Touch: drag the fake note
        getMainNoteView().setOnTouchListener(this::onNoteTouch);

        // Tap (no drag) on the docked note expands it
        getMainNoteView().setOnClickListener(v -> onNoteClicked(v));

        // Start button advances from the welcome screen only
        ((ConstraintLayoutBinding) binding).startButton.setOnClickListener(v -> onWelcomeClick(v));
        ((ConstraintLayoutBinding) binding).continueButton.setOnClickListener(v -> onDoneClick(v));

        // Visibility button in the fake toolbar
        toolbarBinding.visibilityButton.setOnClickListener(v -> onTrayClick(v));
        // Handle that pulls the tray down
        ((ConstraintLayoutBinding) binding).trayHandle.setOnTouchListener((v, event) -> onTrayTouch(v, event));

        ((ConstraintLayoutBinding) binding).skipButton.setOnClickListener(v -> onNextClicked(v));

        // Three entries. The permission entry hides the playground and goes straight to
        // permissions. A first run shows loading and waits for remote config. A repeat run shows
        // the welcome card at once. The posts defer the work until after onCreate, and
        // playground.post waits until the view is attached.
        if (fromPermissionScreen) {
            ((ConstraintLayoutBinding) binding).playground.setVisibility(View.GONE);
            ((ConstraintLayoutBinding) binding).stepHeader.setVisibility(View.GONE);
            ((ConstraintLayoutBinding) binding).skipButton.setVisibility(View.GONE);
            // The playground alpha fade in showPermissionsStep still runs, but the playground is
            // already GONE, so nothing is seen.
            handler.post(this::showPermissionsStep);
        } else if (firstTime) {
            ((ConstraintLayoutBinding) binding).playground.post(this::showLoading);
        } else {
            ((ConstraintLayoutBinding) binding).playground.post(this::showWelcome);
        }
    }

    /**
     * Stops every repeating animator and pending callback so none keep touching views after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable at once: hints, the config timeout and
        // delayed step changes.
        handler.removeCallbacksAndMessages(null);
        stopHintPulse();
        stopPulse();
        resetToolbar();
        stopDragPulse();
        stopArchivePulse();
        cancelAnimator(archiveEnlargeAnimator);
        cancelAnimator(archiveShrinkAnimator);
        ((ConstraintLayoutBinding) binding).playground.removeOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * onResume also runs on return from the overlay, notification or battery settings screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs only once the permission stage has been entered; before that the card is not
        // inflated.
        if (refreshNeeded) refreshPermissionUi();
        // Consumed once, so a later resume does not send a second result event. The helper is
        // asked again rather than trusting what the settings screen reported.
        if (awaitingBatteryResult) {
            awaitingBatteryResult = false;
            boolean ignoring = BatteryOptimization.INSTANCE.isIgnoringBatteryOptimizations(this);
            EventBus.INSTANCE.track(new BatteryOptimizationResultEvent(
                    SettingsTypes.TutorialStep.tutorial, ignoring));
            // When the exemption is granted, the user moves on to the done panel. Otherwise the
            // battery panel stays so they can try again.
            if (ignoring && permissionBinding != null) {
                showPermissionCard();
            }
        }
    }

    /**
     * Mirrors the two keys read in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("AWAITING_BATTERY_OPTIMIZATION_RESULT", awaitingBatteryResult);
        outState.putBoolean("BATTERY_OPTIMIZATION_STEP_SHOWN", batteryStepShown);
    }

    // --- Steps ---

    private View getMainNoteView() {
        return noteBinding.getRoot();
    }

    /**
     * With no extras, both flags stay false and onCreate shows the welcome card directly.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            firstTime = extras.getBoolean("FIRST_TIME");
            fromPermissionScreen = extras.getBoolean("FROM_PERMISSION_SCREEN");
        }
    }

    /**
     * Records the playground size on every layout. For example, l=0, r=1080, t=0, b=1800 gives
     * width 1080 and height 1800.
     */
    private void onLayoutChanged(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        contentWidth = r - l;
        contentHeight = b - t;
    }

    /**
     * Excludes the note's current rectangle, in window coordinates, from system back gestures.
     * This lets the docked note at the right edge be pressed without triggering an edge swipe. It
     * is reached only through excludeGestureArea after docking.
     */
    private void updateGestureExclusion() {
        int[] loc = new int[2];
        getMainNoteView().getLocationInWindow(loc);
        ArrayList<Rect> rects = new ArrayList<>();
        rects.add(new Rect(loc[0], loc[1], loc[0] + getMainNoteView().getWidth(), loc[1] + getMainNoteView().getHeight()));
        ((ConstraintLayoutBinding) binding).getRoot().setSystemGestureExclusionRects(rects);
    }

    /**
     * setSystemGestureExclusionRects exists from API 29, so older devices return early. An empty
     * list removes the exclusion set earlier.
     */
    private void clearGestureExclusion() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        ((ConstraintLayoutBinding) binding).getRoot().setSystemGestureExclusionRects(new ArrayList<>());
    }

    /**
     * Posted so the rectangle is measured after the note's collapsed layout and its slide to the
     * edge have settled.
     */
    private void excludeGestureArea() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        getMainNoteView().post(this::updateGestureExclusion);
    }

    /**
     * Shows a spinner while remote config loads. A 3-second timeout and the config callback race,
     * and whichever comes first routes the tutorial.
     */
    private void showLoading() {
        step = Step.LOADING;
        ((ConstraintLayoutBinding) binding).stepHeader.setVisibility(View.GONE);
        ((ConstraintLayoutBinding) binding).welcomeContainer.setVisibility(View.VISIBLE);
        ((ConstraintLayoutBinding) binding).startButton.setVisibility(View.GONE);
        ((ConstraintLayoutBinding) binding).loadingIndicator.setVisibility(View.VISIBLE);
        ((ConstraintLayoutBinding) binding).skipButton.setVisibility(View.GONE);
        getMainNoteView().setVisibility(View.GONE);

        // Kept in a local so onConfigFetched can remove this exact instance from the handler.
        Runnable timeoutRunnable = this::onConfigTimeout;
        handler.postDelayed(timeoutRunnable, 3000);

        // The callback captures the timeout runnable so it can cancel it.
        remoteConfig.whenReady(() -> onConfigFetched(timeoutRunnable));
    }

    // Executed after 3 seconds if Remote Config doesn't respond
    private void onConfigTimeout() {
        ErrorReporter.INSTANCE.log("TutorialActivity",
                "Remote Config fetch timed out. Defaulting to new tutorial.");
        routeToNewTutorial();
    }

    // Executed immediately if Remote Config responds before the 3 seconds
    private void onConfigFetched(Runnable timeoutRunnable) {
        // Cancels the timeout. If the timeout already fired, the step check in routeToNewTutorial
        // makes this second call return early.
        handler.removeCallbacks(timeoutRunnable);
        ErrorReporter.INSTANCE.log("TutorialActivity", "Remote Config fetch completed.");
        routeToNewTutorial();
    }

    // Common logic: decide which tutorial to show based on Remote Config
    private void routeToNewTutorial() {
        // The callback can arrive after the user has left, for example after pressing back during
        // loading.
        if (isFinishing() || isDestroyed()) return;
        // Only the first of the timeout and the fetch callback routes the tutorial.
        if (step != Step.LOADING) return;

        // When the flag is off, the user is sent to the legacy tutorial as a first run and this
        // activity closes without showing anything else.
        if (!remoteConfig.isNewTutorialEnabled()) {
            ErrorReporter.INSTANCE.log("TutorialActivity",
                    "Legacy tutorial assigned. Redirecting.");
            LegacyTutorialActivity.startFirstTime(this, true);
            finish();
            return;
        }

        ErrorReporter.INSTANCE.log("TutorialActivity",
                "New tutorial confirmed. Showing welcome.");
        // The variant property and event are recorded only on a first run.
        if (firstTime) {
            EventBus.INSTANCE.setProperty(PreferenceKey.tutorial_variant.name(), interactiveVariant);
            EventBus.INSTANCE.track(new TutorialVariantEvent(interactiveVariant));
        }
        ((ConstraintLayoutBinding) binding).loadingIndicator.setVisibility(View.GONE);
        ((ConstraintLayoutBinding) binding).startButton.setVisibility(View.VISIBLE);
        ((ConstraintLayoutBinding) binding).skipButton.setVisibility(View.VISIBLE);
        showWelcome();
    }

    /**
     * Used both after loading and directly for repeat runs. The note stays hidden until the start
     * button is pressed.
     */
    private void showWelcome() {
        step = Step.WELCOME;
        ((ConstraintLayoutBinding) binding).stepHeader.setVisibility(View.GONE);
        ((ConstraintLayoutBinding) binding).welcomeContainer.setVisibility(View.VISIBLE);
        getMainNoteView().setVisibility(View.GONE);
    }

    /**
     * Starts step 1. It centres the note in the playground, pops it in from half size with an
     * overshoot, and schedules the drag reminder.
     */
    private void startDragStep() {
        step = Step.DRAG;
        touchEnabled = true;
        ((ConstraintLayoutBinding) binding).welcomeContainer.setVisibility(View.GONE);
        ((ConstraintLayoutBinding) binding).stepHeader.setVisibility(View.VISIBLE);
        ((ConstraintLayoutBinding) binding).stepCounter.setVisibility(View.VISIBLE);
        setStepText(1, R.string.tutorial_move_title, R.string.tutorial_move_subtitle);
        getMainNoteView().setVisibility(View.VISIBLE);
        // For example, playground width 1000 and note width 600 give x = 200. A note wider than
        // the playground is pinned at 0.
        float startX = Math.max(0f, (getContentWidth() - getMainNoteView().getWidth()) / 2f);
        float startY = Math.max(0f, (getContentHeight() - getMainNoteView().getHeight()) / 2f);
        getMainNoteView().setX(startX);
        getMainNoteView().setY(startY);
        getMainNoteView().setScaleX(0.5f);
        getMainNoteView().setScaleY(0.5f);
        getMainNoteView().setAlpha(0f);
        getMainNoteView().animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(800)
                .setInterpolator(new android.view.animation.OvershootInterpolator(1.2f)).start();
        // If the user has not dragged within 5 seconds, startDragPulse starts a scale pulse and a
        // reminder.
        handler.postDelayed(dragHintRunnable, HINT_DELAY_MS);
    }

    /**
     * Reuses the real note editor layout as a prop. Every control except the top and bottom bars
     * and the text is hidden.
     */
    private void setupMainNote() {
        if (colorPicker == null) {
            colorPicker = new NoteBackgroundMapper(this, userPreferences, true);
        }
        // The background id comes from the provider's entry for the given key. Text, icons and the
        // archive highlight all use it.
        noteColorId = NoteBackgroundProvider.INSTANCE.findBackgroundById(1).getId();
        // The drawable is delivered through the callback, which sets it as the note's background.
        colorPicker.loadBackgroundDefault(noteColorId, drawable -> setMainBackground(drawable));
        noteBinding.topBar.setVisibility(View.VISIBLE);
        noteBinding.bottomBar.setVisibility(View.VISIBLE);
        noteBinding.noteTitle.setVisibility(View.GONE);
        noteBinding.reminderBar.setVisibility(View.GONE);
        noteBinding.attachmentList.setVisibility(View.GONE);
        noteBinding.pinButton.setVisibility(View.GONE);
        noteBinding.colorButton.setVisibility(View.GONE);
        noteBinding.shareButton.setVisibility(View.GONE);
        noteBinding.lockButton.setVisibility(View.GONE);
        noteBinding.resizeHandle.setVisibility(View.GONE);
        noteBinding.resizeCorner.setVisibility(View.GONE);
        // The note body shows the drag instruction. At most three lines are shown.
        noteBinding.noteText.setText(R.string.tutorial_hint_drag_note);
        int textColor = colorPicker.getThemedColorThree(noteColorId);
        noteBinding.noteText.setTextColor(textColor);
        noteBinding.noteIcon.setColorFilter(textColor);
        noteBinding.noteText.setMaxLines(3);
        noteBinding.pulseRing.setVisibility(View.GONE);
        noteBinding.pulseRing.setBackgroundResource(R.drawable.tutorial_notification_ring);
        noteBinding.handleIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorHint));
        noteBinding.menuIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorHint));
        // Starts hidden for the WELCOME screen
        getMainNoteView().setAlpha(0f);
        getMainNoteView().setVisibility(View.INVISIBLE);
    }

    /**
     * Prepares the two props that appear next to the tray at TRAY_INTRO: a checklist note and a
     * text note. Both start GONE.
     */
    private void setupSampleNotes() {
        NoteBackgroundProvider provider = NoteBackgroundProvider.INSTANCE;
        // Each sample gets its own background from the provider by fixed key, so the three notes
        // look different.
        sampleColorOneId = provider.findBackgroundById(3).getId();
        colorPicker.loadBackgroundDefault(sampleColorOneId, drawable -> setSampleOneBackground(drawable));
        showColorNoteRow(sampleNoteOneBinding, sampleColorOneId);

        sampleColorTwoId = provider.findBackgroundById(5).getId();
        colorPicker.loadBackgroundDefault(sampleColorTwoId, drawable -> setSampleTwoBackground(drawable));
        setupSampleLabel(sampleNoteTwoBinding, sampleColorTwoId, R.string.tutorial_hint_deleted_example);
    }

    /**
     * Builds the checklist prop. The text area is hidden and the checklist container is filled
     * with three rows, the first marked done.
     */
    private void showColorNoteRow(NoteEditorBinding binding, int colorId) {
        binding.topBar.setVisibility(View.VISIBLE);
        binding.bottomBar.setVisibility(View.VISIBLE);
        binding.noteTitle.setVisibility(View.GONE);
        binding.reminderBar.setVisibility(View.GONE);
        binding.attachmentList.setVisibility(View.GONE);
        binding.pinButton.setVisibility(View.GONE);
        binding.noteText.setVisibility(View.GONE);
        binding.colorButton.setVisibility(View.GONE);
        binding.shareButton.setVisibility(View.GONE);
        binding.lockButton.setVisibility(View.GONE);
        binding.resizeHandle.setVisibility(View.GONE);
        binding.resizeCorner.setVisibility(View.GONE);
        binding.pulseRing.setVisibility(View.GONE);

        int textColor = colorPicker.getThemedColorThree(colorId);
        binding.handleIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorHint));
        binding.textContainer.setVisibility(View.GONE);
        binding.checklist.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls from stacking duplicate rows.
        binding.checklist.removeAllViews();
        String[] items = {
                getString(R.string.tutorial_reminders_drag),
                getString(R.string.tutorial_reminders_tap),
                getString(R.string.tutorial_reminders_swipe)};
        // Marks which rows are drawn as done. A true entry gets the checked icon, strike-through
        // and reduced opacity.
        boolean[] dragIcons = {true, false, false};
        for (int i = 0; i < items.length; i++) {
            addPermissionRow(binding.checklist, items[i], dragIcons[i], textColor);
        }
        binding.getRoot().setVisibility(View.GONE);
    }

    /**
     * Text-only prop. Unlike the main note, its top bar is hidden and it allows four lines.
     */
    private void setupSampleLabel(NoteEditorBinding binding, int colorId, int stringResId) {
        binding.topBar.setVisibility(View.GONE);
        binding.bottomBar.setVisibility(View.VISIBLE);
        binding.noteTitle.setVisibility(View.GONE);
        binding.reminderBar.setVisibility(View.GONE);
        binding.attachmentList.setVisibility(View.GONE);
        binding.pinButton.setVisibility(View.GONE);
        binding.colorButton.setVisibility(View.GONE);
        binding.shareButton.setVisibility(View.GONE);
        binding.lockButton.setVisibility(View.GONE);
        binding.resizeHandle.setVisibility(View.GONE);
        binding.resizeCorner.setVisibility(View.GONE);
        binding.noteText.setText(stringResId);
        int textColor = colorPicker.getThemedColorThree(colorId);
        binding.noteText.setTextColor(textColor);
        binding.handleIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorHint));
        binding.menuIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorHint));
        binding.noteText.setMaxLines(4);
        binding.pulseRing.setVisibility(View.GONE);
        binding.getRoot().setVisibility(View.GONE);
    }

    /**
     * Returns Unit because loadBackgroundDefault takes a Kotlin function type, and Java lambdas
     * for it must return Unit.INSTANCE.
     */
    private Unit setMainBackground(Drawable drawable) {
        getMainNoteView().setBackground(drawable);
        return Unit.INSTANCE;
    }

    private Unit setSampleOneBackground(Drawable drawable) {
        sampleNoteOneBinding.getRoot().setBackground(drawable);
        return Unit.INSTANCE;
    }

    private Unit setSampleTwoBackground(Drawable drawable) {
        sampleNoteTwoBinding.getRoot().setBackground(drawable);
        return Unit.INSTANCE;
    }

    /**
     * Colours the mock toolbar: primary colour background, with every label and icon tinted the
     * tray text colour.
     */
    private void applyColors() {
        toolbarBinding.toolbarBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        int iconColor = ContextCompat.getColor(this, R.color.tutorialTrayTextColor);
        toolbarBinding.archiveLabel.setTextColor(iconColor);
        toolbarBinding.trashLabel.setTextColor(iconColor);
        toolbarBinding.visibilityLabel.setTextColor(iconColor);
        toolbarBinding.settingsLabel.setTextColor(iconColor);
        toolbarBinding.newNoteLabel.setTextColor(iconColor);
        toolbarBinding.logoIcon.setColorFilter(iconColor);
        toolbarBinding.archiveIcon.setColorFilter(iconColor);
        toolbarBinding.trashIcon.setColorFilter(iconColor);
        toolbarBinding.visibilityIcon.setColorFilter(iconColor);
        toolbarBinding.settingsIcon.setColorFilter(iconColor);
        toolbarBinding.newNoteIcon.setColorFilter(iconColor);
    }

    // Drag the fake note around the playground
    private boolean onNoteTouch(View v, MotionEvent event) {
        // Returning false while disabled leaves the events unconsumed, so scripted animations
        // cannot be interrupted by drags.
        if (!touchEnabled) return false;
        // During the tray stages the note is only decoration and does not react to touch.
        if (step == Step.TRAY_SHOW || step == Step.TRAY_VISIBILITY
                || step == Step.TRAY_INTERACTIVE) return false;

        // In the docked stage the note cannot be moved freely; a drag or tap only expands it.
        if (docked && step == Step.DOCKED) {
            return onDockedTouch(v, event);
        }

        switch (event.getActionMasked()) {
            // Records the note's position and the finger's raw position. All later moves are
            // offsets from these. Returning true is needed to receive the MOVE and UP events.
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                dragStartX = v.getX();
                dragStartY = v.getY();
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                // Pressing during the archive stage stops the target's pulse, which also resets
                // its scale to 1.
                if (step == Step.ARCHIVE) stopArchivePulse();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The note follows the finger from the first move. The slop check below only marks
                // the gesture as a real drag.
                float dx = event.getRawX() - touchDownRawX;
                float dy = event.getRawY() - touchDownRawY;
                // Crossing the slop raises the note's elevation and cancels the drag reminder,
                // once per gesture.
                if (!dragged && Math.hypot(dx, dy) > touchSlop) {
                    startDragging();
                }
                float newX = dragStartX + dx;
                float maxX = getContentWidth();
                // Horizontal range allows edgeInset overhang on both sides. For example, width
                // 1080, note 600 and inset 24 give x in [-24, 504]. Clamping is skipped while the
                // width is still 0.
                if (maxX > 0) newX = clamp(newX, -edgeInset, maxX - v.getWidth() + edgeInset);
                float newY = dragStartY + dy;
                float maxY = getContentHeight();
                // The vertical range has no overhang. The inner max keeps the upper bound at 0 or
                // more when the note is taller than the playground.
                if (maxY > 0) newY = clamp(newY, 0f, Math.max(0f, maxY - v.getHeight()));
                v.setX(newX);
                v.setY(newY);

                // Inside the threshold, the glow is held bright and the hint says to release.
                // Moving back out resumes the pulse and restores the reminder. Text changes only
                // when edgeHighlighted flips.
                if (step == Step.EDGE && edgeStepActive) {
                    if (isNearRightEdge()) {
                        pauseHintPulse();
                        if (!edgeHighlighted) {
                            edgeHighlighted = true;
                            showHint(R.string.tutorial_hint_edge_release);
                        }
                    } else {
                        resumeHintPulse();
                        if (edgeHighlighted) {
                            edgeHighlighted = false;
                            showHint(R.string.tutorial_edge_reminder);
                        }
                    }
                }
                if (step == Step.ARCHIVE) setArchiveHighlight(isOverArchive());
                return true;
            // CANCEL is handled like UP, so a cancelled gesture can still finish a stage. At most
            // one stage action runs, chosen by the current step.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                // DRAG finishes only after a real drag. A tap just lifts the finger.
                if (step == Step.DRAG && dragged) {
                    onDragEnd();
                    return true;
                }
                // Docking needs both the EDGE step and edgeStepActive, so a release near the edge
                // before the user presses continue does nothing.
                if (step == Step.EDGE && edgeStepActive && isNearRightEdge()) {
                    dockNote();
                    return true;
                }
                if (step == Step.ARCHIVE && isOverArchive()) {
                    archiveNote();
                    return true;
                }
                // Any other release keeps the note where it was dropped.
                return true;
        }
        return false;
    }

    /**
     * Docked-mode gesture handling. Movement beyond the slop expands the note in place, and a
     * release without movement counts as a click. No movement is applied here.
     */
    private boolean onDockedTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStarted = false;
                dragStartX = v.getX();
                dragStartY = v.getY();
                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - touchDownRawX;
                float dy = event.getRawY() - touchDownRawY;
                // After expandFromDrag, docked is false, so the rest of the same gesture goes
                // through the free-drag branch. That branch reuses the down position recorded
                // here, so the note keeps following the finger.
                if (!dragStarted && Math.hypot(dx, dy) > touchSlop) {
                    dragStarted = true;
                    expandFromDrag();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // performClick reaches onNoteClicked, which calls expandFromTray and re-centres
                // the note.
                if (!dragStarted) {
                    v.performClick();
                }
                return true;
            // A cancelled gesture neither clicks nor expands.
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return false;
    }

    /**
     * Marks the gesture as a drag and lifts the note to z=10 so it gets a shadow while moving.
     */
    private void startDragging() {
        dragged = true;
        stopDragPulse();
        getMainNoteView().animate().z(10f).setDuration(200).start();
    }

    /**
     * Sets EDGE straight away, so a second release cannot run this again. If the bottom panel
     * would cover the dropped note, the note slides up above the panel before the next instruction
     * appears.
     */
    private void onDragEnd() {
        if (step != Step.DRAG) return;
        step = Step.EDGE;
        EventBus.INSTANCE.track(new TutorialActionEvent(TutorialActionEvent.Action.DRAG));

        // For example, content height 1800 and panel height 400 give screenBottom = 1400. A note
        // at y = 1000 with height 500 ends at 1500, so it has to move.
        float screenBottom = getContentHeight() - ((ConstraintLayoutBinding) binding).bottomPanel.getHeight();
        float noteBottom = getMainNoteView().getY() + getMainNoteView().getHeight();
        if (noteBottom > screenBottom) {
            // Continuing the example at density 2.625: 1400 - 500 - 42 = 858. If that would be
            // negative, the note goes to 0 instead.
            float targetY = Math.max(0f, screenBottom - getMainNoteView().getHeight() - dpToPx(16));
            getMainNoteView().animate().y(targetY).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(this::showEdgeStep).start();
        } else {
            // The next instruction is an interstitial; the edge stage only becomes active when
            // continue is pressed.
            showStep(R.string.tutorial_drag_title, R.string.tutorial_drag_subtitle, this::showEdgeStepNow);
        }
    }

    private void showEdgeStep() {
        // The slide's end action can run after the activity has started finishing.
        if (isFinishingOrDestroyed()) return;
        showStep(R.string.tutorial_drag_title, R.string.tutorial_drag_subtitle, this::showEdgeStepNow);
    }

    /**
     * The note counts as near the edge once its right side reaches the threshold band. For
     * example, width 1080 and a 48px threshold need the note's right edge to be at 1032 or more.
     */
    private boolean isNearRightEdge() {
        float noteRight = getMainNoteView().getX() + getMainNoteView().getWidth();
        float contentWidth = getContentWidth();
        // contentWidth is 0 until the first layout pass; wait until we have real measurements
        if (contentWidth <= 0) return false;
        // getDimensionPixelSize rounds the dimension to whole pixels.
        float edge = contentWidth - getResources().getDimensionPixelSize(R.dimen.tutorial_edge_threshold);
        return noteRight >= edge;
    }

    /**
     * Animates the note's absolute x position over 300ms with deceleration. The optional onEnd
     * runs from onAnimationEnd, which the platform also calls when an animator is cancelled.
     */
    private void animateTranslationX(float targetX, Runnable onEnd) {
        ValueAnimator animator = ValueAnimator.ofFloat(getMainNoteView().getX(), targetX);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> getMainNoteView().setX((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) onEnd.run();
            }
        });
        animator.start();
    }

    /**
     * Docked x places the note so only a strip as wide as its header bar stays on screen at the
     * right edge. For example, width 1080 and header 120 give x = 960. If the width is unknown,
     * the note stays where it is.
     */
    private float computeArchiveX() {
        float contentWidth = getContentWidth();
        if (contentWidth <= 0) return getMainNoteView().getX();
        int btnWidth = noteBinding.headerBar.getWidth();
        // Falls back through the laid-out widths, then the measured widths, because right after
        // requestLayout a laid-out width may still be 0.
        if (btnWidth <= 0) btnWidth = noteBinding.handleIcon.getWidth();
        if (btnWidth <= 0) btnWidth = noteBinding.headerBar.getMeasuredWidth();
        if (btnWidth <= 0) btnWidth = noteBinding.handleIcon.getMeasuredWidth();
        return contentWidth - btnWidth;
    }

    /**
     * Uses the cached size when available, otherwise the live playground width, which is 0 before
     * the first layout.
     */
    private float getContentWidth() {
        return contentWidth > 0 ? contentWidth : ((ConstraintLayoutBinding) binding).playground.getWidth();
    }

    private float getContentHeight() {
        return contentHeight > 0 ? contentHeight : ((ConstraintLayoutBinding) binding).playground.getHeight();
    }

    /**
     * Bounds are applied as max(min, min(max, value)). If min is greater than max, min wins:
     * clamp(5, 10, 3) returns 10.
     */
    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * For example, 16dp at density 2.625 is 42px. The result is a float; callers cast it for
     * margins and padding.
     */
    private float dpToPx(int dp) {
        return getResources().getDisplayMetrics().density * dp;
    }

    /* --- Step navigation --- */

    private void showEdgeStepNow() {
        // Starts step 2. The edge glow begins after 800ms and the text reminder after
        // HINT_DELAY_MS, and docking is enabled from here on.
        step = Step.EDGE;
        edgeStepActive = true;
        setStepText(2, R.string.tutorial_edge_title, R.string.tutorial_edge_subtitle);
        // Both posts use the stored runnables, so stopHintPulse and cancelEdgeHint can remove them
        // if the user docks early.
        handler.postDelayed(hintRunnable, 800);
        handler.postDelayed(edgeHintRunnable, HINT_DELAY_MS);
    }

    private void showEdgeReminder() {
        // The step check covers a reminder that fires after the stage has moved on.
        if (step != Step.EDGE) return;
        showHint(R.string.tutorial_edge_reminder);
    }

    /**
     * Locks touch and cancels the edge glow and reminder. It then fades out the note text; the end
     * action collapses the note and slides it to its docked x.
     */
    private void dockNote() {
        touchEnabled = false;
        docked = true;
        edgeHighlighted = false;
        stopHintPulse();
        cancelEdgeHint();
        EventBus.INSTANCE.track(new TutorialActionEvent(TutorialActionEvent.Action.DOCK));
        // Drops the elevation that startDragging added.
        getMainNoteView().animate().z(0f).start();
        noteBinding.noteText.animate().alpha(0f).setDuration(200)
                .withEndAction(this::showDockHint).start();
    }

    /**
     * Tap path out of docking. Clearing the click listener stops later clicks from expanding the
     * note again. The note's content is restored, and the note is centred once it has been laid
     * out again, before the archive instruction.
     */
    private void expandFromTray() {
        // Restore the docked note and go to archive step with hint
        getMainNoteView().setOnClickListener(null);
        stopPulse();
        cancelDockedHint();
        clearGestureExclusion();
        docked = false;
        EventBus.INSTANCE.track(new TutorialActionEvent(TutorialActionEvent.Action.EXPAND));
        noteBinding.noteText.setVisibility(View.VISIBLE);
        noteBinding.noteText.setAlpha(0f);
        noteBinding.topBar.setVisibility(View.VISIBLE);
        noteBinding.bottomBar.setVisibility(View.VISIBLE);
        // The restored bars change the note's size, so the centring is posted to run after that
        // layout.
        getMainNoteView().requestLayout();
        getMainNoteView().post(this::moveToCenterThenArchiveHint);
        noteBinding.noteText.animate().alpha(1f).setDuration(200).start();
    }

    // Same as expandFromTray, but the note stays where it was dragged
    private void expandFromDrag() {
        // Drag path out of docking. It does the same restoring as expandFromTray but skips the
        // centring, because the finger keeps moving the note.
        getMainNoteView().setOnClickListener(null);
        stopPulse();
        cancelDockedHint();
        clearGestureExclusion();
        docked = false;
        EventBus.INSTANCE.track(new TutorialActionEvent(TutorialActionEvent.Action.EXPAND));
        noteBinding.noteText.setVisibility(View.VISIBLE);
        noteBinding.noteText.setAlpha(0f);
        noteBinding.topBar.setVisibility(View.VISIBLE);
        noteBinding.bottomBar.setVisibility(View.VISIBLE);
        getMainNoteView().requestLayout();
        noteBinding.noteText.animate().alpha(1f).setDuration(200).start();
        // The step stays DOCKED until continue is pressed. Until then, onNoteClicked and
        // onDockedTouch are not used, because the click listener is gone and docked is false.
        showStep(R.string.tutorial_archive_title, R.string.tutorial_archive_subtitle, this::showArchiveStepNow);
    }

    /**
     * For example, width 1080 and note 600 give x = 240. A note wider than the playground goes to
     * 0.
     */
    private void moveToCenterThenArchiveHint() {
        float centerX = Math.max(0, (getContentWidth() - getMainNoteView().getWidth()) / 2f);
        animateTranslationX(centerX, this::showArchiveHint);
    }

    private void showArchiveHint() {
        showStep(R.string.tutorial_archive_title, R.string.tutorial_archive_subtitle, this::showArchiveStepNow);
    }

    /**
     * Starts step 4. It resets the drag and highlight flags, pops in the archive target, and
     * schedules the archive reminder.
     */
    private void showArchiveStepNow() {
        step = Step.ARCHIVE;
        touchEnabled = true;
        archiveHighlighted = false;
        dragged = false;
        setStepText(4, R.string.tutorial_hint_archive_note, R.string.tutorial_archive_hint);
        ((ConstraintLayoutBinding) binding).archiveTarget.setVisibility(View.VISIBLE);
        ((ConstraintLayoutBinding) binding).archiveTarget.setAlpha(0f);
        ((ConstraintLayoutBinding) binding).archiveTarget.setScaleX(0.5f);
        ((ConstraintLayoutBinding) binding).archiveTarget.setScaleY(0.5f);
        ((ConstraintLayoutBinding) binding).archiveTarget.animate().alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(400).setInterpolator(new android.view.animation.OvershootInterpolator(1.2f)).start();
        // If the finger is down when the reminder fires, it is skipped and not posted again.
        handler.postDelayed(archiveHintRunnable, HINT_DELAY_MS);
    }

    /**
     * Locks touch and shrinks the note into the target's centre while fading it out. The end
     * action hides the target and shows the "done" interstitial.
     */
    private void archiveNote() {
        cancelArchiveHint();
        cancelAnimator(archiveEnlargeAnimator);
        touchEnabled = false;
        EventBus.INSTANCE.track(new TutorialActionEvent(TutorialActionEvent.Action.ARCHIVE));
        // For example, target x = 800 and width 200 give a centre of 900. A note 600 wide then
        // needs x = 900 - 300 = 600 for its centre to match.
        float targetX = ((ConstraintLayoutBinding) binding).archiveTarget.getX()
                + ((ConstraintLayoutBinding) binding).archiveTarget.getWidth() / 2f - getMainNoteView().getWidth() / 2f;
        float targetY = ((ConstraintLayoutBinding) binding).archiveTarget.getY()
                + ((ConstraintLayoutBinding) binding).archiveTarget.getHeight() / 2f - getMainNoteView().getHeight() / 2f;
        getMainNoteView().animate().x(targetX).y(targetY)
                .scaleX(0f).scaleY(0f).alpha(0f).setDuration(300)
                .withEndAction(this::hideArchiveAndShowDock).start();
    }

    private void hideArchiveAndShowDock() {
        // Runs after the note has vanished. Continue leads to showTrayIntro.
        if (isFinishingOrDestroyed()) return;
        ((ConstraintLayoutBinding) binding).archiveTarget.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(200)
                .withEndAction(this::hideArchiveNote).start();
        showStep(R.string.tutorial_archive_done_title, R.string.tutorial_archive_done_subtitle, this::showTrayIntro);
    }

    private void hideArchiveNote() {
        // Puts back the target's own circle drawable, which setArchiveHighlight may have replaced
        // with the note's background.
        if (isFinishingOrDestroyed()) return;
        ((ConstraintLayoutBinding) binding).archiveTarget.setVisibility(View.GONE);
        ((ConstraintLayoutBinding) binding).archiveTarget.setBackgroundResource(R.drawable.tutorial_archive_circle);
    }

    /**
     * Starts step 3. Touch comes back on for the docked note, and the header's pulse ring and
     * reminder start.
     */
    private void showDockedStep() {
        step = Step.DOCKED;
        touchEnabled = true;
        setStepText(3, R.string.tutorial_docked_title, R.string.tutorial_docked_subtitle);
        // startPulse needs the note's content already collapsed, which showDockHint does before
        // this point.
        startPulse();
        handler.postDelayed(dockedHintRunnable, HINT_DELAY_MS);
    }

    private void showDockedReminder() {
        if (step != Step.DOCKED) return;
        showHint(R.string.tutorial_docked_reminder);
    }

    /**
     * Collapses the note to its header by hiding text and bars, then waits one layout before
     * sliding it to the edge.
     */
    private void showDockHint() {
        if (isFinishingOrDestroyed()) return;
        noteBinding.noteText.setVisibility(View.GONE);
        noteBinding.topBar.setVisibility(View.GONE);
        noteBinding.bottomBar.setVisibility(View.GONE);
        getMainNoteView().requestLayout();
        // Post so layout has its new measurements before we move
        getMainNoteView().post(this::onTrayStepFinished);
    }

    /**
     * Slides the collapsed note to the docked x computed from its new header width.
     */
    private void onTrayStepFinished() {
        if (isFinishingOrDestroyed()) return;
        // computeArchiveX reads the header width, which is only valid after the layout that the
        // post waited for.
        animateTranslationX(computeArchiveX(), this::showAfterDockStep);
    }

    /**
     * Step stays EDGE with touch disabled until continue is pressed. Continue then runs
     * showDockedStep.
     */
    private void showAfterDockStep() {
        if (isFinishingOrDestroyed()) return;
        // Excludes the docked note from back gestures before the user is asked to interact with
        // it.
        excludeGestureArea();
        showStep(R.string.tutorial_hint_tray_title, R.string.tutorial_hint_tray_subtitle, this::showDockedStep);
    }


    /**
     * Demonstration without interaction. A pointer at the top centre fades in; then onTrayStepDone
     * slides the tray down, moves the pointer down by trayHeight and fades it out. Continue then
     * leads to TRAY_VISIBILITY.
     */
    private void showTrayShow() {
        step = Step.TRAY_SHOW;
        setStepText(5, R.string.tutorial_hint_tray_show_title,
                R.string.tutorial_hint_tray_show_subtitle);
        View pointer = ((ConstraintLayoutBinding) binding).pointer;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pointer.getLayoutParams();
        lp.gravity = android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
        pointer.setLayoutParams(lp);
        pointer.setTranslationX(0);
        pointer.setTranslationY(0);
        pointer.setAlpha(0f);
        pointer.setScaleX(1f);
        pointer.setScaleY(1f);
        pointer.setVisibility(View.VISIBLE);
        // The pointer view is passed on as the view to move and hide.
        pointer.animate().alpha(1f)
                .setDuration(200)
                .withEndAction(() -> onTrayStepDone(pointer))
                .start();
    }

    /**
     * Runs when a tray pull passes the threshold. The handle fades out and is hidden, and the tray
     * animates to fully open. Only then is trayOpened set and the visibility button pulsed.
     */
    private void finishTrayDrag() {
        ((ConstraintLayoutBinding) binding).trayHandle.animate().alpha(0f).setDuration(200)
                .withEndAction(this::hideArchiveOverlay).start();
        ((ConstraintLayoutBinding) binding).tray.animate().translationY(0f).setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(this::onTrayIntroDone).start();
    }

    /**
     * Restores the handle's alpha after hiding it, so the next showTrayHandle starts from a known
     * state.
     */
    private void hideArchiveOverlay() {
        if (isFinishingOrDestroyed()) return;
        ((ConstraintLayoutBinding) binding).trayHandle.setVisibility(View.GONE);
        ((ConstraintLayoutBinding) binding).trayHandle.setAlpha(1f);
    }

    /**
     * Opening the tray enables the visibility button to complete the stage in
     * handleVisibilityClick.
     */
    private void onTrayIntroDone() {
        if (isFinishingOrDestroyed()) return;
        trayOpened = true;
        startToolbarPulse();
    }

    /**
     * Reached 800ms after the pointer demonstration ends.
     */
    private void showTrayInteractiveStep() {
        showTrayInteractive();
    }

    /**
     * Sends the tray action event and hides skip while keeping its space. The only way on is the
     * OK button, which animates everything away.
     */
    private void showTrayComplete() {
        step = Step.TRAY_COMPLETE;
        EventBus.INSTANCE.track(new TutorialActionEvent(TutorialActionEvent.Action.TRAY));
        ((ConstraintLayoutBinding) binding).skipButton.setVisibility(View.INVISIBLE);
        showStep(R.string.tutorial_hint_tray_complete_title,
                R.string.tutorial_hint_tray_complete_subtitle,
                R.string.tutorial_hint_tray_complete_ok, this::animateTrayAway);
    }

    /**
     * Scales the tray preview down so it fits into the playground.
     */
    private void fitTrayScale() {
        // For example, at density 2.625 the target is 682.5 by 1365px with a 42px margin. A 900 by
        // 1000 playground gives min(958/1365, 858/682.5), about 0.70.
        float availableHeight = ((ConstraintLayoutBinding) binding).playground.getHeight();
        float availableWidth = ((ConstraintLayoutBinding) binding).playground.getWidth();
        float targetWidth = dpToPx(260);
        float targetHeight = dpToPx(520);
        float margin = dpToPx(16);
        float scale = Math.min((availableHeight - margin) / targetHeight,
                (availableWidth - margin) / targetWidth);
        // The preview is only ever shrunk, never enlarged beyond its natural size.
        if (scale < 1f) {
            ((ConstraintLayoutBinding) binding).trayPreview.setScaleX(scale);
            ((ConstraintLayoutBinding) binding).trayPreview.setScaleY(scale);
        } else {
            ((ConstraintLayoutBinding) binding).trayPreview.setScaleX(1f);
            ((ConstraintLayoutBinding) binding).trayPreview.setScaleY(1f);
        }
    }

    /**
     * Posted after the preview is shown, so its position and width are known. The main note is
     * centred horizontally on the preview, placed 230dp below the preview's top, and popped in to
     * 75% scale.
     */
    private void positionNoteAboveTray() {
        float trayX = ((ConstraintLayoutBinding) binding).trayPreview.getX();
        float trayY = ((ConstraintLayoutBinding) binding).trayPreview.getY();
        // For example, preview x = 100 and width 700 with a note 600 wide give noteX = 100 + 50 =
        // 150.
        float noteX = trayX + ((float) ((ConstraintLayoutBinding) binding).trayPreview.getWidth() - getMainNoteView().getWidth()) / 2f;
        float noteY = trayY + dpToPx(230);
        getMainNoteView().setX(noteX);
        getMainNoteView().setY(noteY);
        getMainNoteView().setScaleX(0f);
        getMainNoteView().setScaleY(0f);
        getMainNoteView().setAlpha(1f);
        getMainNoteView().setVisibility(View.VISIBLE);
        getMainNoteView().animate().scaleX(0.75f).scaleY(0.75f)
                .setDuration(400)
                .setInterpolator(new android.view.animation.OvershootInterpolator(1.5f))
                .start();
    }

    /**
     * Pointer demonstration for TRAY_VISIBILITY. It moves to the toolbar's visibility button,
     * presses it, and the cards fade as if the user had toggled it.
     */
    private void positionPointer() {
        positionPointerAtToolbar();
    }

    /**
     * Finds the visibility button's centre in playground coordinates by subtracting the
     * playground's window location from the button's.
     */
    private void positionPointerAtToolbar() {
        View pointer = ((ConstraintLayoutBinding) binding).pointer;
        View tray = toolbarBinding.visibilityButton;
        int[] tLocation = new int[2];
        int[] rLocation = new int[2];
        // Window-relative locations are used so that the two views can have different parents and
        // still be compared.
        tray.getLocationInWindow(tLocation);
        ((ConstraintLayoutBinding) binding).playground.getLocationInWindow(rLocation);
        // For example, button at window x 900 and width 100 with the playground at x 0 gives a
        // centre of 950. At density 2.625 the pointer's final x is 950 - 42 = 908.
        float noteTrayX = tLocation[0] - rLocation[0] + tray.getWidth() / 2f;
        float finalX = noteTrayX - dpToPx(16);
        float noteTrayY = tLocation[1] - rLocation[1] + tray.getHeight() / 2f;
        float finalY = noteTrayY - dpToPx(8);
        // The pointer starts 25dp right of and 35dp below its target, then slides in while fading
        // in.
        float startX = finalX + dpToPx(25); // Start on right side
        float startY = finalY + dpToPx(35);
        pointer.setX(startX);
        pointer.setY(startY);
        pointer.setAlpha(0f);
        pointer.setScaleX(1f);
        pointer.setScaleY(1f);
        pointer.setVisibility(View.VISIBLE);
        pointer.animate().alpha(1f)
                .x(finalX).y(finalY)
                .setDuration(600)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> scaleDown(pointer))
                .start();
    }

    /**
     * Press effect: the pointer shrinks to 85% for 150ms.
     */
    private void scaleDown(View pointer) {
        if (isFinishingOrDestroyed()) return;
        pointer.animate().scaleX(0.85f).scaleY(0.85f)
                .setDuration(150)
                .withEndAction(() -> onScaleDone(pointer))
                .start();
    }

    /**
     * Simulates the result of the tap: the toolbar pulse is stopped and the cards and icon switch
     * to hidden.
     */
    private void onScaleDone(View pointer) {
        if (isFinishingOrDestroyed()) return;
        resetToolbar();
        // This is the same call a real visibility toggle uses, so the icon and label change as
        // well as the alpha.
        setCardsAlpha(false);
        pointer.animate().scaleX(1f).scaleY(1f)
                .setDuration(150)
                .withEndAction(() -> fadeOutAndHide(pointer))
                .start();
    }

    /**
     * Fades the pointer out after its release bounce.
     */
    private void fadeOutAndHide(View pointer) {
        if (isFinishingOrDestroyed()) return;
        pointer.animate().alpha(0f)
                .setDuration(400)
                .withEndAction(() -> hideView(pointer))
                .start();
    }

    /**
     * GONE removes the pointer from layout. The interactive stage starts 800ms later.
     */
    private void hideView(View pointer) {
        if (isFinishingOrDestroyed()) return;
        pointer.setVisibility(View.GONE);
        // The handler post is cleared by onDestroy, and the end-action guards above stop the chain
        // early if the activity is finishing.
        handler.postDelayed(this::showTrayInteractiveStep, 800);
    }

    /**
     * Shows the visibility instruction. Both the continue button and the toolbar's visibility
     * button lead to the pointer demonstration through advanceStep.
     */
    private void showTrayVisibility() {
        step = Step.TRAY_VISIBILITY;
        setStepText(5, R.string.tutorial_hint_tray_visibility_title,
                R.string.tutorial_hint_tray_visibility_subtitle);
        ((ConstraintLayoutBinding) binding).continueButton.setText(R.string.tutorial_next_arrow);
        ((ConstraintLayoutBinding) binding).continueButton.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the interactive flags, closes the tray, and shows the handle once it is closed.
     */
    private void showTrayInteractive() {
        step = Step.TRAY_INTERACTIVE;
        trayDragged = false;
        trayOpened = false;
        setStepText(5, R.string.tutorial_hint_tray_interactive_title,
                R.string.tutorial_hint_tray_interactive_subtitle);
        ((ConstraintLayoutBinding) binding).tray.animate().translationY(-trayHeight).setDuration(300)
                .withEndAction(this::showTrayHandle).start();
    }

    /**
     * Resets the handle's translation left over from an earlier pull, then fades it in.
     */
    private void showTrayHandle() {
        if (isFinishingOrDestroyed()) return;
        ((ConstraintLayoutBinding) binding).trayHandle.setTranslationY(0f);
        ((ConstraintLayoutBinding) binding).trayHandle.setVisibility(View.VISIBLE);
        ((ConstraintLayoutBinding) binding).trayHandle.setAlpha(0f);
        ((ConstraintLayoutBinding) binding).trayHandle.animate().alpha(1f).setDuration(300).start();
    }

    /* --- Hint pulse --- */

    private void startHintPulse() {
        ((ConstraintLayoutBinding) binding).edgeGlow.setVisibility(View.VISIBLE);
        ((ConstraintLayoutBinding) binding).edgeGlow.setAlpha(0f);
        ((ConstraintLayoutBinding) binding).edgeGlow.setScaleX(1f);
        ((ConstraintLayoutBinding) binding).edgeGlow.setPivotX(((ConstraintLayoutBinding) binding).edgeGlow.getWidth());

        // Glow alpha goes between 0.2 and 0.6, 600ms each way, until paused or stopped. The pivot
        // set above is the glow's right edge.
        hintAnimator = ValueAnimator.ofFloat(0.2f, 0.6f);
        hintAnimator.setRepeatCount(ValueAnimator.INFINITE);
        hintAnimator.setRepeatMode(ValueAnimator.REVERSE);
        hintAnimator.setDuration(600);
        hintAnimator.addUpdateListener(a -> ((ConstraintLayoutBinding) binding).edgeGlow.setAlpha((float) a.getAnimatedValue()));
        hintAnimator.start();
    }

    /**
     * Holds the glow at 0.8, brighter than the pulse range, while the note is over the edge.
     */
    private void pauseHintPulse() {
        if (hintAnimator != null && hintAnimator.isRunning()) {
            hintAnimator.pause();
            ((ConstraintLayoutBinding) binding).edgeGlow.setAlpha(0.8f);
        }
    }

    /**
     * Does nothing if the pulse has not started yet (the first 800ms) or has been stopped.
     */
    private void resumeHintPulse() {
        if (hintAnimator != null && hintAnimator.isPaused()) {
            hintAnimator.resume();
        }
    }

    /**
     * Also removes a start that is still pending, so the glow cannot appear after docking or
     * destruction.
     */
    private void stopHintPulse() {
        handler.removeCallbacks(hintRunnable);
        if (hintAnimator != null) {
            hintAnimator.cancel();
            hintAnimator = null;
        }
        ((ConstraintLayoutBinding) binding).edgeGlow.setVisibility(View.GONE);
    }

    /* --- Drag hint pulse --- */

    private void startDragPulse() {
        // Fires HINT_DELAY_MS after the drag stage starts. It does nothing if the user already
        // dragged or has moved on. Scale pulses between 1 and 1.08 every 400ms.
        if (step != Step.DRAG || dragged) return;
        dragPulseAnimator = ValueAnimator.ofFloat(1f, 1.08f);
        dragPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        dragPulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        dragPulseAnimator.setDuration(400);
        dragPulseAnimator.addUpdateListener(a -> applyDragScale(a));
        dragPulseAnimator.start();

        showHint(R.string.tutorial_hint_reminder_drag);
    }

    /**
     * Resets the scale to 1 even when no pulse is running. startDragging calls this on every real
     * drag's first slop crossing.
     */
    private void stopDragPulse() {
        handler.removeCallbacks(dragHintRunnable);
        if (dragPulseAnimator != null) {
            dragPulseAnimator.cancel();
            dragPulseAnimator = null;
        }
        // Runs before the z animation in startDragging has any visible effect, so the note never
        // keeps a pulse scale.
        getMainNoteView().setScaleX(1f);
        getMainNoteView().setScaleY(1f);
        hideHintLabel();
    }

    private void applyDragScale(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        getMainNoteView().setScaleX(scale);
        getMainNoteView().setScaleY(scale);
    }

    /* --- Archive hint --- */

    private void cancelArchiveHint() {
        // Cancels the pending reminder, hides the hint text, and stops the target pulse.
        handler.removeCallbacks(archiveHintRunnable);
        hideHintLabel();
        stopArchivePulse();
    }

    private void cancelDockedHint() {
        handler.removeCallbacks(dockedHintRunnable);
        hideHintLabel();
    }

    private void cancelEdgeHint() {
        handler.removeCallbacks(edgeHintRunnable);
        hideHintLabel();
    }

    /**
     * Target pulse between 1 and 1.15, 500ms each way, until stopArchivePulse.
     */
    private void startArchivePulse() {
        archivePulseAnimator = ValueAnimator.ofFloat(1f, 1.15f);
        archivePulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        archivePulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        archivePulseAnimator.setDuration(500);
        archivePulseAnimator.addUpdateListener(a -> applyArchiveScale(a));
        archivePulseAnimator.start();
    }

    /**
     * Scales the archive target, not the note.
     */
    private void applyArchiveScale(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        ((ConstraintLayoutBinding) binding).archiveTarget.setScaleX(scale);
        ((ConstraintLayoutBinding) binding).archiveTarget.setScaleY(scale);
    }

    /**
     * Resets the target to scale 1. setArchiveHighlight calls this before growing the target, so
     * the grow always starts from 1.
     */
    private void stopArchivePulse() {
        if (archivePulseAnimator != null) {
            archivePulseAnimator.cancel();
            archivePulseAnimator = null;
        }
        ((ConstraintLayoutBinding) binding).archiveTarget.setScaleX(1f);
        ((ConstraintLayoutBinding) binding).archiveTarget.setScaleY(1f);
    }

    /**
     * Shows the reminder and starts the target pulse only if the user is idle in the archive
     * stage.
     */
    private void showArchiveReminder() {
        if (step != Step.ARCHIVE || pressed) return;
        showHint(R.string.tutorial_hint_reminder_archive);
        startArchivePulse();
    }

    /**
     * Short haptic tick when the note first overlaps the archive target.
     */
    private void vibrate() {
        getMainNoteView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    /**
     * Runs on every move in the archive stage, but acts only when the overlap state changes.
     * Entering shrinks the note toward 0, doubles the target and gives it the note's background.
     * Leaving reverses all three.
     */
    private void setArchiveHighlight(boolean over) {
        if (over && !archiveHighlighted) {
            vibrate();
            stopArchivePulse();
            archiveHighlighted = true;
            cancelAnimator(archiveShrinkAnimator);
            // Each animation starts from the note's current scale, so reversing halfway through
            // has no jump. Cancelling the opposite animator first keeps the two from writing scale
            // together.
            archiveEnlargeAnimator = ValueAnimator.ofFloat(getMainNoteView().getScaleX(), 0f);
            archiveEnlargeAnimator.setDuration(150);
            archiveEnlargeAnimator.addUpdateListener(a -> applyScale(a));
            archiveEnlargeAnimator.start();
            ((ConstraintLayoutBinding) binding).archiveTarget.animate().scaleX(2f).scaleY(2f).setDuration(100).start();
            // Loads the note's drawable into the target, so the target looks like it has taken in
            // the note.
            colorPicker.loadBackgroundDrawable(noteColorId, this::setArchiveBackground);
        } else if (!over && archiveHighlighted) {
            // Restores the note to full size and the target to scale 1 with its own circle
            // background.
            archiveHighlighted = false;
            cancelAnimator(archiveEnlargeAnimator);
            // For example, leaving when the note is at scale 0.4 animates from 0.4 back to 1.
            archiveShrinkAnimator = ValueAnimator.ofFloat(getMainNoteView().getScaleX(), 1f);
            archiveShrinkAnimator.setDuration(150);
            archiveShrinkAnimator.addUpdateListener(a -> applyScaleBack(a));
            archiveShrinkAnimator.start();
            ((ConstraintLayoutBinding) binding).archiveTarget.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            ((ConstraintLayoutBinding) binding).archiveTarget.setBackgroundResource(R.drawable.tutorial_archive_circle);
        }
    }

    /**
     * Returns Unit for the same Kotlin function-type callback as setMainBackground.
     */
    private Unit setArchiveBackground(Drawable drawable) {
        ((ConstraintLayoutBinding) binding).archiveTarget.setBackground(drawable);
        return Unit.INSTANCE;
    }

    /**
     * Applies the animator value to both axes of the note.
     */
    private void applyScale(ValueAnimator a) {
        float scale = (float) a.getAnimatedValue();
        getMainNoteView().setScaleX(scale);
        getMainNoteView().setScaleY(scale);
    }

    private void applyScaleBack(ValueAnimator a) {
        float scale = (float) a.getAnimatedValue();
        getMainNoteView().setScaleX(scale);
        getMainNoteView().setScaleY(scale);
    }

    /* --- Toolbar pulse --- */

    private void startToolbarPulse() {
        // Cancels any earlier pulse first so repeated calls do not stack two animators on the same
        // button.
        if (toolbarPulseAnimator != null) toolbarPulseAnimator.cancel();
        View ring = toolbarBinding.visibilityButton;
        toolbarPulseAnimator = ValueAnimator.ofFloat(1f, 1.08f);
        toolbarPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        toolbarPulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        toolbarPulseAnimator.setDuration(500);
        toolbarPulseAnimator.addUpdateListener(a -> {
            float scale = (float) a.getAnimatedValue();
            ring.setScaleX(scale);
            ring.setScaleY(scale);
        });
        toolbarPulseAnimator.start();
    }

    /**
     * Stops the pulse and snaps the visibility button back to scale 1.
     */
    private void resetToolbar() {
        if (toolbarPulseAnimator != null) {
            toolbarPulseAnimator.cancel();
            toolbarPulseAnimator = null;
        }
        toolbarBinding.visibilityButton.setScaleX(1f);
        toolbarBinding.visibilityButton.setScaleY(1f);
    }

    /* --- Pulse --- */

    private void startPulse() {
        // Clipping is turned off up the header hierarchy so the ring can grow to twice its size
        // beyond its parent's bounds.
        noteBinding.headerBar.setClipChildren(false);
        noteBinding.headerContent.setClipChildren(false);
        ((ViewGroup) getMainNoteView()).setClipChildren(false);
        noteBinding.pulseRing.setVisibility(View.VISIBLE);
        // Ring scale goes between 1 and 2, 600ms each way, until stopPulse.
        pulseAnimator = ValueAnimator.ofFloat(1f, 2f);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setDuration(600);
        pulseAnimator.addUpdateListener(a -> applyPulse(a));
        pulseAnimator.start();
    }

    private void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        noteBinding.pulseRing.setVisibility(View.GONE);
    }

    private void applyPulse(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        noteBinding.pulseRing.setScaleX(scale);
        noteBinding.pulseRing.setScaleY(scale);
        // Fades as it grows: scale 1 gives alpha 1, scale 1.5 gives 0.5, scale 2 gives 0.
        noteBinding.pulseRing.setAlpha(1f - (scale - 1f));
    }

    /* --- Buttons --- */

    private void onNoteClicked(View v) {
        // Only the docked stage reacts to taps on the note.
        if (step == Step.DOCKED) {
            expandFromTray();
        }
    }

    /**
     * Guards against taps that arrive after the drag stage has already started.
     */
    private void onWelcomeClick(View v) {
        if (step == Step.WELCOME) {
            startDragStep();
        }
    }

    /**
     * Continue button; the step logic is in advanceStep.
     */
    private void onDoneClick(View v) {
        advanceStep();
    }

    private void onTrayClick(View v) {
        handleVisibilityClick();
    }

    /**
     * During TRAY_VISIBILITY the button acts as continue. During TRAY_INTERACTIVE it completes the
     * tray only after the tray has opened: the cards come back, the pulse stops, and the
     * completion message appears. Other stages ignore it.
     */
    private void handleVisibilityClick() {
        if (step == Step.TRAY_VISIBILITY) {
            advanceStep();
            return;
        }
        // Clearing trayOpened first means a second tap cannot run the completion again.
        if (step == Step.TRAY_INTERACTIVE && trayOpened) {
            trayOpened = false;
            resetToolbar();
            setCardsAlpha(true);
            showTrayComplete();
        }
    }

    /**
     * Skip button. It records the stage the user left from, then goes straight to permissions.
     */
    private void onNextClicked(View v) {
        String status = step != null ? step.name() : "WELCOME";
        EventBus.INSTANCE.track(new TutorialPageViewEvent(interactiveVariant, status));
        // Cleared before showPermissionsStep so that it does not also send the skipped event.
        trackingPending = false;
        showPermissionsStep();
    }

    /**
     * End of the tray-away animation. It opens the permission stage after 200ms.
     */
    private void scheduleWelcome() {
        if (isFinishingOrDestroyed()) return;
        handler.postDelayed(this::showPermissionsStep, 200);
    }

    /**
     * A stored pending action always wins and is cleared before it runs, so the action may store a
     * new one. Otherwise the step picks the next tray stage. For example, "archive done" stores
     * showTrayIntro. The next tap runs it, and since TRAY_INTRO stores nothing, the tap after goes
     * to showTrayShow.
     */
    private void advanceStep() {
        if (pendingAction != null) {
            Runnable action = pendingAction;
            // Cleared before running, because the action may call showStep and store its own
            // follow-up.
            pendingAction = null;
            ((ConstraintLayoutBinding) binding).continueButton.setVisibility(View.INVISIBLE);
            action.run();
            return;
        }
        // Steps not listed here do nothing when continue is tapped without a pending action.
        if (step == Step.TRAY_INTRO) {
            ((ConstraintLayoutBinding) binding).continueButton.setVisibility(View.INVISIBLE);
            showTrayShow();
        } else if (step == Step.TRAY_SHOW) {
            ((ConstraintLayoutBinding) binding).continueButton.setVisibility(View.INVISIBLE);
            showTrayVisibility();
        } else if (step == Step.TRAY_VISIBILITY) {
            ((ConstraintLayoutBinding) binding).continueButton.setVisibility(View.INVISIBLE);
            positionPointer();
        }
    }

    /**
     * Fades all three notes together and switches the toolbar's visibility icon and label to
     * match.
     */
    private void setCardsAlpha(boolean visible) {
        cardsVisible = visible;
        float alpha = visible ? 1f : 0f;
        getMainNoteView().animate().alpha(alpha).setDuration(250).start();
        sampleNoteOneBinding.getRoot().animate().alpha(alpha).setDuration(250).start();
        sampleNoteTwoBinding.getRoot().animate().alpha(alpha).setDuration(250).start();
        int icon = visible ? R.drawable.ic_visibility_light : R.drawable.ic_visibility_off_light;
        int string = visible ? R.string.note_action_visible : R.string.note_action_hidden;
        toolbarBinding.visibilityIcon.setImageResource(icon);
        toolbarBinding.visibilityLabel.setText(string);
    }

    /**
     * Sets the numbered instruction for a stage. The counter is formatted with the stage number
     * and a fixed total of 5. Running fades are cancelled first, so a new text always fades in
     * from 0.
     */
    private void setStepText(int number, int titleRes, int subtitleRes) {
        ((ConstraintLayoutBinding) binding).stepCounter.setText(getString(R.string.tutorial_step_format, number, 5));
        ((ConstraintLayoutBinding) binding).titleText.animate().cancel();
        ((ConstraintLayoutBinding) binding).subtitleText.animate().cancel();
        ((ConstraintLayoutBinding) binding).titleText.setTextColor(ContextCompat.getColor(this, R.color.tutorialTrayTextColor));
        ((ConstraintLayoutBinding) binding).titleText.setAlpha(0f);
        ((ConstraintLayoutBinding) binding).titleText.setVisibility(View.VISIBLE);
        ((ConstraintLayoutBinding) binding).titleText.setText(titleRes);
        ((ConstraintLayoutBinding) binding).titleText.animate().alpha(1f).setDuration(200).start();
        ((ConstraintLayoutBinding) binding).subtitleText.setAlpha(0f);
        ((ConstraintLayoutBinding) binding).subtitleText.setText(subtitleRes);
        ((ConstraintLayoutBinding) binding).subtitleText.animate().alpha(1f).setDuration(200).start();
    }

    /**
     * Interstitial headline between stages. The title is white, whereas setStepText uses the tray
     * text colour, and the step counter is left unchanged.
     */
    private void setHeadline(int titleRes, int subtitleRes) {
        ((ConstraintLayoutBinding) binding).titleText.animate().cancel();
        ((ConstraintLayoutBinding) binding).subtitleText.animate().cancel();
        ((ConstraintLayoutBinding) binding).titleText.setTextColor(ContextCompat.getColor(this, R.color.white));
        ((ConstraintLayoutBinding) binding).titleText.setText(titleRes);

        ((ConstraintLayoutBinding) binding).titleText.setAlpha(0f);
        ((ConstraintLayoutBinding) binding).titleText.setVisibility(View.VISIBLE);

        ((ConstraintLayoutBinding) binding).subtitleText.setAlpha(0f);
        ((ConstraintLayoutBinding) binding).subtitleText.setText(subtitleRes);
        ((ConstraintLayoutBinding) binding).titleText.animate().alpha(1f).setDuration(200).start();
        ((ConstraintLayoutBinding) binding).subtitleText.animate().alpha(1f).setDuration(200).start();
    }

    /**
     * Uses the default arrow label for the button.
     */
    private void showStep(int title, int subtitle, Runnable onDone) {
        showStep(title, subtitle, R.string.tutorial_next_arrow, onDone);
    }

    /**
     * Shows an interstitial and pops in the continue button. Tapping it later runs onDone through
     * advanceStep.
     */
    private void showStep(int title, int subtitle, int buttonText, Runnable onDone) {
        setHeadline(title, subtitle);
        // Replaces any action still pending, so only the latest interstitial's follow-up can run.
        pendingAction = onDone;

        ((ConstraintLayoutBinding) binding).continueButton.setText(buttonText);
        ((ConstraintLayoutBinding) binding).continueButton.setAlpha(0f);
        ((ConstraintLayoutBinding) binding).continueButton.setScaleX(0.8f);
        ((ConstraintLayoutBinding) binding).continueButton.setScaleY(0.8f);
        ((ConstraintLayoutBinding) binding).continueButton.setVisibility(View.VISIBLE);
        ((ConstraintLayoutBinding) binding).continueButton.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300)
                .setInterpolator(new android.view.animation.OvershootInterpolator(1.2f)).start();
    }

    /**
     * Fades the hint label in. It does not reset alpha first, so a label that is still visible
     * stays at full alpha.
     */
    private void showHint(int stringResId) {
        ((ConstraintLayoutBinding) binding).hintText.setText(stringResId);
        ((ConstraintLayoutBinding) binding).hintText.setVisibility(View.VISIBLE);
        ((ConstraintLayoutBinding) binding).hintText.animate().alpha(1f).setDuration(200).start();
    }

    /**
     * Ends in INVISIBLE rather than GONE, so the hint's space stays reserved in the layout.
     */
    private void hideHintLabel() {
        ((ConstraintLayoutBinding) binding).hintText.animate().alpha(0f).setDuration(200)
                .withEndAction(this::hideHintText).start();
    }

    private void hideHintText() {
        if (isFinishingOrDestroyed()) return;
        ((ConstraintLayoutBinding) binding).hintText.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the tray stages. Touch is locked, the tray preview is scaled to fit and fades in, the
     * tray is reset to closed, and the main note and both samples pop in next to the preview at
     * 75% scale.
     */
    private void showTrayIntro() {
        step = Step.TRAY_INTRO;
        touchEnabled = false;
        setStepText(5, R.string.tutorial_tray_title, R.string.tutorial_tray_subtitle);
        ((ConstraintLayoutBinding) binding).continueButton.setText(R.string.tutorial_explore_tray);
        ((ConstraintLayoutBinding) binding).continueButton.setVisibility(View.VISIBLE);

        // Runs before the preview becomes visible, so its first frame already has the right scale.
        fitTrayScale();

        ((ConstraintLayoutBinding) binding).trayPreview.setVisibility(View.VISIBLE);
        ((ConstraintLayoutBinding) binding).trayPreview.setAlpha(0f);
        ((ConstraintLayoutBinding) binding).trayPreview.animate().alpha(1f).setDuration(400).start();

        ((ConstraintLayoutBinding) binding).trayHandle.setVisibility(View.GONE);
        ((ConstraintLayoutBinding) binding).tray.setTranslationY(-trayHeight);

        ((ConstraintLayoutBinding) binding).trayPreview.post(this::positionNoteAboveTray);

        // Pop in the sample notes next to the tray
        View noteView = sampleNoteTwoBinding.getRoot();
        // The text sample pops in 150ms after the start, the checklist sample 300ms after, each
        // offset by a fixed dp translation.
        noteView.setTranslationY(dpToPx(40));
        noteView.setTranslationX(dpToPx(10));
        noteView.setScaleX(0f);
        noteView.setScaleY(0f);
        noteView.setAlpha(1f);
        noteView.setVisibility(View.VISIBLE);
        noteView.animate().scaleX(0.75f).scaleY(0.75f)
                .setDuration(400).setStartDelay(150)
                .setInterpolator(new android.view.animation.OvershootInterpolator(1.5f)).start();

        // The same variable is reused for the checklist sample.
        noteView = sampleNoteOneBinding.getRoot();
        noteView.setTranslationY(dpToPx(130));
        noteView.setTranslationX(dpToPx(5));
        noteView.setScaleX(0f);
        noteView.setScaleY(0f);
        noteView.setAlpha(1f);
        noteView.setVisibility(View.VISIBLE);
        noteView.animate().scaleX(0.75f).scaleY(0.75f)
                .setDuration(400).setStartDelay(300)
                .setInterpolator(new android.view.animation.OvershootInterpolator(1.5f)).start();
    }

    /**
     * Swaps the permission list for the battery panel and its next button.
     */
    private void showBatteryStep() {
        permissionBinding.permissionsPanel.setVisibility(View.GONE);
        permissionBinding.batteryPanel.setVisibility(View.VISIBLE);
        permissionBinding.batteryNextButton.setVisibility(View.VISIBLE);
        // The shown event is sent only the first time this panel appears.
        if (!batteryStepShown) {
            batteryStepShown = true;
            EventBus.INSTANCE.track(new TutorialShownEvent(
                    SettingsTypes.TutorialStep.tutorial));
        }
    }

    /**
     * Continue on the permission list. If the helper already reports the battery exemption, the
     * battery panel is skipped.
     */
    private void refreshPermissionStep() {
        if (BatteryOptimization.INSTANCE.isIgnoringBatteryOptimizations(this)) {
            showPermissionCard();
        } else {
            showBatteryStep();
        }
    }

    /**
     * Finish button on the done panel.
     */
    private void onSkipClick(View v) {
        finishTutorial();
    }

    /**
     * Final panel: only the done content and the finish button stay visible.
     */
    private void showPermissionCard() {
        permissionBinding.donePanel.setVisibility(View.VISIBLE);
        permissionBinding.permissionsPanel.setVisibility(View.GONE);
        permissionBinding.batteryPanel.setVisibility(View.GONE);
        permissionBinding.batteryNextButton.setVisibility(View.GONE);
        permissionBinding.finishButton.setVisibility(View.VISIBLE);
    }

    private void onBatteryClick(View v) {
        onBatteryCheck();
    }

    /**
     * Opens the battery settings screen the helper picks. The result is checked in onResume using
     * awaitingBatteryResult.
     */
    private void onBatteryCheck() {
        // Ignores further taps while a settings screen is already pending.
        if (awaitingBatteryResult) return;
        BatteryOptimization.BatteryScreen screen =
                BatteryOptimization.INSTANCE.openBatteryOptimizationSettings(this);
        // If no screen could be opened, the user goes straight to the done panel and no event is
        // sent.
        if (screen == BatteryOptimization.BatteryScreen.NONE) {
            showPermissionCard();
            return;
        }
        awaitingBatteryResult = true;
        EventBus.INSTANCE.track(new BatteryOptimizationEvent(
                SettingsTypes.TutorialStep.tutorial, screen));
        // The full settings list needs the user to find the app themselves, so instructions are
        // shown in a toast.
        if (screen == BatteryOptimization.BatteryScreen.SETTINGS_LIST) {
            Toast.makeText(this, R.string.overlay_draw_permission_instrunction,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens overlay settings for this package. The result comes back through overlayLauncher, and
     * OverlayCheckService is started alongside.
     */
    private void onOverlayClick(View v) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.fromParts("package", getPackageName(), null));
        overlayLauncher.launch(intent);
        // The toast appears only on API levels above Q.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Toast.makeText(this, R.string.overlay_draw_permission_instrunction, Toast.LENGTH_LONG)
                    .show();
        }
        // Starts the service right after the settings launch, while the user is in settings.
        startService(new Intent(this, OverlayCheckService.class));
    }

    /**
     * Runtime notification permission exists from API 33. On earlier versions the denial flag is
     * cleared and the state is re-read from the helper.
     */
    private void onPermissionClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission();
        } else {
            // Clearing the flag makes the notification state depend only on the helper's answer.
            notificationsDenied = false;
            refreshPermissionUi();
        }
    }

    private void requestNotificationPermission() {
        permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Continue on the permission list.
     */
    private void onRefreshClick(View v) {
        refreshPermissionStep();
    }

    /**
     * Next button on the battery panel. It moves on without checking the exemption.
     */
    private void onPermissionReadyClick(View v) {
        showPermissionCard();
    }

    /**
     * End action of the playground fade. GONE removes it from layout once it is invisible.
     */
    private void hideContainer() {
        if (isFinishingOrDestroyed()) return;
        ((ConstraintLayoutBinding) binding).playground.setVisibility(View.GONE);
    }

    private void hideWelcomeCard() {
        if (isFinishingOrDestroyed()) return;
        ((ConstraintLayoutBinding) binding).stepHeader.setVisibility(View.GONE);
    }

    /**
     * Safe to call more than once: a repeat call only refreshes. The first call fades out the
     * tutorial views, fades in the permission container, and inflates the card on first use.
     */
    private void showPermissionsStep() {
        if (step == Step.PERMISSIONS) {
            refreshPermissionUi();
            return;
        }
        step = Step.PERMISSIONS;
        refreshNeeded = true;
        // The skipped event is sent only when the user did not use the skip button and did not
        // arrive from the permission entry.
        if (trackingPending && !fromPermissionScreen) {
            EventBus.INSTANCE.track(new TutorialSkippedEvent(interactiveVariant));
        }
        ((ConstraintLayoutBinding) binding).skipButton.setVisibility(View.GONE);

        // Fade out the playground and the step header
        ((ConstraintLayoutBinding) binding).playground.animate().alpha(0f).setDuration(300)
                .withEndAction(this::hideContainer).start();
        ((ConstraintLayoutBinding) binding).stepHeader.animate().alpha(0f).setDuration(300)
                .withEndAction(this::hideWelcomeCard).start();
        ((ConstraintLayoutBinding) binding).permissionsContainer.setVisibility(View.VISIBLE);
        ((ConstraintLayoutBinding) binding).permissionsContainer.setAlpha(0f);
        ((ConstraintLayoutBinding) binding).permissionsContainer.animate().alpha(1f).setDuration(400).start();

        // Inflated once and attached to the container, then reused when the stage is re-entered.
        if (permissionBinding == null) {
            permissionBinding = ScrollButtonsBinding.inflate(
                    getLayoutInflater(), ((ConstraintLayoutBinding) binding).permissionsContainer, true);
            bindPermissionCard();
        }
        refreshPermissionUi();
    }

    /**
     * Wires every permission-card button and applies insets. The battery next button stays hidden
     * until showBatteryStep.
     */
    private void bindPermissionCard() {
        permissionBinding.batteryNextButton.setVisibility(View.GONE);
        Glide.with(this).asDrawable().load(R.drawable.logo_splash)
                .into(permissionBinding.logoImage);

        permissionBinding.overlayButton.setOnClickListener(v -> onOverlayClick(v));
        permissionBinding.notificationButton.setOnClickListener(v -> onPermissionClick(v));
        permissionBinding.continueButton.setOnClickListener(v -> onRefreshClick(v));
        permissionBinding.batteryButton.setOnClickListener(v -> onBatteryClick(v));
        permissionBinding.batteryNextButton.setOnClickListener(v -> onPermissionReadyClick(v));
        permissionBinding.finishButton.setOnClickListener(v -> onSkipClick(v));

        // The card gets its own insets listener because it is added after the root's first inset
        // pass.
        ViewCompat.setOnApplyWindowInsetsListener(permissionBinding.getRoot(), this::applyWindowInsets);
        ViewCompat.requestApplyInsets(permissionBinding.getRoot());
    }

    /**
     * The list panel gets inset plus 16dp top and bottom. The done and battery panels get the bare
     * insets. The battery next button sits 16dp above the navigation bar.
     */
    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                | WindowInsetsCompat.Type.displayCutout());
        permissionBinding.permissionsPanel.setPadding(permissionBinding.permissionsPanel.getPaddingLeft(),
                bars.top + (int) dpToPx(16), permissionBinding.permissionsPanel.getPaddingRight(),
                bars.bottom + (int) dpToPx(16));
        // Left and right padding on these two panels is set to 0.
        permissionBinding.donePanel.setPadding(0, bars.top, 0, bars.bottom);
        permissionBinding.batteryPanel.setPadding(0, bars.top, 0, bars.bottom);
        android.view.ViewGroup.MarginLayoutParams lp =
                (android.view.ViewGroup.MarginLayoutParams) permissionBinding.batteryNextButton.getLayoutParams();
        lp.bottomMargin = bars.bottom + (int) dpToPx(16);
        permissionBinding.batteryNextButton.setLayoutParams(lp);
        return insets;
    }

    /**
     * Does nothing until the card exists. Each call reads overlay and notification state again, so
     * it reflects changes made in settings.
     */
    private void refreshPermissionUi() {
        if (permissionBinding == null) return;

        BatteryOptimization.BatteryOptimizationHelper helper = BatteryOptimization.INSTANCE;
        boolean overlayOk = helper.canDrawOverlays(this);
        boolean notifOk = helper.isNotificationsEnabled(this);

        // A granted overlay hides its button and shows the granted icon and text.
        if (overlayOk) {
            permissionBinding.overlayButton.setVisibility(View.GONE);
            permissionBinding.overlayStatus.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_permission_granted, 0, 0, 0);
            permissionBinding.overlayStatus.setText(R.string.tutorial_overlay_granted);
        } else {
            permissionBinding.overlayButton.setVisibility(View.VISIBLE);
            permissionBinding.overlayStatus.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_permission_missing, 0, 0, 0);
            permissionBinding.overlayStatus.setText(R.string.tutorial_overlay_not_granted);
        }

        // Order matters: a recorded denial wins over the helper's enabled answer, and a missing
        // permission only shows the request button when there is no denial.
        if (notificationsDenied) {
            permissionBinding.notificationButton.setVisibility(View.GONE);
            permissionBinding.notificationStatus.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_permission_missing, 0, 0, 0);
            permissionBinding.notificationStatus.setText(R.string.tutorial_notifications_denied);
        } else if (notifOk) {
            permissionBinding.notificationButton.setVisibility(View.GONE);
            permissionBinding.notificationStatus.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_permission_granted, 0, 0, 0);
            permissionBinding.notificationStatus.setText(R.string.tutorial_overlay_granted);
        } else {
            permissionBinding.notificationButton.setVisibility(View.VISIBLE);
            permissionBinding.notificationStatus.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_permission_missing, 0, 0, 0);
            permissionBinding.notificationStatus.setText(R.string.tutorial_overlay_not_granted);
        }

        // Continue appears once overlays are granted and notifications are either enabled or
        // denied. For example, overlay on and notifications denied shows it, while overlay off
        // hides it whatever the notification state.
        if (overlayOk && (notifOk || notificationsDenied)) {
            permissionBinding.continueButton.setVisibility(View.VISIBLE);
        } else {
            permissionBinding.continueButton.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one checklist row to the sample note. A dotted row gets the checked icon,
     * strike-through and 60% opacity; others get the unchecked icon. Both icon and text use the
     * given colour.
     */
    private void addPermissionRow(LinearLayout parent, String text, boolean dotted, int color) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(14);
        row.setPadding((int) dpToPx(4), (int) dpToPx(2), (int) dpToPx(4), (int) dpToPx(2));
        row.setCompoundDrawablesWithIntrinsicBounds(dotted ? R.drawable.ic_radio_button_checked
                : R.drawable.ic_radio_button_unchecked, 0, 0, 0);
        row.setCompoundDrawableTintList(ColorStateList.valueOf(color));
        row.setCompoundDrawablePadding((int) dpToPx(8));
        // The strike-through flag is added to the existing paint flags so other flags stay set.
        if (dotted) {
            row.setPaintFlags(row.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            row.setAlpha(0.6f);
        }

        parent.addView(row);
    }

    /**
     * Handle pull during TRAY_INTERACTIVE. The handle moves down by the drag distance, clamped to
     * 0 to trayHeight, and the tray follows so its bottom edge stays with the handle.
     */
    private boolean onTrayTouch(View v, MotionEvent event) {
        if (step != Step.TRAY_INTERACTIVE) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                trayTouchRawY = event.getRawY();
                trayStartTranslationY = v.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - trayTouchRawY;
                // For example, with trayHeight 600, a 150px pull puts the handle at 150 and the
                // tray at -450. An upward pull stays at 0.
                float newY = clamp(trayStartTranslationY + dy, 0, trayHeight);
                v.setTranslationY(newY);
                ((ConstraintLayoutBinding) binding).tray.setTranslationY(-trayHeight + newY);

                // The threshold is 20% of trayHeight, 120px in that example. Once passed, the flag
                // stays set for the attempt even if the finger moves back up.
                if (!trayDragged && newY > trayHeight * 0.2f) {
                    trayDragged = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past the threshold the tray opens fully. Below it, handle and tray snap back to
                // closed in 200ms.
                if (trayDragged) {
                    finishTrayDrag();
                } else {
                    v.animate().translationY(0f).setDuration(200).start();
                    ((ConstraintLayoutBinding) binding).tray.animate().translationY(-trayHeight)
                            .setDuration(200).start();
                }
                return true;
        }
        return false;
    }

    /**
     * Part of the TRAY_SHOW demonstration: opens the tray and moves the given view down by
     * trayHeight at the same time.
     */
    private void onTrayStepDone(View noteView) {
        if (isFinishingOrDestroyed()) return;
        ((ConstraintLayoutBinding) binding).tray.animate().translationY(0f).setDuration(500)
                .setInterpolator(new DecelerateInterpolator()).start();
        // translationYBy adds to the current translation instead of setting an absolute value.
        noteView.animate().translationYBy(trayHeight).setDuration(500)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> fadeOutView(noteView)).start();
    }

    private void fadeOutView(View noteView) {
        if (isFinishingOrDestroyed()) return;
        noteView.animate().alpha(0f).setDuration(300)
                .withEndAction(() -> hideTrayStep(noteView)).start();
    }

    private void hideTrayStep(View noteView) {
        if (isFinishingOrDestroyed()) return;
        noteView.setVisibility(View.GONE);
        ((ConstraintLayoutBinding) binding).continueButton.setText(R.string.tutorial_next_arrow);
        ((ConstraintLayoutBinding) binding).continueButton.setVisibility(View.VISIBLE);
    }

    /**
     * Axis-aligned box overlap test using the views' x/y and unscaled widths and heights. Touching
     * edges count as overlap.
     */
    private boolean isOverArchive() {
        float noteLeft = getMainNoteView().getX();
        float noteTop = getMainNoteView().getY();
        float noteRight = noteLeft + getMainNoteView().getWidth();
        float noteBottom = noteTop + getMainNoteView().getHeight();
        float badgeLeft = ((ConstraintLayoutBinding) binding).archiveTarget.getX();
        float badgeTop = ((ConstraintLayoutBinding) binding).archiveTarget.getY();
        float badgeRight = badgeLeft + ((ConstraintLayoutBinding) binding).archiveTarget.getWidth();
        float badgeBottom = badgeTop + ((ConstraintLayoutBinding) binding).archiveTarget.getHeight();

        // For example, a note spanning y 100–600 and a target spanning 600–800 overlap on Y
        // because the bounds are inclusive.
        boolean overlapY = (noteTop <= badgeTop && badgeTop <= noteBottom)
                || (badgeTop <= noteTop && noteTop <= badgeBottom);
        boolean overlapX = (noteLeft <= badgeLeft && badgeLeft <= noteRight)
                || (badgeLeft <= noteLeft && noteLeft <= badgeRight);

        return overlapY && overlapX;
    }

    /**
     * Closes the tray and shrinks all three notes to 30% while fading them. When the tray
     * animation ends, the permission stage follows.
     */
    private void animateTrayAway() {
        ((ConstraintLayoutBinding) binding).tray.animate().translationY(-trayHeight).setDuration(300)
                .withEndAction(this::scheduleWelcome).start();
        getMainNoteView().animate().alpha(0f).scaleX(0.3f).scaleY(0.3f)
                .setDuration(300).start();
        sampleNoteOneBinding.getRoot().animate().alpha(0f).scaleX(0.3f).scaleY(0.3f)
                .setDuration(300).start();
        sampleNoteTwoBinding.getRoot().animate().alpha(0f).scaleX(0.3f).scaleY(0.3f)
                .setDuration(300).start();
    }

    /**
     * Common exit for back, finish and skip paths. A repeat run just closes. A first run inserts
     * the welcome note, then opens MainActivity if overlays are not allowed, or starts the notes
     * service and closes shortly after.
     */
    public void finishTutorial() {
        // Turns in-app messages back on through Firebase In-App Messaging on every exit path.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
        if (!firstTime) {
            finish();
            return;
        }
        // A failed insert is reported and the exit continues, so the user is never stuck in the
        // tutorial.
        try {
            insertSampleNote();
        } catch (RemoteException | OperationApplicationException e) {
            ErrorReporter.INSTANCE.logException(new BaseReportException(e));
        }
        // Without overlay permission the service path is not used, and the user lands in the main
        // screen.
        if (!BatteryOptimization.INSTANCE.canDrawOverlays(this)) {
            MainActivity.start(this);
            finish();
        } else {
            ((FloatingNotesApplication) getApplication()).startNotesService2();
            ((ConstraintLayoutBinding) binding).getRoot().postDelayed(this::finish, 100);
        }
    }

    /**
     * Builds the welcome note with fixed type, icon, position and remote id, and stores it through
     * the content-provider repository.
     */
    private void insertSampleNote() throws RemoteException, OperationApplicationException {
        Note sampleNote = new Note(4);
        NoteText text = new NoteText();
        String content = getString(R.string.welcome_note_content);
        text.setText(content);
        sampleNote.setIconId("originals_thumb_up");
        sampleNote.setPosX(100);
        sampleNote.setPosY(100);
        sampleNote.setNoteText(text);
        // Modified date 0 and a fixed remote id are written exactly as given.
        sampleNote.setModifiedDate(0L);
        sampleNote.setRemoteId("sample-note-1");
        noteDatabase.insertNote(sampleNote);
    }

    /**
     * Cancels only running animators. Null and finished animators are ignored.
     */
    private void cancelAnimator(ValueAnimator animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Checked at the start of animation end actions, which can run after the user has left.
     */
    private boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }
}
