package com.calrofen.stickynotes.presentation.note;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ads.init.AdsManager;
import analytics.SettingsTypes.FeatureLimit;
import analytics.SettingsTypes.NoteEntryPoint;
import app.analytics.checklist.ChecklistAddEvent;
import app.background.BackgroundCategory;
import app.binding.NoteEditorBinding2;
import app.checklist.ui.ChecklistAdapter;
import app.checklist.ui.ChecklistDragCallback;
import app.device.KeyboardUtil;
import app.dialogs.ProUpgradeDialog;
import app.integrity2.UserProHandler;
import app.intent.BaseActivity;
import app.notes.actions.NoteBackgroundChangedEvent;
import app.notes.actions.NoteIconChangedEvent;
import app.notes.background.ColorPalette;
import app.notes.background.NoteBackgroundMapper;
import app.reminders.AlarmScheduler;
import com.google.android.material.appbar.AppBarLayout;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.model.Checklist;
import com.calrofen.stickynotes.data.model.ChecklistItem;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.data.model.Reminder;
import com.calrofen.stickynotes.data.model.Schedule;
import com.calrofen.stickynotes.presentation.schedule.ScheduleManager;
import com.calrofen.stickynotes.widget.picker.ColorPickerView;
import com.calrofen.stickynotes.widget.picker.IconPickerView;
import events.EventBus;
import icons.IconTinter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import pelnenix.NoteIconProvider;
import picker.PickerController;
import settings.AppSettings;
import settings.DeviceStorage;

import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base screen for viewing and editing one note. Subclasses supply the extras, the options menu
 * and the note. Every theme and view method here reads `note`, so they only run after onCreate has
 * set it.
 */
public abstract class BaseNoteActivity extends BaseActivity<NoteEditorBinding2> implements UserProHandler {

    protected Note note;

    public Toolbar toolbar;
    public EditText noteTextView;
    public View mainContainer;
    public View changeIconButton;
    public ColorPickerView colorPicker;
    public IconPickerView iconPicker;
    public ImageView noteIcon;
    public TextView noteModifiedDate;
    public TextView reminderTag;
    public View noteIconEditBorder;
    public ImageView addReminderIcon;
    public ImageView editNoteColorButton;
    public AppBarLayout appBarContainer;
    public RecyclerView noteChecklistRecyclerView;
    public ImageView addChecklistButton;
    protected NoteBundleMapper noteRepository;
    protected ColorPalette colorPalette;
    protected NoteBackgroundMapper themeUtils;
    protected IconTinter iconProvider = new IconTinter();
    protected ChecklistAdapter checklistAdapter;
    protected AppSettings proFeatures;
    private Locale locale;
    private SimpleDateFormat modifiedDateFormat;
    private SimpleDateFormat reminderDateFormat;
    private AdsManager adManager;
    private List<MenuItem> menuItems = new ArrayList<>();
    private boolean nightMode = false;
    private boolean noteTextBound = false;
    private ItemTouchHelper checklistTouchHelper;

    @Override
    public NoteEditorBinding2 createBinding() {
        return NoteEditorBinding2.inflate(getLayoutInflater());
    }

    protected abstract void setupPresenter();

    protected abstract int getMenuResId();

    protected abstract Note createNote();

    /**
     * Takes the screen's views from the binding and wires the clicks the views handle.
     */
    private void bindViews() {
        toolbar = binding.toolbar;
        noteTextView = binding.noteEditText;
        mainContainer = binding.contentFrame;
        changeIconButton = binding.iconButton;
        colorPicker = binding.colorPicker;
        iconPicker = binding.iconPicker;
        noteIcon = binding.closeButton;
        noteModifiedDate = binding.dateText;
        reminderTag = binding.titleText;
        noteIconEditBorder = binding.divider;
        addReminderIcon = binding.leftButton;
        editNoteColorButton = binding.rightButton;
        appBarContainer = binding.appBar;
        noteChecklistRecyclerView = binding.itemList;
        addChecklistButton = binding.previewIcon;
        noteTextView.setOnClickListener(view -> onNoteTextViewClicked());
        changeIconButton.setOnClickListener(view -> onChangeIconClicked());
        addReminderIcon.setOnClickListener(view -> onAddReminderIcon());
        editNoteColorButton.setOnClickListener(view -> onEditNoteColorClicked());
        addChecklistButton.setOnClickListener(view -> onAddChecklistButtonClicked());
    }

    /**
     * The bars take the colour of the note background. The flag updates read the current
     * visibility bits and change only the light-bar bits, so other system UI flags survive.
     */
    private void applyThemeColors() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(themeUtils.getBorderColor(note.getBackgroundId()));
            getWindow().setNavigationBarColor(themeUtils.getBorderColor(note.getBackgroundId()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Style 0 (a dark background) clears the light-bar flags so the bar icons draw
                // light. Other styles set them so the icons draw dark. The light status bar flag
                // needs API 23 and the light navigation bar flag needs API 26, hence the nested
                // checks.
                if (colorPalette.getStyle() == 0) {
                    //clear light status bar
                    View decor = getWindow().getDecorView();
                    int flags = decor.getSystemUiVisibility();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    }
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    decor.setSystemUiVisibility(flags);
                } else {
                    //set light status bar
                    int flags = getWindow().getDecorView().getSystemUiVisibility();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    }
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    getWindow().getDecorView().setSystemUiVisibility(flags);
                }
            }
        }

        //Color background
        themeUtils.loadBackgroundDirectWithDefault(note.getBackgroundId(), drawable -> { appBarContainer.setBackground(drawable); return Unit.INSTANCE; });
        themeUtils.loadBackgroundDirectWithDefault(note.getBackgroundId(), drawable -> { ViewCompat.setBackground(mainContainer, drawable); return Unit.INSTANCE; });
    }

    private void applyNoteIcon() {
        iconProvider.tintIcon(noteIcon, note.getIconId(), colorPalette.getTextColor());
    }

    @Override
    public boolean hasProAccess() {
        return proFeatures.isPro();
    }

    /**
     * A reminder whose time has already passed gets the expired style. One that is exactly now
     * still counts as pending, because the check is strictly greater. The compound drawable tint
     * is applied only on API 23 and up.
     */
    private void updateReminderTag() {
        if (note.getNoteReminder() != null && note.getNoteReminder().getExpression() != null) {
            reminderTag.setVisibility(View.VISIBLE);
            // The next time the reminder rings; when none is left, the time it started at.
            scheduler.Schedule schedule = new scheduler.Schedule(note.getNoteReminder().getExpression());
            ZonedDateTime next = schedule.nextDate(ZonedDateTime.now());
            ZonedDateTime time = next != null ? next : schedule.getScheduler().getStartDate();
            reminderTag.setText(reminderDateFormat.format(Date.from(time.toInstant())));
            long currentTime = System.currentTimeMillis();
            long reminderTime = time.toInstant().toEpochMilli();
            if (currentTime > reminderTime) {
                reminderTag.setTextColor(colorPalette.getExpiredTextColor());
                if (Build.VERSION.SDK_INT >= 23)
                    TextViewCompat.setCompoundDrawableTintList(reminderTag,
                            ColorStateList.valueOf(colorPalette.getExpiredTextColor()));
            } else {
                reminderTag.setTextColor(colorPalette.getNormalTextColor());
                if (Build.VERSION.SDK_INT >= 23)
                    TextViewCompat.setCompoundDrawableTintList(reminderTag,
                            ColorStateList.valueOf(colorPalette.getNormalTextColor()));
            }
        } else {
            reminderTag.setVisibility(View.GONE);
        }
    }

    /**
     * Typing writes straight into the note. A note without text gets a new NoteText on the first
     * edit, so the content is never dropped.
     */
    private void bindNoteText() {
        if (noteTextBound) {
            return;
        }
        noteTextBound = true;
        if (note.getNoteText() != null) {
            noteTextView.setText(note.getNoteText().getText());
        }

        noteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (note != null) {
                    if (note.getNoteText() == null) {
                        note.setNoteText(new NoteText());
                    }
                    note.getNoteText().setText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Retints everything that depends on the note background. Menu icons are covered only once
     * onCreateOptionsMenu has filled menuItems; before that the loop does nothing.
     */
    private void applyTheme() {
        colorPalette.setBackgroundId(note.getBackgroundId());

        Drawable backDrawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        backDrawable.setColorFilter(colorPalette.getTextColor(), PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setHomeAsUpIndicator(backDrawable);

        for (MenuItem menuItem : menuItems) {
            Drawable st = DrawableCompat.wrap(menuItem.getIcon());
            DrawableCompat.setTint(st, colorPalette.getTextColor());
            menuItem.setIcon(st);
        }

        int primaryColor = colorPalette.getTextColor();

        // In night mode the color button uses the highlight color instead of the tint color.
        if (nightMode) {
            editNoteColorButton.setColorFilter(themeUtils.getThemedColorOne(note.getBackgroundId()),
                    PorterDuff.Mode.SRC_IN);
        } else {
            editNoteColorButton.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
        }
        addReminderIcon.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
        addChecklistButton.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
        binding.shareButton.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);

        // The styles for light backgrounds (dark text) apply only to style 1 outside night mode.
        // Every other combination gets the styles for dark backgrounds.
        if (colorPalette.getStyle() == 1 && !nightMode) {
            TextViewCompat.setTextAppearance(noteTextView, R.style.NoteTextLight);
            TextViewCompat.setTextAppearance(noteModifiedDate, R.style.ModifiedDateLight);

            noteIconEditBorder.setBackgroundResource(R.drawable.bg_dotted_square_light);
        } else {
            TextViewCompat.setTextAppearance(noteTextView, R.style.NoteTextDark);
            TextViewCompat.setTextAppearance(noteModifiedDate, R.style.ModifiedDateDark);

            noteIconEditBorder.setBackgroundResource(R.drawable.bg_dotted_square_dark);
        }
    }

    /**
     * Called after a background pick. The picker hid the keyboard, so it is shown again here.
     */
    private void refreshTheme() {
        applyTheme();
        refreshViews();
        KeyboardUtil.INSTANCE.showKeyboard(this, noteTextView);
    }

    private void refreshIcon() {
        applyNoteIcon();
        KeyboardUtil.INSTANCE.showKeyboard(this, noteTextView);
    }

    /**
     * Pro users and users with ads disabled get no banner, and the container is hidden so it takes
     * no space.
     */
    private void loadBannerAd() {
        FrameLayout adContainer = findViewById(R.id.adContainerView);
        if (proFeatures.isPro() || proFeatures.isAdFree()) {
            adContainer.setVisibility(View.GONE);
        } else {
            adManager.loadBanner(this, getString(R.string.banner_ad_unit_id), adContainer, "NoteBanner", false,
                    new AdsManager.AdListener() {
                        @Override
                        public void onAdShown() {
                        }

                        @Override
                        public void onAdLoaded() {
                        }

                        // A banner that cannot load leaves no empty space behind.
                        @Override
                        public void onAdFailedToLoad() {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
    }

    /**
     * Without a checklist only the add button shows. The adapter works on the note's own item
     * list. Drag reordering is attached only for pro users.
     */
    private void setupChecklist() {
        Checklist checklist = note.getChecklist();
        if (checklist != null) {
            checklistAdapter = new ChecklistAdapter(R.layout.list_item_note_checklist_item,
                    R.layout.fragment_note_checkbox_header, colorPalette, note.getChecklist().getItems(), this, NoteEntryPoint.app, null);
            if (proFeatures.isPro()) {
                ChecklistDragCallback callback = new ChecklistDragCallback(checklistAdapter);
                if (checklistTouchHelper != null) {
                    checklistTouchHelper.attachToRecyclerView(null);
                }
                checklistTouchHelper = new ItemTouchHelper(callback);
                checklistTouchHelper.attachToRecyclerView(noteChecklistRecyclerView);
                checklistAdapter.setItemTouchHelper(checklistTouchHelper);
            }
            noteChecklistRecyclerView.setVisibility(View.VISIBLE);
            noteChecklistRecyclerView.setAdapter(checklistAdapter);
            addChecklistButton.setVisibility(View.GONE);
        } else {
            addChecklistButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showFeatureLimit(FeatureLimit feature, Function0<Unit> onDismiss) {
        ProUpgradeDialog dialog = ProUpgradeDialog.Companion.newInstance(feature);
        if (onDismiss != null) {
            dialog.setOnDismissCallback(onDismiss);
        }
        showDialogWithTag(dialog, "ProUpgradeDialog");
    }


    /**
     * Checklists are pro-only. A new checklist starts with one empty item to type into;
     * removeEmptyChecklistItem drops it again if it is left blank.
     */
    public void onAddChecklistButtonClicked() {
        if (proFeatures.isPro()) {
            Checklist checklist = new Checklist();
            checklist.add(new ChecklistItem());
            note.setChecklist(checklist);

            setupChecklist();

            EventBus.INSTANCE.post(new ChecklistAddEvent(NoteEntryPoint.app));
        } else {
            showProDialog(FeatureLimit.checklist);
        }
    }

    /**
     * The picked background becomes the note's. Pro backgrounds are refused for non-pro users,
     * who get the upgrade prompt instead. The keyboard is hidden so it does not cover the picker.
     */
    private void showColorMenu() {
        // Pro users get a count of 0; other users get the number of pro backgrounds.
        int proCount = proFeatures.isPro() ? 0 : NoteBackgroundProvider.INSTANCE.getProBackgrounds().size();
        colorPicker.showTabs(BackgroundCategory.Companion.getCategories(), note.getBackgroundId(), proCount);
        colorPicker.setOnBackgroundSelected(backgroundId -> {
                    colorPicker.hide();
                    if (NoteBackgroundProvider.INSTANCE.findBackgroundById(backgroundId).isPro() && !proFeatures.isPro()) {
                        showProDialog(FeatureLimit.background);
                        return Unit.INSTANCE;
                    }
                    note.setBackgroundId(backgroundId);
                    refreshTheme();

                    EventBus.INSTANCE.post(new NoteBackgroundChangedEvent(NoteEntryPoint.app,
                            NoteBackgroundProvider.INSTANCE.findBackgroundById(backgroundId).getName()));
                    return Unit.INSTANCE;
                }
        );
        colorPicker.setOnProBadgeClicked(() -> {
            colorPicker.hide();
            showProDialog(FeatureLimit.background);
            return Unit.INSTANCE;
        });
        KeyboardUtil.INSTANCE.hideKeyboard(this, noteTextView);
        iconPicker.hide();
        colorPicker.show();
    }

    /**
     * As with backgrounds, the picked icon becomes the note icon, and icons of pro packs are
     * refused for non-pro users. The analytics event reports the icon's drawable name and its
     * pack.
     */
    private void showIconMenu() {
        // The last argument marks the pro packs as locked, as the floating notes pass it.
        iconPicker.updatePacks(NoteIconProvider.INSTANCE.getPacks(), note.getIconId(), !proFeatures.isPro());
        iconPicker.setOnIconApplied((icon, pack) -> {
            iconPicker.hide();
            if (pack.isPro() && !proFeatures.isPro()) {
                showProDialog(FeatureLimit.icon);
                return Unit.INSTANCE;
            }
            note.setIconId(icon.getId());
            refreshIcon();

            EventBus.INSTANCE.post(new NoteIconChangedEvent(NoteEntryPoint.app,
                    NoteIconProvider.INSTANCE.resolveIconName(note.getIconId()), pack.getId()));
            return Unit.INSTANCE;
        });
        iconPicker.setOnUnlockProClicked(() -> {
            iconPicker.hide();
            showProDialog(FeatureLimit.icon);
            return Unit.INSTANCE;
        });
        KeyboardUtil.INSTANCE.hideKeyboard(this, noteTextView);
        colorPicker.hide();
        iconPicker.show();
    }

    /**
     * A modified date of zero or less means there is nothing to show, so the label is hidden.
     */
    private void updateModifiedDate() {
        if (note.getModifiedDate() > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(note.getModifiedDate());
            noteModifiedDate.setText(getString(R.string.label_last_modified, modifiedDateFormat.format(c.getTime())));
        } else {
            noteModifiedDate.setVisibility(View.GONE);
        }
    }

    public void onChangeIconClicked() {
        showIconMenu();
    }

    public void onAddReminderIcon() {
        showReminderDialog();
    }

    /**
     * Reminders are pro-only. Any earlier dialog with the same tag is removed first, so only one
     * is ever shown. The picker opens at the note's reminder, or empty for a note without one.
     */
    private void showReminderDialog() {
        if (!proFeatures.isPro()) {
            showProDialog(FeatureLimit.reminder);
            return;
        }

        // Create and show the dialog.
        NotePickerDialog reminderDialog = NotePickerDialog.newInstance(PickerController.MODE_REMINDER,
                note.getNoteReminder() != null ? note.getNoteReminder().getExpression() : null);
        showPickerDialog(reminderDialog, "reminder_dialog");

        // Save replaces the reminder with the chosen one, and delete clears it. Both refresh the
        // tag immediately.
        reminderDialog.setResultListener(new PickerController.PickerResultListener() {
            @Override
            public void onSelected(scheduler.Schedule reminderDate) {
                Reminder reminderInfo = new Reminder();
                reminderInfo.setExpression(reminderDate.toString());
                note.setNoteReminder(reminderInfo);
                updateReminderTag();
            }

            @Override
            public void onCleared() {
                note.setNoteReminder(null);
                updateReminderTag();
            }
        });

    }

    /**
     * For a note made to be scheduled: the schedule picker opens at once. The chosen schedule is
     * the note's, and clearing it leaves the note unscheduled.
     */
    protected void setupScheduledNote() {
        NotePickerDialog scheduleDialog = NotePickerDialog.newInstance(PickerController.MODE_SCHEDULE,
                note.getNoteSchedule() != null ? note.getNoteSchedule().getExpression() : null);
        showPickerDialog(scheduleDialog, "schedule_dialog");
        scheduleDialog.setResultListener(new PickerController.PickerResultListener() {
            @Override
            public void onSelected(scheduler.Schedule scheduleDate) {
                Schedule schedule = new Schedule();
                schedule.setExpression(scheduleDate.toString());
                note.setNoteSchedule(schedule);
            }

            @Override
            public void onCleared() {
                note.setNoteSchedule(null);
            }
        });
    }

    /**
     * Removes any earlier dialog with the same tag, so only one is ever shown.
     */
    private void showPickerDialog(NotePickerDialog dialog, String tag) {
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        androidx.fragment.app.Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialog.show(ft, tag);
    }

    public void onEditNoteColorClicked() {
        showColorMenu();
    }

    /**
     * Full rebuild of the screen from `note`. onCreate and every background change call it.
     */
    private void refreshViews() {
        applyTheme();
        applyThemeColors();
        bindNoteText();
        applyNoteIcon();
        updateReminderTag();
        updateModifiedDate();
        setupChecklist();
    }

    public void onNoteTextViewClicked() {
        colorPicker.hide();
        iconPicker.hide();
    }

    /**
     * Ends the editing before the note is stored: a blank last checklist item is dropped and the
     * result for the caller is set. An empty note is not saved: the result is false, and the
     * subclass then stores nothing.
     */
    protected boolean saveNote() {
        removeEmptyChecklistItem();
        if (note.isEmpty2()) {
            return false;
        }
        setResult(RESULT_OK, buildResultIntent());
        return true;
    }

    /**
     * The result data given to the screen that opened this one when the note is saved.
     */
    protected Intent buildResultIntent() {
        return new Intent();
    }

    /**
     * Called once the note and all of its views are set up.
     */
    protected void onEditorReady() {
    }

    /**
     * Leaving the screen saves the note.
     */
    @Override
    public void onBackPressed() {
        saveNote();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();

        // Only the night bits of uiMode are compared. For example, uiMode 0x21 (night yes 0x20
        // plus normal type 0x01) masks to 0x20, so this is true. It must be set before
        // refreshViews, because applyTheme reads it.
        nightMode = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        proFeatures = new AppSettings(this,
                new DeviceStorage());
        themeUtils = new NoteBackgroundMapper(this, proFeatures, false);
        noteRepository = new NoteBundleMapper(getContentResolver(),
                new AlarmScheduler(this, proFeatures), new ScheduleManager(this), proFeatures);
        adManager = AdsManager.Companion.getInstance();

        // Runs after noteRepository and proFeatures exist, and before createNote.
        setupPresenter();

        // Both date formats follow the configuration locale read once here, so a locale change
        // needs the activity recreated.
        locale = getResources().getConfiguration().locale;
        modifiedDateFormat = new SimpleDateFormat(getString(R.string.modified_date_format),
                locale);
        reminderDateFormat = new SimpleDateFormat(getString(R.string.reminder_tag_date_format),
                locale);

        // Any exception while creating the note or building the views closes the screen rather
        // than leaving it half set up.
        try {
            // A screen rebuilt after a configuration change keeps the edits it had.
            note = noteRepository.fromBundle(savedInstanceState);
            if (note == null) {
                note = createNote();
            }

            // The palette must exist before setupToolbar and refreshViews, because applyTheme and
            // setupChecklist use it.
            colorPalette = new ColorPalette(this, false, note.getBackgroundId());
            setupToolbar();
            refreshViews();
            loadBannerAd();
            reminderTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showReminderDialog();
                }
            });
            onEditorReady();

        } catch (Exception e) {
            finish();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (note != null) {
            outState.putAll(noteRepository.toBundle(note));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Icons are wrapped and tinted with the current palette color. Each item is remembered so
     * applyTheme can retint it when the color changes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuResId(), menu);

        for (int i = 0; i < menu.size(); i++) {
            Drawable st = DrawableCompat.wrap(menu.getItem(i).getIcon());
            DrawableCompat.setTint(st, colorPalette.getTextColor());
            menu.getItem(i).setIcon(st);
            menuItems.add(menu.getItem(i));
        }

        return true;
    }

    /**
     * Focus is cleared first so editing in the list ends before the last item is read. Only the
     * last item is checked: null or empty text removes it, while blank items earlier in the list
     * stay. A missing or empty list is left alone.
     */
    protected void removeEmptyChecklistItem() {
        noteChecklistRecyclerView.clearFocus();
        if (note.getChecklist() != null && note.getChecklist().getItems() != null
                && !note.getChecklist().getItems().isEmpty()) {
            String value = note.getChecklist().getItems().get(note.getChecklist().getItems().size() - 1).getText();
            if (value == null || value.isEmpty()) {
                note.getChecklist().getItems().remove(note.getChecklist().getItems().size() - 1);
            }
        }
    }
}
