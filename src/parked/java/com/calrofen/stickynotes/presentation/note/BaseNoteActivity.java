package com.calrofen.stickynotes.presentation.note;

import a.h.l.t;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syneren.commons.ads.AdManager;
import com.google.android.material.appbar.AppBarLayout;
import com.calrofen.stickynotes.BaseActivity;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.core.analytics.Analytics;
import com.calrofen.stickynotes.core.model.Checklist;
import com.calrofen.stickynotes.core.model.ChecklistItem;
import com.calrofen.stickynotes.core.model.Note;
import com.calrofen.stickynotes.core.model.NoteText;
import com.calrofen.stickynotes.core.model.ReminderInfo;
import com.calrofen.stickynotes.core.preferences.DefaultSettingsStore;
import com.calrofen.stickynotes.core.preferences.NotePreferences;
import com.calrofen.stickynotes.core.theme.IconProvider;
import com.calrofen.stickynotes.core.theme.ThemeUtils;
import com.calrofen.stickynotes.util.DeviceUtils;
import com.calrofen.stickynotes.presentation.dialog.ProUpgradeDialog;
import com.calrofen.stickynotes.presentation.floatingnotes.FloatingNotesListener;
import com.calrofen.stickynotes.presentation.note.grid.ColorGridAdapter;
import com.calrofen.stickynotes.presentation.note.grid.IconGridAdapter;
import com.calrofen.stickynotes.presentation.note.checklist.ChecklistAdapter;
import com.calrofen.stickynotes.presentation.note.checklist.ChecklistDragCallback;
import com.calrofen.stickynotes.presentation.reminder.ReminderManager;
import com.calrofen.stickynotes.presentation.reminder.dialog.ReminderDialog;
import com.calrofen.stickynotes.presentation.reminder.dialog.ReminderDialogPresenter;
import com.calrofen.stickynotes.widget.GridViewMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Base screen for viewing and editing one note. Subclasses supply the presenter, the options menu
 * and the note. Every theme and view method here reads `note`, so they only run after onCreate has
 * set it.
 */
public abstract class BaseNoteActivity extends BaseActivity implements FloatingNotesListener {

    protected Note note;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.noteTextView)
    public EditText noteTextView;
    @BindView(R.id.main_container)
    public View mainContainer;
    @BindView(R.id.changeIconButton)
    public View changeIconButton;
    @BindView(R.id.gridMenu)
    public GridViewMenu gridMenu;
    @BindView(R.id.noteIcon)
    public ImageView noteIcon;
    @BindView(R.id.noteModifiedDate)
    public TextView noteModifiedDate;
    @BindView(R.id.reminderTag)
    public TextView reminderTag;
    @BindView(R.id.noteIconEditBorder)
    public View noteIconEditBorder;
    @BindView(R.id.addReminderIcon)
    public ImageView addReminderIcon;
    @BindView(R.id.editNoteColorButton)
    public ImageView editNoteColorButton;
    @BindView(R.id.appBarContainer)
    public AppBarLayout appBarContainer;
    @BindView(R.id.noteChecklistRecyclerView)
    public RecyclerView noteChecklistRecyclerView;
    @BindView(R.id.addChecklistButton)
    public ImageView addChecklistButton;
    protected NoteRepository noteRepository;
    protected ColorPalette colorPalette;
    protected ThemeUtils themeUtils;
    protected IconProvider iconProvider = new IconProvider();
    protected ChecklistAdapter checklistAdapter;
    private NotePreferences proFeatures;
    private Locale locale;
    private SimpleDateFormat modifiedDateFormat;
    private SimpleDateFormat reminderDateFormat;
    private AdManager adManager;
    private List<MenuItem> menuItems = new ArrayList<>();
    private boolean nightMode = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_note;
    }

    protected abstract void setupPresenter();

    protected abstract int getMenuResId();

    protected abstract Note createNote();

    /**
     * The bars take the dark variant of the note color. The flag updates read the current
     * visibility bits and change only the light-bar bits, so other system UI flags survive.
     */
    private void applyThemeColors() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(themeUtils.getDarkColor(this, note.getColor()));
            getWindow().setNavigationBarColor(themeUtils.getDarkColor(this, note.getColor()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Theme type 1 clears the light-bar flags so the bar icons draw light. Other types
                // set them so the icons draw dark. The light status bar flag needs API 23 and the
                // light navigation bar flag needs API 26, hence the nested checks.
                if (colorPalette.getThemeType() == 1) {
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
        appBarContainer.setBackground(themeUtils.getBackground(this, note.getColor()));
        t.o0(mainContainer, themeUtils.getBackground(this, note.getColor()));
    }

    private void applyNoteIcon() {
        int noteIconResId = iconProvider.getIconResId(this, note.getIcon());
        noteIcon.setImageResource(noteIconResId);
    }

    @Override
    public boolean isPro() {
        return proFeatures.isPro();
    }

    /**
     * A reminder whose time has already passed gets the expired style. One that is exactly now
     * still counts as pending, because the check is strictly greater. The compound drawable tint
     * is applied only on API 23 and up.
     */
    private void updateReminderTag() {
        if (note.getReminder() != null) {
            reminderTag.setVisibility(View.VISIBLE);
            reminderTag.setText(reminderDateFormat.format(note.getReminder().getTime()));
            long currentTime = System.currentTimeMillis();
            long reminderTime = note.getReminder().getTime();
            if (currentTime > reminderTime) {
                TextViewCompat.n(reminderTag, colorPalette.getExpiredReminderStyle());
                if (Build.VERSION.SDK_INT >= 23)
                    TextViewCompat.setCompoundDrawableTintList(reminderTag,
                            ColorStateList.valueOf(colorPalette.getExpiredReminderTint()));
            } else {
                TextViewCompat.n(reminderTag, colorPalette.getReminderStyle());
                if (Build.VERSION.SDK_INT >= 23)
                    TextViewCompat.setCompoundDrawableTintList(reminderTag,
                            ColorStateList.valueOf(colorPalette.getReminderTint()));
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
        if (note.getText() != null) {
            noteTextView.setText(note.getText().getContent());
        }

        noteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (note != null) {
                    if (note.getText() == null) {
                        note.setText(new NoteText());
                    }
                    note.getText().setContent(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Retints everything that depends on the note color. Menu icons are covered only once
     * onCreateOptionsMenu has filled menuItems; before that the loop does nothing.
     */
    private void applyTheme() {
        colorPalette.setColor(note.getColor());

        Drawable backDrawable = getResources().getDrawable(R.drawable.ic_ab_back_material);
        backDrawable.setColorFilter(colorPalette.getTintColor(), PorterDuff.Mode.SRC_IN);
        Q().u(backDrawable);

        for (MenuItem menuItem : menuItems) {
            Drawable st = DrawableCompat.r(menuItem.getIcon());
            DrawableCompat.n(st, colorPalette.getTintColor());
            menuItem.setIcon(st);
        }

        int primaryColor = colorPalette.getTintColor();

        // In night mode the color button uses the highlight color instead of the tint color.
        if (nightMode) {
            editNoteColorButton.setColorFilter(themeUtils.getHighlightColor(this, note.getColor()),
                    PorterDuff.Mode.SRC_IN);
        } else {
            editNoteColorButton.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
        }
        addReminderIcon.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
        addChecklistButton.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
        noteIcon.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);

        // Light text styles apply only for theme type 0 outside night mode. Every other
        // combination gets the dark styles.
        if (colorPalette.getThemeType() == 0 && !nightMode) {
            TextViewCompat.n(noteTextView, R.style.NoteTextLight);
            TextViewCompat.n(noteModifiedDate, R.style.ModifiedDateLight);

            noteIconEditBorder.setBackgroundResource(R.drawable.bg_dotted_square_light);
        } else {
            TextViewCompat.n(noteTextView, R.style.NoteTextDark);
            TextViewCompat.n(noteModifiedDate, R.style.ModifiedDateDark);

            noteIconEditBorder.setBackgroundResource(R.drawable.bg_dotted_square_dark);
        }
    }

    /**
     * Called after a color pick. The grid menu hid the keyboard, so it is shown again here.
     */
    private void refreshTheme() {
        applyTheme();
        refreshViews();
        DeviceUtils.showKeyboard(this, noteTextView);
    }

    private void refreshIcon() {
        applyNoteIcon();
        DeviceUtils.showKeyboard(this, noteTextView);
    }

    /**
     * Pro users and users with ads disabled get no banner, and the container is hidden so it takes
     * no space.
     */
    private void loadBannerAd() {
        FrameLayout adContainer = findViewById(R.id.adContainerView);
        if (proFeatures.isPro() || proFeatures.isAdsDisabled()) {
            adContainer.setVisibility(View.GONE);
        } else {
            adManager.loadBanner(this, getString(R.string.banner_ad_unit_id), adContainer);
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbar() {
        X(toolbar);
        Q().r(true);
        Q().v(true);
        Q().y("");
    }

    /**
     * Without a checklist only the add button shows. The adapter works on the note's own item
     * list. Drag reordering is attached only for pro users.
     */
    private void setupChecklist() {
        Checklist checklist = note.getChecklist();
        if (checklist != null) {
            checklistAdapter = new ChecklistAdapter(R.layout.item_checklist_item,
                    R.layout.item_checklist_add_item, colorPalette, note.getChecklist().getItems(), this, null);
            if (proFeatures.isPro()) {
                ChecklistDragCallback callback = new ChecklistDragCallback(checklistAdapter);
                ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                touchHelper.attachToRecyclerView(noteChecklistRecyclerView);
                checklistAdapter.setItemTouchHelper(touchHelper);
            }
            noteChecklistRecyclerView.setVisibility(View.VISIBLE);
            noteChecklistRecyclerView.setAdapter(checklistAdapter);
            addChecklistButton.setVisibility(View.GONE);
        } else {
            addChecklistButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showProUpgradeDialog() {
        showDialogFragment(ProUpgradeDialog.Companion.newInstance(), "ProUpgradeDialog");
    }


    /**
     * Checklists are pro-only. A new checklist starts with one empty item to type into;
     * removeEmptyChecklistItem drops it again if it is left blank.
     */
    @OnClick(R.id.addChecklistButton)
    public void onAddChecklistButtonClicked() {
        if (proFeatures.isPro()) {
            Checklist checklist = new Checklist();
            checklist.addItem(new ChecklistItem());
            note.setChecklist(checklist);

            setupChecklist();

            Analytics.AnalyticsEventBuilder builder = new Analytics.AnalyticsEventBuilder();
            builder.setEvent(Analytics.EVENT_CHECKLIST_ADDED);
            builder.addParam(Analytics.PARAM_SCREEN, Analytics.SCREEN_NOTE);
            builder.send();
        } else {
            showDialogFragment(ProUpgradeDialog.Companion.newInstance(), "ProUpgradeDialog");
        }
    }

    /**
     * The clicked grid position is stored directly as the note color. The order of
     * themeUtils.getColors must therefore match the color values. The keyboard is hidden so it
     * does not cover the grid.
     */
    private void showColorMenu() {
        ColorGridAdapter colorGridAdapter = new ColorGridAdapter(this,
                themeUtils.getColors(this), note.getColor());
        gridMenu.setAdapter(colorGridAdapter);
        gridMenu.setOnItemClickListener((adapterView, view, position, id) -> {
                    note.setColor(position);
                    refreshTheme();
                    gridMenu.hide(true);

                    Analytics.AnalyticsEventBuilder analyticsEventBuilder = new Analytics.AnalyticsEventBuilder();
                    analyticsEventBuilder.setEvent(Analytics.EVENT_COLOR_CHANGED);
                    analyticsEventBuilder.addParam(Analytics.PARAM_SCREEN, Analytics.SCREEN_NOTE);
                    analyticsEventBuilder.addParam(Analytics.PARAM_COLOR, themeUtils.getColorName(this,
                            position));
                    analyticsEventBuilder.send();
                }
        );
        DeviceUtils.hideKeyboard(this, noteTextView);
        gridMenu.setNumColumns(6);
        gridMenu.show(true);
    }

    /**
     * As with colors, the grid position becomes the note icon. The analytics event reports the
     * resolved resource id, not the position.
     */
    private void showIconMenu() {
        IconGridAdapter iconGridAdapter = new IconGridAdapter(this,
                iconProvider.getIcons(this), note.getIcon());
        gridMenu.setAdapter(iconGridAdapter);
        gridMenu.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                note.setIcon(position);
                refreshIcon();
                gridMenu.hide(true);

                Analytics.AnalyticsEventBuilder analyticsEventBuilder = new Analytics.AnalyticsEventBuilder();
                analyticsEventBuilder.setEvent(Analytics.EVENT_ICON_CHANGED);
                analyticsEventBuilder.addParam(Analytics.PARAM_SCREEN, Analytics.SCREEN_NOTE);
                analyticsEventBuilder.addParam(Analytics.PARAM_ICON,
                        iconProvider.getIconResId(BaseNoteActivity.this, note.getIcon()));
                analyticsEventBuilder.send();
            }
        });
        DeviceUtils.hideKeyboard(this, noteTextView);
        gridMenu.setNumColumns(8);
        gridMenu.show(true);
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

    @OnClick(R.id.changeIconButton)
    public void onChangeIconClicked() {
        showIconMenu();
    }

    @OnClick(R.id.addReminderIcon)
    public void onAddReminderIcon() {
        showReminderDialog();
    }

    /**
     * Reminders are pro-only. Any earlier dialog with the same tag is removed first, so only one
     * is ever shown. A note without a reminder passes 0 as the initial time.
     */
    private void showReminderDialog() {
        if (!proFeatures.isPro()) {
            showProUpgradeDialog();
            return;
        }

        FragmentTransaction ft = F().i();
        Fragment prev = F().Y("reminder_dialog");
        if (prev != null) {
            ft.m(prev);
        }
        ft.f(null);

        // Create and show the dialog.
        ReminderDialog reminderDialog = ReminderDialog.newInstance(note.getReminder()
                != null ? note.getReminder().getTime() : 0);
        reminderDialog.c2(ft, "reminder_dialog");

        // Save replaces the reminder with the chosen time in millis, and delete clears it. Both
        // refresh the tag immediately.
        reminderDialog.setFinishListener(new ReminderDialogPresenter.ReminderActionListener() {
            @Override
            public void onSave(Calendar reminderDate) {
                ReminderInfo reminderInfo = new ReminderInfo();
                reminderInfo.setTime(reminderDate.getTimeInMillis());
                note.setReminder(reminderInfo);
                updateReminderTag();
            }

            @Override
            public void onDelete() {
                note.setReminder(null);
                updateReminderTag();
            }
        });

    }

    @OnClick(R.id.editNoteColorButton)
    public void onEditNoteColorClicked() {
        showColorMenu();
    }

    /**
     * Full rebuild of the screen from `note`. onCreate and every color change call it.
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

    @OnClick(R.id.noteTextView)
    public void onNoteTextViewClicked() {
        gridMenu.hide(true);
    }

    /**
     * Drops a blank trailing checklist item before leaving.
     */
    @Override
    public void onBackPressed() {
        removeEmptyChecklistItem();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the night bits of uiMode are compared. For example, uiMode 0x21 (night yes 0x20
        // plus normal type 0x01) masks to 0x20, so this is true. It must be set before
        // refreshViews, because applyTheme reads it.
        nightMode = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        proFeatures = new NotePreferences(this,
                new DefaultSettingsStore());
        themeUtils = new ThemeUtils(this, false);
        noteRepository = new NoteRepository(getContentResolver(),
                new ReminderManager(this), proFeatures);
        adManager = new AdManager();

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
            note = createNote();

            // The palette must exist before setupToolbar and refreshViews, because applyTheme and
            // setupChecklist use it.
            colorPalette = new ColorPalette(this, false, note.getColor());
            setupToolbar();
            refreshViews();
            loadBannerAd();
            reminderTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showReminderDialog();
                }
            });

        } catch (Exception e) {
            finish();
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
            Drawable st = DrawableCompat.r(menu.getItem(i).getIcon());
            DrawableCompat.n(st, colorPalette.getTintColor());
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
