/*
 * Shows one note as a popup floating over other apps and switches it between a read-only preview
 * and an editing panel. In preview it shows clipped text, reminder and due labels and an overflow
 * menu spinner; in editing it shows a text field, a checklist and tool icons. rebindNote copies
 * the Note's colors, text, reminder, due date, checklist and menu into the views, and it runs
 * again after each structural change, such as leaving edit mode or restoring a refused background.
 * Typed text goes straight back into the Note, while other changes, edit permission, snap
 * positions and deletion go through the OnNoteChangeListener supplied by the host. animateTo docks
 * the note at a screen edge and moveTo pulls it out, and both save the final coordinates into the
 * Note. The static editingGlobally flag, shared by all instances, stops body taps and the edit
 * menu action from starting an edit while any note is already editing.
 */
package com.calrofen.stickynotes.presentation.floatingnotes.view;

import app.ui.toolbar.ActionModeSession;
import app.ui.toolbar.FloatingActionMode;

import adapters.MenuItemAdapter;

import analytics.SettingsTypes;

import app.notes.background.ColorPalette;
import app.notes.background.NoteBackgroundMapper;

import app.checklist.ui.ChecklistAdapter;
import app.checklist.ui.ChecklistDragCallback;

import app.analytics.checklist.ChecklistAddEvent;

import app.checklist.ChecklistView;

import app.binding.NoteEditorBinding;

import events.EventBus;

import icons.IconTinter;

import app.analytics2.ErrorReporter;

import menu.ContextMenuController;
import menu.MenuItem2;
import menu.MenuItemList;

import app.notes.actions.NoteCollapsedEvent;
import app.notes.actions.NoteCopiedEvent;
import app.notes.actions.NoteDockAction;
import app.notes.actions.NoteEditEndAction;
import app.notes.actions.NoteEditStartAction;
import app.notes.actions.NoteExpandedEvent;
import app.notes.actions.NoteShareAction;
import app.notes.actions.NoteUndockAction;

import picker.PickerController;

import app.floating.FloatingPopup;

import app.integrity2.UserProHandler;

import kotlin.Unit;

import reminderdialog.ReminderDialog;

import app.reminders.ReminderDateFormatter;

import scheduler.Schedule;

import settings.AppSettings;
import settings.DeviceStorage;

import app.text.LinkTextHelper;

import app.device.FontHolder;
import app.device.KeyboardUtil;
import app.device.NoteTextFormatter;
import app.device.AppSettingsOpener;

import android.app.AlarmManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.model.Checklist;
import com.calrofen.stickynotes.data.model.ChecklistItem;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.data.model.Reminder;

import com.calrofen.stickynotes.presentation.floatingnotes.FloatingNotesWindow;

import java.time.ZonedDateTime;
import java.util.ArrayList;

/**
 * Implements ChecklistListener so the checklist adapter can call onListChanged when its list
 * changes.
 */
public class FloatingNoteView2 extends FloatingPopup implements ChecklistAdapter.ChecklistListener {

    /**
     * Static, so every instance sees the same value. startEditing sets it and only the final step
     * of restoreViewMode clears it, so an early return there leaves it true.
     */
    public static boolean editingGlobally = false;

    /**
     * Callbacks into the hosting window. Every call site checks for null, because
     * removeNoteChangeListener can clear the listener while the view still gets clicks and
     * animation ends.
     */
    public interface OnNoteChangeListener {
        /**
         * majorChange is true for content changes (reminder set or cleared, edit ended) and false
         * for position or dock changes reported at the end of an animation.
         */
        void onNoteChanged(Note note, boolean majorChange);
        void onNoteActionRequested(Note note);
        void onNoteDuplicate(FloatingNoteView2 floatingNoteView);
        void onNotePin(FloatingNoteView2 floatingNoteView);
        void onNoteMoveRequested(FloatingNoteView2 floatingNoteView);
        void onNoteSettings();
        void onNoteDragging(FloatingNoteView2 floatingNoteView, int x, int y);
        void onNoteDragReleased(FloatingNoteView2 floatingNoteView, int x, int y);
        void onNoteDismiss(FloatingNoteView2 floatingNoteView);
        void onNoteFocusLost();
        /**
         * Gives the Y the note should take when docked on the given side; getTargetPosY falls back
         * to the current Y when no listener is set.
         */
        int getSnapPosition(FloatingNoteView2 floatingNoteView, boolean right);

        /**
         * A true result makes the caller start editing at once. The Runnable calls startEditing
         * when run, so the listener can start the edit later instead of returning true.
         */
        boolean onNoteEditRequested(FloatingNoteView2 floatingNoteView, Runnable onRequestPermission);

        void onEditStarted(FloatingNoteView2 floatingNoteView);

        void onNoteDeleteRequested(FloatingNoteView2 floatingNoteView);

        void onNoteColorRequested(FloatingNoteView2 floatingNoteView);

        void onNoteSelected(FloatingNoteView2 floatingNoteView);
    }

    private UserProHandler permissions;
    /**
     * True while the status text is held to four lines and the toggle offers to show more.
     * updateExpandToggle sets it from the measured layout and toggleExpanded flips it.
     */
    private boolean collapsed;
    protected NoteEditorBinding binding;
    /**
     * Back-press chain that is also handed to ReminderDialog. onKeyPressed asks it first and ends
     * editing only when nothing in the chain took the press.
     */
    private BackHandlerChain gestureState;
    protected OnNoteChangeListener onNoteChangeListener;
    protected Note note;
    /**
     * Local edit state. rebindNote skips repositioning while it is true, and refreshContent and
     * updateReminderViews use it to choose between edit views and preview views.
     */
    protected boolean editing;
    protected ChecklistAdapter checklistAdapter;
    /**
     * True from the start of an animateTo move until its end action runs.
     */
    private boolean animating;
    private DragTouchListener touchListener;
    /**
     * Docked width. snapToRight subtracts it from the screen width so the note sits flush with the
     * right edge, e.g. 1080 − 120 = 960.
     */
    private int noteWidth;
    /**
     * Height cap for the expanded status text, computed once in the constructor.
     */
    private int maxHeight;
    private ReminderDateFormatter dateLabelBinder;
    /**
     * attachIcon width restored by moveTo when the note leaves the dock.
     */
    private int baseWidth;
    private ChecklistView checklistBinder;
    /**
     * Last alpha (0–255) passed to setAlpha. Each background drawable loaded later gets it before
     * being installed.
     */
    private int alpha = -1;
    /**
     * Size code kept so every rebind can apply it again; only "0" and "2" change the text size.
     */
    private String fontSize = null;
    private MenuItemList menuItems = new MenuItemList();
    private ContextMenuController menuController;

    private boolean alignRight;
    private boolean skipAttachLayout;

    protected NoteBackgroundMapper backgroundLoader;
    /**
     * Last free background id saved by openColorPicker. At -1, applyPendingColor leaves the
     * background as it is.
     */
    private int pendingColor = -1;
    /**
     * Stops restoreViewMode from asking for the pro background feature again while the first
     * request is open; applyPendingColor clears it.
     */
    private boolean awaitingBackground = false;
    /**
     * The floating text-selection toolbar now shown. The wrapper's onDestroyActionMode resets it,
     * while clearActionMode tears down the session, anchor and listener below.
     */
    ActionMode actionMode;
    ActionModeSession actionModeSession;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * View the floating toolbar follows; its pre-draw listener repositions the toolbar on every
     * frame.
     */
    private View actionModeAnchor;


    /**
     * Colors taken from the background's theme in rebindNote and used for icons, text and the lock
     * icon.
     */
    protected int textColor;
    protected int hintColor;

    protected IconTinter iconTinter = new IconTinter();

    /**
     * Inflates the editor layout into this popup, sizes it from the display, builds the overflow
     * menu and wires the listeners. No note is set here, so rebindNote must run before the view is
     * attached or clicked, since onAttachedToWindow and most handlers read note without a null
     * check.
     */
    public FloatingNoteView2(final FloatingNotesWindow context, boolean alignRight, int noteWidth, ReminderDateFormatter dateLabelBinder, ChecklistView checklistBinder, UserProHandler permissions) {
        super(context);
        binding = NoteEditorBinding.inflate(LayoutInflater.from(context.getWindowContext()), this, true);
        this.alignRight = alignRight;
        this.noteWidth = noteWidth;
        this.dateLabelBinder = dateLabelBinder;
        this.checklistBinder = checklistBinder;
        this.permissions = permissions;
        gestureState = new BackHandlerChain();
        backgroundLoader = new NoteBackgroundMapper(getContext(), new AppSettings(getContext(), new DeviceStorage()), true);

        baseWidth = getContext().getResources().getDimensionPixelSize(R.dimen.floating_note_base_width);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Leaves 120 dp below the expanded text. At densityDpi 480 that is 480 / 160 × 120 = 360
        // px, so on a 2400 px tall screen maxHeight is 2040.
        maxHeight = getWindowHeight() - (int) ((displayMetrics.densityDpi / 160f) * 120);

        // Loads the menu resource into menuItems and installs an unfiltered adapter; each rebind
        // then swaps in the lock-filtered list from setupMenuAdapter.
        setupMenu(R.menu.context_menu, menuItems);

        binding.noteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before rebindNote sets a note is ignored. A missing NoteText is created
                // on demand, so the first keystroke on an empty note is still stored.
                if (note != null) {
                    if (note.getNoteText() == null) {
                        NoteText noteText = new NoteText();
                        note.setNoteText(noteText);
                    }
                    String text = s.toString();
                    // The comparison keeps setNoteText's programmatic setText, which writes the
                    // same text back, from updating the modified date.
                    if (!text.equals(note.getNoteText().getText())) {
                        note.getNoteText().setText(text);
                        note.setModifiedDate(System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The custom font lookup can throw NotFoundException; the failure is logged and the field
        // keeps its default typeface.
        try {
            if (FontHolder.hasTypeface()) {
                binding.noteEditText.setTypeface(FontHolder.getTypeface());
            }
        } catch (Resources.NotFoundException ex) {
            ErrorReporter.logger.log(
                    "FloatingNoteView",
                    "Failed to set custom font " + ex.getMessage());
        }

        // Each view runs a fixed handler. For example, the pin icon runs onExitEditClicked, which
        // ends editing; the note text field runs onMoveButtonClicked, which asks the listener to
        // move the note; and the close icon reports the note as selected.
        binding.contentFrame.setOnClickListener(view -> onNoteClicked(view));
        binding.statusText.setOnClickListener(view -> onBodyViewClicked(view));
        binding.pinIcon.setOnClickListener(view -> onExitEditClicked(view));
        binding.reminderIcon.setOnClickListener(view -> onDeleteClicked(view));
        binding.checkIcon.setOnClickListener(view -> onColorButtonClicked(view));
        binding.deleteIcon.setOnClickListener(view -> onColorChipClicked(view));
        binding.toolbarIcon.setOnClickListener(view -> onChecklistClicked(view));
        binding.noteEditText.setOnClickListener(view -> onMoveButtonClicked(view));
        binding.shareIcon.setOnClickListener(view -> onExpandClicked(view));
        binding.dateText.setOnClickListener(view -> onAddReminderButton(view));
        binding.colorIcon.setOnClickListener(view -> onReminderClicked(view));
        binding.closeIcon.setOnClickListener(view -> onNoteSelectedClick(view));
    }

    /**
     * statusText has no Layout until it has been measured. In that case the work waits for the
     * next global layout, and the listener removes itself on both exit paths so it runs only once.
     */
    private void awaitLayoutThenUpdate() {
        if (binding.statusText.getLayout() == null) {
            binding.statusText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ArrayList<Rect> exclusionRects = new ArrayList<>();
                        // On Android 10 and later a rect as large as the screen, clipped to this
                        // view, keeps system edge swipes from taking touches that land on the
                        // note.
                        exclusionRects.add(new Rect(0, 0, getWindowWidth(), getWindowHeight()));
                        setSystemGestureExclusionRects(exclusionRects);
                    }
                    updateExpandToggle();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.shareIcon.getLayoutParams();
                    // If there is still no layout after the pass, the listener is removed without
                    // resizing shareIcon.
                    if (binding.statusText.getLayout() == null) {
                        binding.statusText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        return;
                    } else {
                        // Sizes the toggle to the text layout's width so it spans the text above
                        // it.
                        layoutParams.width = binding.statusText.getLayout().getWidth();
                    }
                    binding.shareIcon.setLayoutParams(layoutParams);
                    binding.statusText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            updateExpandToggle();
        }
    }

    private void notifyListenerSelected() {
        if (onNoteChangeListener != null) {
            onNoteChangeListener.onNoteSelected(this);
        }
    }

    /**
     * Dismisses the session and unhooks the pre-draw listener from the old anchor. The ActionMode
     * field itself is left to the caller.
     */
    private void clearActionMode() {
        if (actionModeSession != null) {
            actionModeSession.dismiss();
            actionModeSession = null;
        }
        if (actionModeAnchor != null) {
            if (preDrawListener != null) {
                actionModeAnchor.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                preDrawListener = null;
            }
            actionModeAnchor = null;
        }
    }

    /**
     * Copies the note as plain text, labeled with the app name. Empty text shows a toast and
     * copies nothing, and NoteCopiedEvent is posted only after a successful copy.
     */
    private void copyNoteToClipboard() {
        if (note == null) {
            return;
        }
        String text = NoteTextFormatter.INSTANCE.toPlainText(getContext(), note);
        if (text.isEmpty()) {
            Toast.makeText(
                    getContext(),
                    getContext().getString(R.string.empty_text_note),
                    Toast.LENGTH_LONG
            ).show();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getContext().getString(R.string.app_name), text));
        Toast.makeText(
                getContext(),
                getContext().getString(R.string.text_copied_to_clipboard),
                Toast.LENGTH_LONG
        ).show();
        EventBus.INSTANCE.post(new NoteCopiedEvent());
    }

    /**
     * Asks the callback to build its menu. If the callback declines, null is returned so
     * startActionModeForChild falls back to the platform mode; the mode is stored and tracked only
     * on success.
     */
    private ActionMode startActionMode(View anchorView, ActionMode.Callback callback, int type) {
        ActionMode mode = createActionMode(anchorView, callback);
        if (mode != null && callback.onCreateActionMode(mode, mode.getMenu())) {
            setHandledActionMode(mode);
            return mode;
        } else {
            return null;
        }
    }

    /**
     * Any running mode is finished and its session cleared first, so at most one floating toolbar
     * exists. The pre-draw listener is built here but registered only later, by
     * setHandledFloatingActionMode.
     */
    private ActionMode createActionMode(View anchorView, ActionMode.Callback callback) {
        if (actionMode != null) {
            actionMode.finish();
        }
        clearActionMode();
        actionModeSession = new ActionModeSession(window);
        final FloatingActionMode mode = new FloatingActionMode(window, callback, anchorView, actionModeSession);
        actionModeAnchor = anchorView;
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Repositioning on every pre-draw keeps the toolbar on its anchor as the note
                // moves; returning true lets the frame draw.
                mode.updatePosition();
                return true;
            }
        };
        return mode;
    }

    /**
     * Runs the overflow spinner choice that setupMenu's listener passes in.
     */
    private void handleMenuAction(MenuItem2 item) {
        switch (item.getId()) {
            // The choice is ignored while any note is editing. Otherwise editing starts only when
            // the listener approves right away; a deferred start goes through the Runnable.
            case R.id.action_edit_note:
                if (editingGlobally) {
                    return;
                }
                if (onNoteChangeListener != null && onNoteChangeListener.onNoteEditRequested(this,
                        () -> startEditing())) {
                    startEditing();
                }
                break;
            // Does not change the lock here; it only reports the note as selected through
            // onNoteSelected.
            case R.id.action_lock_note:
                notifyListenerSelected();
                break;
            case R.id.action_copy_clipboard:
                // Copy and share go ahead only when startPinnedActivity returns true for this
                // note's id.
                if (((FloatingNotesWindow) window).startPinnedActivity(note.getId())) {
                    copyNoteToClipboard();
                }
                break;
            case R.id.action_unpin:
                if (onNoteChangeListener != null) {
                    onNoteChangeListener.onNotePin(this);
                }
                break;
            // The delete item calls onNoteDismiss, whereas the delete button path calls
            // onNoteDeleteRequested.
            case R.id.action_delete_note:
                if (onNoteChangeListener != null) {
                    onNoteChangeListener.onNoteDismiss(this);
                }
                break;
            case R.id.action_share_note:
                if (((FloatingNotesWindow) window).startPinnedActivity(note.getId())) {
                    shareNote();
                }
                break;
            case R.id.action_note_details:
                if (onNoteChangeListener != null) {
                    onNoteChangeListener.onNoteActionRequested(note);
                }
                break;
            case R.id.action_duplicate:
                if (onNoteChangeListener != null) {
                    onNoteChangeListener.onNoteDuplicate(this);
                }
                break;
            case R.id.action_settings:
                if (onNoteChangeListener != null) {
                    onNoteChangeListener.onNoteSettings();
                }
                break;
        }
    }

    /**
     * Runs when editing ends. Only the last item is checked: ["milk", ""] becomes ["milk"], ["",
     * "eggs"] stays as it is, and [""] drops the checklist entirely because no items are left.
     */
    private void removeEmptyChecklistItem() {
        if (note.getChecklist() != null) {
            if (note.getChecklist().getItems() == null || note.getChecklist().getItems().isEmpty()) {
                note.setChecklist(null);
            } else {
                String lastItem = note.getChecklist().getItems().get(note.getChecklist().getItems().size() -1).getText();
                if (lastItem == null || lastItem.isEmpty()) {
                    note.getChecklist().getItems().remove(note.getChecklist().getItems().size() - 1);
                }
                if (note.getChecklist().getItems().isEmpty()) {
                    note.setChecklist(null);
                }
            }
        }
    }

    /**
     * Docking Y on the given side, taken from the listener or, without one, the current Y.
     */
    private int getTargetPosY(boolean right) {
        if (onNoteChangeListener != null) {
            return onNoteChangeListener.getSnapPosition(this, right);
        } else {
            return getPosY();
        }
    }

    /**
     * Shares the plain-text form of the note and posts NoteShareAction. With no note it only logs
     * the attempt.
     */
    private void shareNote() {
        ErrorReporter.logger.log("FloatingNoteView", "Trying to share note");
        if (note != null) {
            ErrorReporter.logger.log("FloatingNoteView", "Sharing note: " + note);
            AppSettingsOpener.share(getContext(), NoteTextFormatter.INSTANCE.toPlainText(getContext(), note), false);
            EventBus.INSTANCE.post(new NoteShareAction(analytics.SettingsTypes.NoteEntryPoint.floating));
        }
    }

    /**
     * Needs a non-null checklist on the note. Each call builds a new adapter on the note's item
     * list and, for pro users, attaches a new drag helper; startEditing and refreshContent can
     * both call it.
     */
    private void setupChecklist() {
        checklistAdapter = new ChecklistAdapter(
                R.layout.list_item_note_checklist_item,
                R.layout.fragment_note_checkbox_header,
                new ColorPalette(getContext(), true, note.getBackgroundId()),
                note.getChecklist().getItems(),
                permissions,
                analytics.SettingsTypes.NoteEntryPoint.floating,
                this);
        if (permissions.isPro()) {
            ChecklistDragCallback checklistDragCallback = new ChecklistDragCallback(checklistAdapter);
            ItemTouchHelper dragHelper = new ItemTouchHelper(checklistDragCallback);
            dragHelper.attachToRecyclerView(binding.notesList);
            checklistAdapter.setItemTouchHelper(dragHelper);
        }
        binding.notesList.setVisibility(View.VISIBLE);
        binding.notesList.setAdapter(checklistAdapter);
    }

    private void updateExpandToggle() {
        Layout layout = binding.statusText.getLayout();
        if (layout == null) {
            return;
        }
        // A positive ellipsis start means part of the last visible line was replaced; a start of 0
        // counts as not cut.
        int ellipsisCount = layout.getEllipsisStart(layout.getLineCount() - 1);
        // The toggle is only needed when the text is cut off or continues past the fourth line
        if ((ellipsisCount > 0) || (layout.getLineCount() >= 4 &&
                binding.statusText.getText().length() > layout.getLineStart(4) &&
                binding.statusText.getText().charAt(layout.getLineStart(4)) == '\n')) {
            // Both branches use the same icon pair that toggleExpanded swaps between, so the icon
            // matches the collapsed flag.
            collapsed = true;
            binding.shareIcon.setVisibility(View.VISIBLE);
            binding.shareIcon.setImageResource(R.drawable.ic_message_square);
        } else {
            collapsed = false;
            binding.shareIcon.setVisibility(View.GONE);
            binding.shareIcon.setImageResource(R.drawable.ic_share);
        }
    }

    /**
     * Unlocked notes allow every item. Locked notes hide copy, share, details, delete and
     * duplicate, so of the actions handleMenuAction runs, only edit, lock, unpin and settings
     * remain.
     */
    private boolean isMenuItemAllowed(int id) {
        if (!note.isLocked()) {
            return true;
        }
        switch (id) {
            case R.id.action_copy_clipboard:
            case R.id.action_share_note:
            case R.id.action_note_details:
            case R.id.action_delete_note:
            case R.id.action_duplicate:
                return false;
            default:
                return true;
        }
    }

    /**
     * Non-pro users get the feature gate and no dialog. A stored reminder is parsed into a
     * Schedule to fill the dialog; null opens it empty. The dialog's clear and select results go
     * to clearReminder and applyReminder.
     */
    private void showReminderDialog() {
        if (!permissions.isPro()) {
            permissions.requireFeature(analytics.SettingsTypes.FeatureLimit.reminder, null);
            return;
        }
        // On Android 12 and later, without permission for exact alarms the user is sent to the
        // system settings screen and the dialog does not open; a new tap is needed after the
        // permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
            if (!alarmManager.canScheduleExactAlarms()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                // startActivity needs FLAG_ACTIVITY_NEW_TASK when called from outside an Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return;
            }
        }
        Schedule schedule = null;
        if (note.getNoteReminder() != null) {
            schedule = new Schedule(note.getNoteReminder().getExpression());
        }

        ReminderDialog reminderDialog = new ReminderDialog(window, schedule, gestureState);
        reminderDialog.setDialogFinishListener(new PickerController.PickerResultListener() {
            @Override
            public void onCleared() {
                clearReminder();
            }

            @Override
            public void onSelected(Schedule schedule) {
                applyReminder(schedule);
            }
        });
        reminderDialog.show();
    }

    /**
     * Wired to panelFrame while editing, switching the panel to the compact layout.
     */
    private void onCompactClicked(View view) {
        applyCompactLayout();
    }

    /**
     * Back is handled only on ACTION_UP, so one press acts once: the DOWN event falls out of the
     * switch and returns false. On UP the back chain goes first, and the press is consumed whether
     * or not editing ends.
     */
    private boolean onKeyPressed(View view, int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (!gestureState.dispatchBack()) {
                        onBackPressed();
                    }
                    return true;
                }
        }
        return false;
    }

    /**
     * Picks the drawable variant from dock state and side. With the overlay hidden (docked), a
     * note at X 0 or less gets the right-corner variant and any other X gets the left-corner
     * variant; an expanded note gets uniform corners.
     */
    private void updateBackgroundImage() {
        if (binding.overlayLayout.getVisibility() == GONE) {
            if (note.getPosX() <= 0) {
                backgroundLoader.loadRightCornerDrawable(note.getBackgroundId(), background -> applyNoteBackgroundForPreview(background));
            } else {
                backgroundLoader.loadLeftCornerDrawable(note.getBackgroundId(), background -> applyNoteBackgroundForRestore(background));
            }
        } else {
            backgroundLoader.loadUniformCornerDrawable(note.getBackgroundId(), background -> applyNoteBackgroundForMove(background));
        }
    }

    /**
     * Runs 100 ms after startEditing. It places the cursor at the end of the text, installs the
     * back-key handler and shows the keyboard.
     */
    private void focusNoteText() {
        binding.noteEditText.requestFocus();
        if (note.getNoteText() != null) {
            binding.noteEditText.setSelection(note.getNoteText().getText().length());
        }
        binding.noteEditText.setOnKeyListener(
                (view, keyCode, keyEvent) -> onKeyPressed(view, keyCode, keyEvent));
        KeyboardUtil.INSTANCE.showKeyboard(getContext(), binding.noteEditText);
    }

    /**
     * The close icon also shows lock state. Locked notes get theme color two and a lock
     * description; unlocked notes use textColor, so this must run after rebindNote has set
     * textColor.
     */
    private void updateLockIcon() {
        if (note.isLocked()) {
            binding.closeIcon.setImageResource(R.drawable.ic_lock_cl);
            binding.closeIcon.setColorFilter(backgroundLoader.getThemedColorTwo(note.getBackgroundId()));

            binding.closeIcon.setContentDescription(getContext().getString(R.string.note_sync_lock_tip));
        } else {
            binding.closeIcon.setImageResource(R.drawable.ic_unlock_cl);
            binding.closeIcon.setColorFilter(textColor);

            binding.closeIcon.setContentDescription(getContext().getString(R.string.move_note));
        }
    }

    /**
     * Callback from the pro background request. awaitingBackground is cleared first so a later
     * exit can ask again; the saved free background is restored only if one was saved. Returns
     * Unit for the Kotlin caller.
     */
    private Unit applyPendingColor() {
        awaitingBackground = false;
        if (pendingColor != -1) {
            note.setBackgroundId(pendingColor);
            rebindCurrentNote();
        }
        return Unit.INSTANCE;
    }

    /**
     * Renames the lock item to match the current lock state and refreshes the spinner adapter if
     * one is set; the loop stops at the first match.
     */
    private void updateMenuItemTitle() {
        for (MenuItem2 menuItem : menuItems.getItems()) {
            if (menuItem.getId() == R.id.action_lock_note) {
                if (note.isLocked()) {
                    menuItem.setTitle(getContext().getString(R.string.action_unlock_note));
                } else {
                    menuItem.setTitle(getContext().getString(R.string.action_lock_note));
                }
                if (binding.colorSpinner.getAdapter() != null) {
                    ((MenuItemAdapter) binding.colorSpinner.getAdapter()).notifyDataSetChanged();
                }
                break;
            }
        }
    }

    private void onNoteClicked(View view) {
        handleNoteTap();
    }

    /**
     * Runs on every rebind so a lock change updates the menu at once. Whatever item ends up at
     * position 0 is never dispatched by the selection listener.
     */
    private void setupMenuAdapter() {
        ArrayList<MenuItem2> menuDisplayItems = new ArrayList<>();
        for (MenuItem2 menuItem : menuItems.getItems()) {
            if (isMenuItemAllowed(menuItem.getId())) {
                menuDisplayItems.add(menuItem);
            }
        }
        MenuItemAdapter menuAdapter = new MenuItemAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, menuDisplayItems);
        binding.colorSpinner.setAdapter(menuAdapter);
    }

    private void onBodyViewClicked(View view) {
        onNoteBodyClicked();
    }

    private void onReminderClicked(View view) {
        onReminderRequested();
    }

    private void onNoteSelectedClick(View view) {
        notifyListenerSelected();
    }

    private void onExitEditClicked(View view) {
        onStartEditClicked();
    }

    private void onDeleteClicked(View view) {
        requestNoteDelete();
    }

    private void onColorButtonClicked(View view) {
        openColorPicker();
    }

    private void onColorChipClicked(View view) {
        openColorPicker();
    }

    private void onChecklistClicked(View view) {
        addChecklist();
    }

    private void onMoveButtonClicked(View view) {
        requestNoteMove();
    }

    private void onExpandClicked(View view) {
        toggleExpanded();
    }

    private void onAddReminderButton(View view) {
        onReminderRequested();
    }

    private void setHandledActionMode(ActionMode mode) {
        setHandledFloatingActionMode(mode);
    }

    /**
     * Stores the mode, invalidates it so the callback prepares its menu, and starts tracking the
     * anchor. It relies on createActionMode having set actionModeAnchor and preDrawListener.
     */
    private void setHandledFloatingActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
        actionMode.invalidate();
        actionModeAnchor.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Loads the uniform-corner drawable for the note's background; the callback installs it with
     * the stored alpha.
     */
    private void setNoteBackground(Note note) {
        backgroundLoader.loadUniformCornerDrawable(note.getBackgroundId(), background -> applyNoteBackgroundForDrawable(background));
    }

    /**
     * Both icons get the same icon id and the current textColor.
     */
    private void setNoteIcon(Note note) {
        iconTinter.tintIcon(binding.attachIcon, note.getIconId(), textColor);
        iconTinter.tintIcon(binding.reminderIcon, note.getIconId(), textColor);
    }

    /**
     * Empty text clears the status view, and a locked note with text shows a placeholder in
     * italics instead of its content. The edit field always gets the real text.
     */
    private void setNoteText(NoteText noteText) {
        // Assumes getText() is non-null, since isEmpty is called on it.
        if (!noteText.getText().isEmpty()) {
            if (!editing) {
                binding.statusText.setVisibility(VISIBLE);
            }
            if (note.isLocked()) {
                binding.statusText.setText(getContext().getString(R.string.note_sync_lock_info));
                binding.statusText.setTextColor(backgroundLoader.getThemedColorFive(note.getBackgroundId()));
                binding.statusText.setTypeface(null, Typeface.ITALIC);
            } else {
                LinkTextHelper.INSTANCE.setLinkifiedText(binding.statusText, noteText.getText());
                binding.statusText.setTextColor(textColor);
                binding.statusText.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            // Empty text clears the preview; the visibility step below still runs when not
            // editing.
            binding.statusText.setText("");
        }
        // Fires the TextWatcher, but the text equals the note's own, so the modified date is not
        // changed.
        binding.noteEditText.setText(noteText.getText());
        if (!editing) {
            binding.statusText.setVisibility(VISIBLE);
        }
    }

    /**
     * The four apply methods do the same thing: they set the stored alpha on the new drawable
     * before installing it, since setAlpha only reached the previous background.
     */
    private Unit applyNoteBackgroundForDrawable(Drawable background) {
        background.setAlpha(alpha);
        setBackground(background);
        return Unit.INSTANCE;
    }

    private Unit applyNoteBackgroundForPreview(Drawable background) {
        background.setAlpha(alpha);
        setBackground(background);
        return Unit.INSTANCE;
    }

    private Unit applyNoteBackgroundForRestore(Drawable background) {
        background.setAlpha(alpha);
        setBackground(background);
        return Unit.INSTANCE;
    }

    private Unit applyNoteBackgroundForMove(Drawable background) {
        background.setAlpha(alpha);
        setBackground(background);
        return Unit.INSTANCE;
    }

    /**
     * Leaves edit mode. When the note has a pro background and the user is not pro, it asks for
     * the feature once and returns with editing still true; applyPendingColor then restores the
     * free background and rebinds. Otherwise it swaps the edit views for preview views, restores
     * the preview window flags, cleans the checklist, reports a major change and rebinds.
     */
    private void restoreViewMode() {
        KeyboardUtil.INSTANCE.hideKeyboard(getContext(), binding.noteEditText);
        if (NoteBackgroundProvider.INSTANCE.findBackgroundById(note.getBackgroundId()).isPro() && !permissions.isPro()) {
            if (!awaitingBackground) {
                awaitingBackground = true;
                permissions.requireFeature(analytics.SettingsTypes.FeatureLimit.background, () -> applyPendingColor());
            }
            return;
        }
        if (onNoteChangeListener != null) {
            onNoteChangeListener.onNoteFocusLost();
        }
        binding.notesList.clearFocus();
        binding.noteEditText.clearFocus();
        binding.noteEditText.setVisibility(GONE);
        binding.dividerOne.setVisibility(GONE);
        binding.pinIcon.setVisibility(GONE);
        binding.checkIcon.setVisibility(GONE);
        binding.footerPanel.setVisibility(GONE);
        binding.colorIcon.setVisibility(GONE);
        binding.notesList.setVisibility(GONE);
        binding.contentFrame.setVisibility(VISIBLE);
        binding.statusText.setVisibility(VISIBLE);
        binding.colorSpinner.setVisibility(VISIBLE);
        binding.menuIcon.setVisibility(VISIBLE);
        binding.panelFrame.setVisibility(VISIBLE);
        binding.menuIcon.setImageResource(R.drawable.ic_chevron_right);
        binding.statusText.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.floating_note_drawer));
        binding.noteEditText.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.floating_note_drawer));
        setLayoutFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // editing must be false before rebindNote, so that setPosition moves the note back to its
        // saved posX and posY, undoing the fixed edit position set in startEditing.
        editing = false;
        updateExpandToggle();
        removeEmptyChecklistItem();
        if (onNoteChangeListener != null) {
            // The model version is set only when a listener exists to receive the change.
            note.setModelVersion(4);
            onNoteChangeListener.onNoteChanged(note, true);
        }
        rebindNote(note, alpha);
        updateLayout();

        editingGlobally = false;
    }

    /**
     * Wired to contentFrame. While editing, a tap requests deletion. A docked note is pulled out
     * to a quarter of the screen width. Any other note docks on the side given by alignRight.
     */
    public void handleNoteTap() {
        if (isEditing()) {
            requestNoteDelete();
        } else if (isSticky()) {
            animateToQuarterWidth();
            EventBus.INSTANCE.post(new NoteUndockAction(analytics.SettingsTypes.GestureType.click));
        } else {
            analytics.SettingsTypes.SwipeDirection direction;
            if (alignRight) {
                snapToRight();
                direction = analytics.SettingsTypes.SwipeDirection.right;
            } else {
                snapToLeft();
                direction = analytics.SettingsTypes.SwipeDirection.left;
            }
            EventBus.INSTANCE.post(new NoteDockAction(analytics.SettingsTypes.GestureType.click, direction));
        }
    }

    /**
     * Ends editing through exitEditMode; it is wired to the pin icon.
     */
    public void onStartEditClicked() {
        exitEditMode();
    }

    /**
     * The current background id, when it is a free one, is saved before the picker opens, so
     * applyPendingColor can put it back if a pro background is refused when editing ends.
     */
    public void openColorPicker() {
        KeyboardUtil.INSTANCE.hideKeyboard(getContext(), binding.noteEditText);
        if (!NoteBackgroundProvider.INSTANCE.findBackgroundById(note.getBackgroundId()).isPro()) {
            pendingColor = note.getBackgroundId();
        }
        if (onNoteChangeListener != null) {
            onNoteChangeListener.onNoteColorRequested(this);
        }
    }

    /**
     * The listener is told first, then the keyboard is hidden.
     */
    public void requestNoteDelete() {
        if (onNoteChangeListener != null) {
            onNoteChangeListener.onNoteDeleteRequested(this);
        }
        KeyboardUtil.INSTANCE.hideKeyboard(getContext(), binding.noteEditText);
    }

    /**
     * Clears checklist focus before the dialog opens.
     */
    public void onReminderRequested() {
        binding.notesList.clearFocus();
        showReminderDialog();
    }

    /**
     * Central refresh: stores the note and alpha, derives colors, then binds text, icons,
     * reminder, due date, checklist and menu. Position is left alone while editing so a rebind
     * does not move the edit panel.
     */
    public void rebindNote(Note note, int alpha) {
        this.note = note;

        textColor = backgroundLoader.getThemedColorThree(note.getBackgroundId());
        hintColor = backgroundLoader.getThemedColorFour(note.getBackgroundId());
        binding.menuIcon.setColorFilter(textColor);
        binding.shareIcon.setColorFilter(textColor);
        binding.pinIcon.setColorFilter(textColor);
        binding.toolbarIcon.setColorFilter(textColor);
        binding.checkIcon.setColorFilter(textColor);
        binding.deleteIcon.setColorFilter(textColor);
        binding.colorIcon.setColorFilter(textColor);
        binding.toolbarIcon.setColorFilter(textColor);
        // Resets the preview to four lines on every rebind; awaitLayoutThenUpdate later sets
        // collapsed from the new layout.
        binding.statusText.setMaxLines(4);
        binding.noteEditText.setTextColor(textColor);
        binding.noteEditText.setHintTextColor(hintColor);

        if (!editing) {
            setPosition(note.getPosX(), note.getPosY());
        }

        setNoteBackground(note);
        setAlpha(alpha);
        setNoteIcon(note);
        // Text and the expand toggle are rebound only when the note has a NoteText.
        if (note.getNoteText() != null) {
            setNoteText(note.getNoteText());
            awaitLayoutThenUpdate();
        }

        // Docked notes get the narrow attach width and hidden overlay views, as at the end of
        // animateTo.
        if (note.isDocked()) {
            binding.attachIcon.getLayoutParams().width = noteWidth;
            binding.attachIcon.requestLayout();
            concealHiddenViews();
        }

        binding.dividerOne.setBackgroundResource(R.drawable.ip_divider_background);
        binding.dividerTwo.setBackgroundResource(R.drawable.ip_divider_background);

        // The stored size is applied again so rebinding keeps the user's text size.
        if (fontSize != null) {
            setFontSize(fontSize);
        }

        updateReminderViews();
        updateDueViews();
        refreshContent();
        updateMenuItemTitle();
        setupMenuAdapter();
        updateLockIcon();
    }

    /**
     * Expanding removes the line limit but caps the height at maxHeight; collapsing goes back to
     * four lines. Every flip posts an analytics event.
     */
    public void toggleExpanded() {
        analytics.SettingsTypes event = null;
        if (collapsed) {
            binding.statusText.setMaxLines(Integer.MAX_VALUE);
            binding.statusText.setMaxHeight(maxHeight);
            binding.shareIcon.setImageResource(R.drawable.ic_share);
            collapsed = false;
            event = new NoteExpandedEvent();
        } else {
            binding.statusText.setMaxLines(4);
            collapsed = true;
            binding.shareIcon.setImageResource(R.drawable.ic_message_square);
            event = new NoteCollapsedEvent();
        }
        EventBus.INSTANCE.post(event);
    }

    /**
     * Wired to statusText. A null listener means the view is being taken down, so the tap is
     * logged and dropped.
     */
    public void onNoteBodyClicked() {
        if (onNoteChangeListener == null) {
            ErrorReporter.logger.log("FloatingNoteView", "onNoteBodyClicked — listener is null, view likely being removed");
            return;
        }
        if (!editingGlobally && onNoteChangeListener != null &&
                onNoteChangeListener.onNoteEditRequested(this,
                        () -> startEditing())) {
            startEditing();
        }
    }

    /**
     * Drags are forwarded only while not editing, so the edit panel stays in place.
     */
    public void onNoteDragging(int x, int y) {
        if (!isEditing() && onNoteChangeListener != null) {
            onNoteChangeListener.onNoteDragging(this, x, y);
        }
    }

    public void onNoteDragReleased(int x, int y) {
        if (!isEditing() && onNoteChangeListener != null) {
            onNoteChangeListener.onNoteDragReleased(this, x, y);
        }
    }

    public void requestNoteMove() {
        if (onNoteChangeListener != null) {
            onNoteChangeListener.onNoteMoveRequested(this);
        }
    }

    public void disableInteraction() {
        setClickable(false);
        setEnabled(false);
    }

    /**
     * Ends editing first, then animates to the target. The end action saves the position, sets the
     * docked width, marks the note docked, hides the overlay views and reports a minor change, so
     * every snap through here leaves the note docked.
     */
    public void animateTo(final int posX, final int posY) {
        if (editing) {
            exitEditMode();
        }

        animating = true;
        NoteAnimations.animateMove(this, posX, posY, new NoteAnimations.AnimationEndAction() {
            @Override
            public void run() {
                animating = false;
                saveNotePosition(posX, posY);
                binding.attachIcon.getLayoutParams().width = noteWidth;
                binding.attachIcon.requestLayout();
                note.setDocked(true);
                concealHiddenViews();
                if (onNoteChangeListener != null) {
                    onNoteChangeListener.onNoteChanged(note, false);
                }
            }
        });
    }

    /**
     * The Schedule is stored as its toString expression and replaces any earlier reminder; the
     * change is reported as major.
     */
    public void applyReminder(Schedule schedule) {
        Reminder reminder = new Reminder();
        reminder.setExpression(schedule.toString());
        note.setNoteReminder(reminder);
        updateReminderViews();
        if (onNoteChangeListener != null) {
            onNoteChangeListener.onNoteChanged(note, true);
        }
    }

    public void snapToLeft() {
        animateTo(0, getTargetPosY(false));
    }

    public void rebindCurrentNote() {
        rebindNote(note, alpha);
    }

    /**
     * Docks at X 0 without asking the listener for a snap Y.
     */
    public void snapToLeftKeepY() {
        animateTo(0, getPosY());
    }

    /**
     * Rebinds and reloads the background variant for the current dock state; does nothing before a
     * note is set.
     */
    public void refreshNote() {
        if (note != null) {
            rebindNote(note, alpha);
            updateBackgroundImage();
        }
    }

    /**
     * Docks flush right: on a 1080 px screen with noteWidth 120, X is 960, and Y comes from the
     * listener.
     */
    public void snapToRight() {
        animateTo(window.getScreenWidth() - noteWidth, getTargetPosY(true));
    }

    public void snapToRightKeepY() {
        animateTo(window.getScreenWidth() - noteWidth, getPosY());
    }

    /**
     * From here on, listener callbacks are skipped; the note id is logged for tracing.
     */
    public void removeNoteChangeListener() {
        if (note != null) {
            ErrorReporter.logger.log("FloatingNoteView", "removeOnNoteChangeListener — noteId: " + note.getId());
        } else {
            ErrorReporter.logger.log("FloatingNoteView", "removeOnNoteChangeListener — error: note is null");
        }
        onNoteChangeListener = null;
    }

    /**
     * The side comes from alignRight, not from where the note is now.
     */
    public void snapToNearestEdge() {
        if (alignRight) {
            snapToRightKeepY();
        } else {
            snapToLeftKeepY();
        }
    }

    /**
     * NoteEditEndAction is posted even when restoreViewMode returned early for a refused pro
     * background.
     */
    protected void exitEditMode() {
        restoreViewMode();
        EventBus.INSTANCE.post(new NoteEditEndAction(analytics.SettingsTypes.NoteEntryPoint.floating));
    }

    /**
     * Moves the window and stores the coordinates in the Note without telling the listener;
     * callers report the change themselves.
     */
    public void saveNotePosition(int x, int y) {
        setPosition(x, y);
        note.setPosX(x);
        note.setPosY(y);
    }

    /**
     * Enters edit mode: the listener is told first, both edit flags are set, and the preview views
     * give way to edit views. A reminder or a checklist switches to the compact layout with the
     * footer panel.
     */
    protected void startEditing() {
        if (onNoteChangeListener != null) {
            onNoteChangeListener.onEditStarted(this);
        }
        editing = true;
        editingGlobally = true;
        // The flag set here leaves out FLAG_NOT_FOCUSABLE, which restoreViewMode passes when
        // editing ends.
        setLayoutFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        binding.dividerOne.setVisibility(VISIBLE);
        binding.checkIcon.setVisibility(VISIBLE);
        binding.pinIcon.setVisibility(VISIBLE);
        binding.noteEditText.setVisibility(VISIBLE);
        binding.colorSpinner.setVisibility(GONE);
        binding.shareIcon.setVisibility(GONE);
        binding.statusText.setVisibility(GONE);
        binding.labelText.setVisibility(GONE);
        binding.headerPanel.setVisibility(GONE);
        binding.titleText.setVisibility(GONE);
        binding.menuIcon.setImageResource(R.drawable.ic_chevron_left);
        if (note.getNoteReminder() != null) {
            binding.dateText.setVisibility(VISIBLE);
            binding.colorIcon.setVisibility(GONE);
            applyCompactLayout();
        } else {
            binding.colorIcon.setVisibility(VISIBLE);
            binding.dateText.setVisibility(GONE);
        }
        if (note.getChecklist() != null) {
            applyCompactLayout();
            setupChecklist();
        } else {
            binding.toolbarIcon.setVisibility(VISIBLE);
        }
        binding.closeIcon.setVisibility(VISIBLE);
        updateLockIcon();
        binding.panelFrame.setOnClickListener(view -> onCompactClicked(view));
        // Focus and keyboard come 100 ms later, after these visibility changes have been posted.
        binding.noteEditText.postDelayed(() -> focusNoteText(), 100);
        // Places the window at fixed edit dimensions; the rebind in restoreViewMode moves it back
        // to the saved position.
        setPosition(getResources().getDimensionPixelSize(R.dimen.floating_note_edit_width), getResources().getDimensionPixelSize(R.dimen.floating_note_edit_height));

        // The event comes from an overridable method so subclasses can report another entry point.
        EventBus.INSTANCE.post(getStartEditingEvent());
    }

    /**
     * Same focusing as focusNoteText, but without installing the back-key handler.
     */
    public void focusTextField() {
        binding.noteEditText.requestFocus();
        if (note.getNoteText() != null) {
            binding.noteEditText.setSelection(note.getNoteText().getText().length());
        }
        KeyboardUtil.INSTANCE.showKeyboard(getContext(), binding.noteEditText);
    }

    /**
     * Narrows both text views to the edit panel width, shows the footer, and hides the panel,
     * content frame and check icon.
     */
    protected void applyCompactLayout() {
        binding.statusText.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.floating_note_edit_panel_width));
        binding.noteEditText.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.floating_note_edit_panel_width));
        binding.footerPanel.setVisibility(VISIBLE);
        binding.panelFrame.setVisibility(GONE);
        binding.contentFrame.setVisibility(GONE);
        binding.checkIcon.setVisibility(GONE);
    }

    /**
     * The inverse of applyCompactLayout, using the wider drawer width.
     */
    protected void applyFullLayout() {
        binding.statusText.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.floating_note_drawer));
        binding.noteEditText.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.floating_note_drawer));
        binding.footerPanel.setVisibility(GONE);
        binding.panelFrame.setVisibility(VISIBLE);
        binding.contentFrame.setVisibility(VISIBLE);
        binding.checkIcon.setVisibility(VISIBLE);
    }

    /**
     * Acts only when the overlay is not already visible, so repeated calls do not reload the
     * background.
     */
    public void revealHiddenViews() {
        if (binding.overlayLayout.getVisibility() != VISIBLE) {
            binding.overlayLayout.setVisibility(VISIBLE);
            binding.panelFrame.setVisibility(VISIBLE);
            binding.statusText.setVisibility(VISIBLE);
            updateBackgroundImage();
        }
    }

    /**
     * Always hides the overlay views and reloads the docked background variant.
     */
    public void concealHiddenViews() {
        binding.overlayLayout.setVisibility(GONE);
        binding.panelFrame.setVisibility(GONE);
        binding.statusText.setVisibility(GONE);
        updateBackgroundImage();
    }

    /**
     * Locked notes hide the checklist and the add-checklist icon. Otherwise a checklist is shown
     * as an editable list while editing or bound into the header for preview, and a note without
     * one shows the add icon.
     */
    protected void refreshContent() {
        if (note.isLocked()) {
            binding.headerPanel.removeAllViews();
            binding.headerPanel.setVisibility(GONE);
            binding.toolbarIcon.setVisibility(GONE);
            return;
        }
        if (note.getChecklist() != null) {
            binding.toolbarIcon.setVisibility(GONE);
            if (editing) {
                setupChecklist();
            } else {
                checklistBinder.bindChecklist(binding.headerPanel, binding.titleText, note);
            }
        } else {
            binding.headerPanel.removeAllViews();
            binding.headerPanel.setVisibility(GONE);
            binding.toolbarIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * The controller is created once and reused. Position 0 acts as the spinner's resting entry:
     * selections there are ignored, and after each action the spinner returns to 0 so the same
     * item fires again next time, since a Spinner does not report a re-selection of its current
     * position.
     */
    public void setupMenu(int menuResId, MenuItemList menuItems) {
        if (menuController == null) {
            menuController = new ContextMenuController(getContext());
        }
        menuController.bind(menuResId, menuItems);
        MenuItemAdapter menuAdapter = new MenuItemAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, menuItems.getItems());
        binding.colorSpinner.setAdapter(menuAdapter);
        binding.colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) return;
                MenuItem2 item = (MenuItem2) parent.getItemAtPosition(position);
                handleMenuAction(item);
                binding.colorSpinner.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Uses the reminder's next occurrence, falling back to the schedule's start date when there is
     * none, and marks it repeating when the period is not ONCE. Only the views for the current
     * mode change visibility: dateText versus colorIcon while editing, labelText in preview.
     */
    protected void updateReminderViews() {
        Reminder reminder = note.getNoteReminder();
        if (reminder != null) {
            Schedule schedule = new Schedule(reminder.getExpression());

            ZonedDateTime dateTime = reminder.getNextOccurrence();
            if (dateTime == null) {
                dateTime = new Schedule(reminder.getExpression()).getScheduler().getStartDate();
            }

            dateLabelBinder.bindDate(binding.labelText, note.getBackgroundId(), dateTime, schedule.getScheduler().getPeriod() != Schedule.Period.ONCE);
            dateLabelBinder.bindDate(binding.dateText, note.getBackgroundId(), dateTime, schedule.getScheduler().getPeriod() != Schedule.Period.ONCE);

            if (editing) {
                binding.colorIcon.setVisibility(GONE);
                binding.dateText.setVisibility(VISIBLE);
            } else {
                binding.labelText.setVisibility(VISIBLE);
            }
            return;
        }

        if (editing) {
            binding.colorIcon.setVisibility(VISIBLE);
            binding.dateText.setVisibility(GONE);
        } else {
            binding.labelText.setVisibility(GONE);
        }
    }

    /**
     * Same date logic for the note's due schedule, shown in counterText and hidden when there is
     * none.
     */
    protected void updateDueViews() {
        com.calrofen.stickynotes.data.model.Schedule schedule = note.getNoteSchedule();
        if (schedule == null) {
            binding.counterText.setVisibility(GONE);
            return;
        }

        Schedule scheduleObj = new Schedule(schedule.getExpression());

        ZonedDateTime dateTime = schedule.getNextOccurrence();
        if (dateTime == null) {
            dateTime = new Schedule(schedule.getExpression()).getScheduler().getStartDate();
        }
        binding.counterText.setVisibility(VISIBLE);
        dateLabelBinder.bindDate(binding.counterText, note.getBackgroundId(), dateTime, scheduleObj.getScheduler().getPeriod() != Schedule.Period.ONCE);
    }

    /**
     * Keeps the newest item in view, e.g. with 5 items it scrolls to position 4.
     */
    @Override
    public void onListChanged() {
        binding.notesList.scrollToPosition(checklistAdapter.getItemCount() - 1);
    }

    public boolean isSticky() {
        return note.isDocked();
    }

    @Override
    public void onBackPressed() {
        exitEditMode();
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * One-shot flag used by the next onAttachedToWindow to skip its off-screen correction.
     */
    public void skipNextAttachLayout() {
        skipAttachLayout = true;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Undocks to a quarter of the screen width, e.g. 1080 × 0.25 = 270, keeping the current Y.
     */
    public void animateToQuarterWidth() {
        moveTo((int) (window.getScreenWidth() * 0.25), getPosY(), true);
    }

    /**
     * Undocks the note. Only X is animated and posY is saved at the end. The animated path also
     * shows the overlay views and calls onEditStarted; the instant path does neither.
     */
    public void moveTo(final int posX, final int posY, boolean animate) {
        if (animate) {
            NoteAnimations.animateX(this, posX, new NoteAnimations.AnimationEndAction() {
                @Override
                public void run() {
                    note.setDocked(false);
                    revealHiddenViews();
                    saveNotePosition(posX, posY);
                    binding.attachIcon.getLayoutParams().width = baseWidth;
                    binding.attachIcon.requestLayout();
                    if (onNoteChangeListener != null) {
                        onNoteChangeListener.onNoteChanged(note, false);
                        onNoteChangeListener.onEditStarted(FloatingNoteView2.this);
                    }
                }
            });
        } else {
            note.setDocked(false);
            saveNotePosition(posX, posY);
            binding.attachIcon.getLayoutParams().width = baseWidth;
            binding.attachIcon.requestLayout();
            if (onNoteChangeListener != null) {
                onNoteChangeListener.onNoteChanged(note, false);
            }
        }
    }

    public Note getNote() {
        return note;
    }

    public OnNoteChangeListener getOnNoteChangeListener() {
        return onNoteChangeListener;
    }

    protected analytics.SettingsTypes getStartEditingEvent() {
        return new NoteEditStartAction(analytics.SettingsTypes.NoteEntryPoint.floating);
    }

    int getWindowHeight() {
        return window.getScreenHeight();
    }

    int getWindowWidth() {
        return window.getScreenWidth();
    }

    /**
     * A new drag listener is installed on every attach. A note saved off screen is pulled back: X
     * below 0 docks left, X past the width docks right, and a Y outside the screen docks on the
     * alignRight side. For example, posX −40 becomes animateTo(0, y).
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        touchListener = new DragTouchListener(FloatingNoteView2.this);
        setOnTouchListener(touchListener);
        if (skipAttachLayout) {
            skipAttachLayout = false;
        } else if (note.getPosX() < 0) {
            snapToLeftKeepY();
        } else if (note.getPosX() > getWindowWidth()) {
            snapToRightKeepY();
        } else if (note.getPosY() < 0 || note.getPosY() > getWindowHeight()) {
            snapToNearestEdge();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While editing, touches on the text field or the checklist go to those views
        if (editing && !touchListener.isDragging()) {
            if (binding.noteEditText.handleTouchEvent(event)) {
                return false;
            } else if (binding.notesList.handleTouchEvent(event)) {
                return false;
            }
        }
        // In all other cases the drag listener decides. touchListener exists only after
        // onAttachedToWindow.
        return touchListener.shouldInterceptTouch(event);
    }

    /**
     * Takes a 0–255 drawable alpha, which is stored for later backgrounds and applied now when a
     * background is already set.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (this.getBackground() == null) {
            return;
        }
        this.getBackground().setAlpha(alpha);
    }

    /**
     * "0" gives 12sp and "2" gives 18sp. Other codes are stored but leave the sizes as they are,
     * and null keeps the previous code.
     */
    public void setFontSize(String fontSize) {
        if (fontSize != null) {
            this.fontSize = fontSize;
            if ("0".equals(fontSize)) {
                binding.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                binding.noteEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            } else if ("2".equals(fontSize)) {
                binding.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                binding.noteEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            }
        }
    }

    /**
     * Logs the note id, or its absence, when the listener is attached.
     */
    public void setOnNoteChangeListener(OnNoteChangeListener onNoteChangeListener) {
        if (note != null) {
            ErrorReporter.logger.log("FloatingNoteView", "setOnNoteChangeListener — noteId: " + note.getId());
        } else {
            ErrorReporter.logger.log("FloatingNoteView", "setOnNoteChangeListener — error: note is null");
        }
        this.onNoteChangeListener = onNoteChangeListener;
    }

    /**
     * Forwards each callback to the wrapped one; on destroy it also tears down the session and
     * clears actionMode, so the next createActionMode does not finish a mode that has already
     * ended.
     */
    private class ActionModeCallbackWrapper implements ActionMode.Callback {
        private final ActionMode.Callback callback;

        private ActionModeCallbackWrapper(ActionMode.Callback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return this.callback.onActionItemClicked(mode, item);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return this.callback.onCreateActionMode(mode, menu);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            this.callback.onDestroyActionMode(mode);
            clearActionMode();
            actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return this.callback.onPrepareActionMode(mode, menu);
        }
    }

    /**
     * Selection toolbars that child views start are shown as floating modes inside this popup;
     * when that fails, the platform default is used with the original callback.
     */
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        ActionMode mode = startActionMode(originalView, new ActionModeCallbackWrapper(callback), type);
        return mode != null ? mode : super.startActionModeForChild(originalView, callback, type);
    }

    /**
     * Pro only. It replaces any checklist with one holding a single empty item. If that item stays
     * empty, removeEmptyChecklistItem drops the whole checklist when editing ends.
     */
    public void addChecklist() {
        if (!permissions.isPro()) {
            permissions.requireFeature(analytics.SettingsTypes.FeatureLimit.checklist, null);
            return;
        }
        Checklist checklist = new Checklist();
        checklist.add(new ChecklistItem());
        note.setChecklist(checklist);
        refreshContent();
        EventBus.INSTANCE.post(new ChecklistAddEvent(analytics.SettingsTypes.NoteEntryPoint.floating));
    }

    /**
     * Removes the reminder, updates the date views and reports a major change.
     */
    public void clearReminder() {
        note.setNoteReminder(null);
        updateReminderViews();
        if (onNoteChangeListener != null) {
            onNoteChangeListener.onNoteChanged(note, true);
        }
    }
}
