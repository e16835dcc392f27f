/*
 * Floating window for composing a new sticky note. show() places the window, creates a fresh Note
 * with its default color and focuses the text field with the keyboard. The color and icon buttons
 * hand the note's current choice to an AddNoteListener, and the caller pushes the new choice back
 * through setNoteColor and setNoteIcon. A color change repaints the rounded background, the dotted
 * borders and all text and button tints, using static resource arrays that the first instance
 * loads. The done button either fills the note with the typed text and passes it to onNoteSaved,
 * or hides the window when the text is empty.
 */
package com.calrofen.stickynotes.presentation.floatingmenu;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.floating.window.FloatingWindowHost;
import com.floating.window.view.FloatingWindowView;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.analytics.AnalyticsEvents;
import com.calrofen.stickynotes.data.analytics.AnalyticsEvents.AnalyticsEventBuilder;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.NoteContent;
import com.calrofen.stickynotes.util.IconResolver;
import com.calrofen.stickynotes.util.KeyboardUtils;

public class AddNoteFloatingMenu extends FloatingWindowView {
    // All the available colors and its names
    protected static int[] noteColors;
    /**
     * An entry of 1 selects the platform's dark-theme text colors and the white dotted borders;
     * any other value selects the light-theme ones.
     */
    protected static int[] themeColors;
    protected static String[] iconNames;
    protected static String[] colorNames;

    @BindView(R.id.buttonDoneCreating)
    ImageView buttonDoneCreating;
    @BindView(R.id.buttonNewNoteBackground)
    ImageView buttonNewNoteBackground;
    @BindView(R.id.buttonNewNoteIcon)
    ImageView buttonNewNoteIcon;
    @BindView(R.id.noteEditText)
    EditText noteEditText;
    @BindView(R.id.noteIconEditBorder)
    public View noteIconEditBorder;
    @BindView(R.id.noteColorEditBorder)
    public View noteColorEditBorder;

    /**
     * Tints last computed by updateTextColors for the current note color.
     */
    protected int textColor;
    protected int hintTextColor;
    // The new note
    private Note note;

    // The listener implemented by the controller
    private AddNoteListener listener;

    @OnClick(R.id.noteEditText)
    public void onNoteEditTextClicked() {
        // Each click handler does nothing when no listener is set.
        if (listener != null) {
            listener.onNoteEditTextClicked();
        }
    }

    @OnClick(R.id.buttonNewNoteBackground)
    public void onbuttonNewNoteBackgroundClicked() {
        if (listener != null) {
            // show() must have run first so that note is set; the listener receives the current
            // index so it can present it as the starting choice.
            listener.onColorSelected(note.getColor());
            KeyboardUtils.hide(getContext(), noteEditText);
        }
    }

    @OnClick(R.id.buttonNewNoteIcon)
    public void onbuttonNewNoteIconClicked() {
        if (listener != null) {
            listener.onIconSelected(note.getIcon());
            KeyboardUtils.hide(getContext(), noteEditText);
        }
    }

    @OnClick(R.id.buttonDoneCreating)
    public void onbuttonDoneCreating() {
        if (listener != null) {
            // An empty field saves nothing and only hides the window, and this branch also needs a
            // listener to be set.
            if (noteEditText.getText().toString().length() > 0) {
                NoteContent newContent = new NoteContent();
                newContent.setText(noteEditText.getText().toString());
                note.setContent(newContent);

                // Every new note starts at the fixed position (100, 100), whatever the menu's own
                // location.
                note.setX(100);
                note.setY(100);
                // The field is cleared only after its text was copied into newContent, so the next
                // show() starts with an empty field.
                noteEditText.setText("");

                // Record when the note was last updated
                note.setUpdatedTime(System.currentTimeMillis());

                // The listener receives this Note instance itself, not a copy.
                listener.onNoteSaved(note);
                // The event looks up names by the note's color and icon indices, so both must be
                // valid indices of colorNames and iconNames; for example, color index 2 is
                // reported as colorNames[2].
                new AnalyticsEventBuilder().event(AnalyticsEvents.NOTE_CREATED)
                        .param(AnalyticsEvents.CATEGORY_NOTES, AnalyticsEvents.ACTION_CREATE)
                        .param(AnalyticsEvents.PARAM_LENGTH, newContent.getText().length())
                        .param(AnalyticsEvents.PARAM_NOTE_COLOR, colorNames[note.getColor()])
                        .param(AnalyticsEvents.PARAM_NOTE_ICON, iconNames[note.getIcon()]).send();
            } else {
                setVisibility(GONE);
            }
        }
    }

    // Constructor
    public AddNoteFloatingMenu(FloatingWindowHost parent) {
        super(parent, R.layout.view_add_note);

        // Cannot intercept because we want to allow all kinds of clicks outside
        setLayoutFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Views must be bound before any handler or setter touches the bound fields.
        ButterKnife.bind(this);
        // Only iconNames is checked, but all four arrays are filled together, so this single null
        // test decides whether the shared tables still need loading.
        if (iconNames == null) {
            // Get the data of the note options
            // Getting the names of the icons associated to every icon from resources
            iconNames = getResources().getStringArray(R.array.note_icons);
            noteColors = getResources().getIntArray(R.array.note_colors);
            themeColors = getResources().getIntArray(R.array.theme_colors);
            colorNames = getResources().getStringArray(R.array.note_color_names);
        }
    }

    public void setOnAddNoteListener(AddNoteListener listener) {
        this.listener = listener;
    }

    private int getPrimaryTextColor(Note note) {
        // Picks the dark- or light-theme primary text color from themeColors at the note's color
        // index; for example, themeColors[3] == 1 for color 3 yields primary_text_dark.
        return themeColors[note.getColor()] == 1 ? getResources().getColor(
                android.R.color.primary_text_dark) : getResources().getColor(
                android.R.color.primary_text_light);
    }

    private int getSecondaryTextColor(Note note) {
        // Same rule as getPrimaryTextColor, applied to the secondary color that is used for the
        // hint.
        return themeColors[note.getColor()] == 1 ? getResources().getColor(
                android.R.color.secondary_text_dark) : getResources().getColor(
                android.R.color.secondary_text_light);
    }

    /**
     * Applies the theme-dependent colors to the three button icons and to the text and hint of the
     * field; it reads note, so the note's color must already be set.
     */
    private void updateTextColors() {
        textColor = getPrimaryTextColor(note);
        hintTextColor = getSecondaryTextColor(note);

        buttonNewNoteBackground.setColorFilter(textColor);
        buttonNewNoteIcon.setColorFilter(textColor);
        buttonDoneCreating.setColorFilter(textColor);
        noteEditText.setTextColor(textColor);
        noteEditText.setHintTextColor(hintTextColor);
    }

    // Set background and update the popup menu colors according to the theme
    private void setNoteBackground(int noteColorIndex) {
        // The background is a new rounded rectangle filled with noteColors at the given index and
        // rounded by the note_radius dimension.
        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(noteColors[noteColorIndex]);
        gradient.setCornerRadius(getResources().getDimension(R.dimen.note_radius));

        // setBackground exists from API 16; older releases use setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(gradient);
        } else {
            setBackgroundDrawable(gradient);
        }
        // The theme test reads note.getColor(), not the parameter, so the two agree only when the
        // note already holds noteColorIndex, as setNoteColor arranges.
        if (themeColors[note.getColor()] == 1) {
            noteColorEditBorder.setBackgroundResource(R.drawable.bg_dotted_square_white);
            noteIconEditBorder.setBackgroundResource(R.drawable.bg_dotted_square_white);
        } else {
            noteColorEditBorder.setBackgroundResource(R.drawable.bg_dotted_square);
            noteIconEditBorder.setBackgroundResource(R.drawable.bg_dotted_square);
        }

        updateTextColors();
    }

    public void show() {
        // Raises the window above the others in the host and moves it to the configured left and
        // top margins before it is shown.
        bringToFront();
        move(getResources().getDimensionPixelSize(R.dimen.note_edit_margin_left),
                getResources().getDimensionPixelSize(R.dimen.note_edit_margin_top));
        // Each show() starts a new Note, dropping any color or icon chosen for the previous one.
        note = new Note();
        // Since we are editing, we need the EditText visible
        noteEditText.setVisibility(VISIBLE);

        // Applies the new note's default color so that the background and tints match before
        // display.
        setNoteColor(note.getColor());
        this.display();
        // Focus, the back-key handler and the keyboard are applied 100 ms after display() has been
        // called.
        noteEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                noteEditText.requestFocus();
                // The key listener is installed again on every show() and replaces the previous
                // one.
                noteEditText.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean consumed = false;
                        switch (keyCode) {
                            // Back hides the whole window without saving and is reported as
                            // consumed; all other keys pass through.
                            case KeyEvent.KEYCODE_BACK: {
                                AddNoteFloatingMenu.this.setVisibility(GONE);
                                consumed = true;
                                break;
                            }
                            default:
                                break;
                        }
                        return consumed;
                    }
                });
                KeyboardUtils.show(getContext(), noteEditText);
            }
        }, 100);
    }

    public void setNoteColor(int color) {
        // The note is updated first because setNoteBackground reads the theme from
        // note.getColor().
        note.setColor(color);
        setNoteBackground(color); // This will also update the text colors
    }

    public void setNoteIcon(int iconIndex) {
        note.setIcon(iconIndex);
        // Icons are found by name: the index picks an entry of iconNames, and IconResolver turns
        // that name into a drawable resource id.
        int resId = IconResolver.resolveIcon(getContext(), iconNames[note.getIcon()]);
        buttonNewNoteIcon.setImageResource(resId);
    }

    // A listener for events related to the new note menu
    public interface AddNoteListener {
        void onIconSelected(int currentIcon); // When Icon selector is opened

        void onColorSelected(int currentColor); // When Color selector is opened

        void onNoteSaved(Note newNote); // When the note is saved.

        void onNoteEditTextClicked();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves touches to the child views instead of letting this window take
        // them itself.
        return false;
    }
}
