/*
 * Floating button that expands into a form for writing a new note, with spinners for the note's
 * color and icon, font styling and a reminder checkbox set up by enableFontOptions, and a
 * hold-to-record voice memo set up by enableRecording. The constructor inflates the layout through
 * the FloatingView superclass, binds the child views with getViews, then fills the color and icon
 * spinners. The owner opens and closes the form with prepareToShowNoteForm and
 * prepareToHideNoteForm and reads the user's choices back through the getters. Recording works by
 * touch: a press starts the MediaRecorder and a one-second timer, a release keeps the file and
 * notifies the listener, and a long slide to the left discards the file.
 */
package com.calrofen.stickynotes.views;

import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.adapter.ColorDropDownMenuAdapter;
import com.calrofen.stickynotes.adapter.FontTypeDropDownSelector;
import com.calrofen.stickynotes.adapter.IconDropDownMenuAdapter;
import com.calrofen.stickynotes.core.UserSettings;
import com.draretro.floatinglibrary.scene.FloatingScene;
import com.draretro.floatinglibrary.views.FloatingDatePickerDialog;
import com.draretro.floatinglibrary.views.FloatingView;

import config.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class ButtonNewNote extends FloatingView {

    ImageView buttonImage;
    View newNoteForm;
    Spinner colorSpinner;
    Spinner iconSpinner;
    View iconSelectedIndicator;
    View colorSelectedIndicator;
    View buttonCancel;
    View buttonCreate;
    View arrowIcon;
    EditText editTextNewNote;

    /**
     * Set to true by prepareToShowNoteForm and to false by prepareToHideNoteForm.
     */
    boolean isNewNoteFormShowing = false;

    // Pro options
    View proOptions;
    View reminderOptions;
    View fontOptions;
    Spinner fontTypeSpinner;
    Spinner fontColorSpinner;
    View fontColorSelectorIndicator;
    CheckBox textStyleCheckBox;
    CheckBox reminderCheckBox;
    /**
     * Called after a recording ends by release rather than by sliding away. It must be set before
     * a recording can finish normally, because hideAudio calls it directly.
     */
    OnFinishRecordingListener onFinishRecordingListener;

    // Audio recording
    ImageView buttonRecord;
    TextView audioTimer;
    private View audioSlide;
    View audioContainer;
    /**
     * True while a recording is in progress and the audio strip is shown. It guards showAudio and
     * hideAudio so that repeated touch events start or stop a recording only once.
     */
    boolean isAudioVisible = false;
    /**
     * X position of the finger, in the record button's own coordinates, at the press that started
     * recording. Slide distances are measured from it.
     */
    int slideStart;
    Vibrator vibrator;
    MediaRecorder mRecorder;
    /**
     * Full path of the current or latest recording, built in showAudio from the configured audio
     * folder, the start time in milliseconds and ".3gp". It stays set after recording so that
     * getAudioFile can return it.
     */
    String audioFile;
    /**
     * Seconds shown on the timer. Each timer tick increments it, and endRecording resets it to 0.
     */
    int secondsRecording = 0;
    /**
     * Handler and task that drive the recording timer. Each call to startRecording creates both
     * anew.
     */
    Handler m_handler;
    Runnable m_handlerTask;

    /**
     * getViews must run first, because every later step here uses the bound fields. Both spinners
     * use the same trick: their item list starts with an extra 0 before the real indices, so
     * adapter position p maps to array index p - 1, and setSelection(1) picks the first real
     * entry.
     */
    public ButtonNewNote(FloatingScene floatingScene, int x, int y, int gravity) {
        super(floatingScene, R.layout.button_new_note, x, y, gravity);

        getViews();

        // Setup main button
        buttonImage.setBackgroundResource(R.drawable.ic_new_note_selector);

        // Setup colors
        ArrayList<Integer> colorArray = new ArrayList<Integer>();
        colorArray.add(0); // Dummy value to force click on the first element (see setSelection)
        // Positions 1 to n then hold indices 0 to n-1. For three configured colors the list is [0,
        // 0, 1, 2].
        for (int i = 0; i < Config.colors.length; i++) {
            colorArray.add(i);
        }
        ColorDropDownMenuAdapter colorAdapter = new ColorDropDownMenuAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, colorArray, Config.colors);
        colorSpinner.setAdapter(colorAdapter);
        colorSpinner.setSelection(1); // Select one position after zero, which in this particular scenario is the first
        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Converts the adapter position back to a color index. Position 3 gives
            // Config.colors[2], and the dummy position 0 is clamped to Config.colors[0] instead of
            // reading index -1.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Change color of the indicator square
                colorSelectedIndicator.setBackgroundColor(getContext().getResources().getColor(Config.colors[(position != 0) ? position - 1 : position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Icons
        ArrayList<Integer> iconArray = new ArrayList<Integer>();
        iconArray.add(0); // Dummy value to force click on the first element (see setSelection)
        for (int i = 0; i < Config.icons.length; i++) {
            iconArray.add(i);
        }
        IconDropDownMenuAdapter iconAdapter = new IconDropDownMenuAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, iconArray);
        iconSpinner.setAdapter(iconAdapter);
        iconSpinner.setSelection(1); // Select one position after zero, which in this particular scenario is the first
        iconSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Uses the same offset as the color listener. Position 2 shows Config.icons[1], and
            // position 0 falls back to Config.icons[0].
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Change icon of the indicator
                iconSelectedIndicator.setBackgroundResource(Config.icons[(position != 0) ? position - 1 : position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Requests a full-width window with FLAG_NOT_TOUCH_MODAL, under which Android lets touches
     * outside the window pass through to whatever lies beneath. It then reveals the form, the
     * cancel button and the arrow.
     */
    public void prepareToShowNoteForm() {
        setLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setLayoutFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        newNoteForm.setVisibility(View.VISIBLE);
        buttonCancel.setVisibility(View.VISIBLE);
        arrowIcon.setVisibility(View.VISIBLE);
        isNewNoteFormShowing = true;
    }

    /**
     * Reverses prepareToShowNoteForm. It shrinks the window back to wrap its content and sets
     * FLAG_NOT_FOCUSABLE, under which Android keeps the window from taking input focus or the
     * keyboard. It also resets the form so the next opening starts empty.
     */
    public void prepareToHideNoteForm() {
        setLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setLayoutFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        editTextNewNote.setText("");
        newNoteForm.setVisibility(View.GONE);
        buttonCancel.setVisibility(View.GONE);
        arrowIcon.setVisibility(View.GONE);
        isNewNoteFormShowing = false;
        // If enableFontOptions has attached listeners, unchecking a box that was checked also
        // fires its listener, which hides the font or reminder panel.
        textStyleCheckBox.setChecked(false);
        reminderCheckBox.setChecked(false);
    }

    /**
     * The owner supplies the actions. This class only passes each listener on to its button.
     */
    public void setOnButtonCancelClickListener(View.OnClickListener onClickListener) {
        buttonCancel.setOnClickListener(onClickListener);
    }

    public void setOnButtonCreateClickListener(View.OnClickListener onClickListener) {
        buttonCreate.setOnClickListener(onClickListener);
    }

    public void setOnFinishRecordingListener(OnFinishRecordingListener onFinishRecordingListener) {
        this.onFinishRecordingListener = onFinishRecordingListener;
    }

    public EditText getEditText() {
        return editTextNewNote;
    }

    public String getNewNoteText() {
        return editTextNewNote.getText().toString();
    }

    /**
     * Undoes the dummy-entry offset. Adapter position 1 returns color index 0. If the dummy row at
     * position 0 were selected, this would return -1.
     */
    public int getSelectedColor() {
        return colorSpinner.getSelectedItemPosition() - 1;
    }

    /**
     * Uses the same offset as getSelectedColor and returns an index into Config.icons.
     */
    public int getSelectedIcon() {
        return iconSpinner.getSelectedItemPosition() - 1;
    }

    public int getSelectedFontColor() {
        return 0;
    }

    public int getSelectedFontType() {
        return 0;
    }

    /**
     * Path of the latest recording, or null before any recording has started. It is not cleared
     * when a recording is discarded, so after a slide-away cancel it names a deleted file.
     */
    public String getAudioFile() {
        return audioFile;
    }

    /**
     * Wires up the font and reminder options. Each checkbox shows or hides its own panel. The font
     * color spinner uses the same leading dummy entry as the color spinner. The font type spinner
     * applies the saved default font to the text field right away.
     */
    private void enableFontOptions() {
        textStyleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    fontOptions.setVisibility(View.VISIBLE);
                } else {
                    fontOptions.setVisibility(View.GONE);
                }
            }
        });
        reminderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    reminderOptions.setVisibility(View.VISIBLE);
                    // Checking the reminder box opens a date picker on the same floating scene.
                    FloatingDatePickerDialog floatingDatePickerDialog = new FloatingDatePickerDialog.Builder(floatingScene, 0).build();
                    floatingDatePickerDialog.show();
                } else {
                    reminderOptions.setVisibility(View.GONE);
                }

            }
        });
        // Font color
        ArrayList<Integer> fontColorArray = new ArrayList<Integer>();
        fontColorArray.add(0); // Dummy value to force click on the first element (see setSelection)
        for (int i = 0; i < Config.fontColors.length; i++) {
            fontColorArray.add(i);
        }
        ColorDropDownMenuAdapter fontColorAdapter = new ColorDropDownMenuAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, fontColorArray, Config.fontColors);
        fontColorSpinner.setAdapter(fontColorAdapter);
        fontColorSpinner.setSelection(1); // Select one position after zero, which in this particular scenario is the first
        fontColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Position p colors the spinner itself with Config.fontColors[p - 1], and the dummy
            // position 0 is clamped to index 0.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Change background color of the font color spinner
                fontColorSpinner.setBackgroundColor(getContext().getResources().getColor(Config.fontColors[(position != 0) ? position - 1 : position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Font type
        ArrayList<String> fontArray = new ArrayList<String>();
        // Unlike the color lists, this list has no dummy entry, so a spinner position is used
        // directly as an index into Config.fontTypes.
        for (int i = 0; i < Config.fontTypes.length; i++) {
            fontArray.add(Config.fontTypes[i]);
        }
        FontTypeDropDownSelector fontAdapter = new FontTypeDropDownSelector(getContext(), android.R.layout.simple_dropdown_item_1line, fontArray);
        fontTypeSpinner.setAdapter(fontAdapter);
        // UserSettings.getDefaultFont() must be a valid index into Config.fontTypes. It both
        // selects the spinner row and names the asset file fonts/<name>.ttf that is loaded below.
        fontTypeSpinner.setSelection(UserSettings.getDefaultFont());
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + Config.fontTypes[UserSettings.getDefaultFont()] + ".ttf");
        editTextNewNote.setTypeface(type);
        fontTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Each selection saves its position as the new default font, then reloads the
                // typeface from the matching asset.
                UserSettings.setDefaultFont(position);
                Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + Config.fontTypes[position] + ".ttf");
                editTextNewNote.setTypeface(type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Makes the record button a press-and-hold control. ACTION_DOWN starts recording, ACTION_UP
     * stops and keeps the recording, and ACTION_MOVE follows the finger to the left, discarding
     * the recording once the drag passes 160 dp. Returning true consumes each event, so the button
     * keeps receiving the move and up events of the gesture.
     */
    private void enableRecording() {
        buttonRecord.setVisibility(View.VISIBLE);
        buttonRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isAudioVisible) {
                        vibrator.vibrate(100);
                    /* Start recording audio */
                        showAudio();
                        slideStart = (int) motionEvent.getX();
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if (isAudioVisible) {
                        vibrator.vibrate(100);
                        // hideAudio(false) keeps the file and then notifies
                        // onFinishRecordingListener.
                        hideAudio(false);

                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (isAudioVisible) {
                        // Distance dragged left since the press. A move to the right of the start
                        // gives a negative value, which is clamped to 0.
                        int slide = slideStart - (int) motionEvent.getX();
                        if (slide < 0) {
                            slide = 0;
                        }
                        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                        // Converts 160 dp to pixels. At density 2.0 this gives 320, so on such a
                        // screen a leftward drag past 320 px cancels the recording.
                        int densityDpi = (int) (metrics.density * 160f);
                        if (slide > densityDpi) {
                            // hideAudio(true) clears isAudioVisible at once, so the remaining move
                            // events of this gesture and the final ACTION_UP do nothing.
                            hideAudio(true);
                            vibrator.vibrate(100);
                        } else {
                            slideAudio(slide);
                        }
                    }
                }
                return true;
            }
        });
        // Once text is entered, the create button takes the record button's place. An empty field
        // brings the record button back.
        editTextNewNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.toString().length() > 0) {
                    buttonCreate.setVisibility(View.VISIBLE);
                    buttonRecord.setVisibility(View.GONE);
                } else {
                    buttonCreate.setVisibility(View.GONE);
                    buttonRecord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Starts a recording and slides the audio container, the text field and both indicators left
     * by the form's width over 160 ms. The views are swapped only when the animation ends, when
     * the text field and indicators are hidden and the audio container is shown.
     */
    private void showAudio() {
        if (!isAudioVisible) {
            // Start recording
            isAudioVisible = true;

            // The file name is the current time in milliseconds, so each recording gets its own
            // file in the configured audio folder.
            audioFile = Config.getAudioFilesPath(getContext()) + String.valueOf(Calendar.getInstance().getTimeInMillis() + ".3gp");
            startRecording();
            // Moves the slide handle back to the press position before any move events arrive.
            slideAudio(0);
            audioTimer.setText("00:00");

            TranslateAnimation anim = new TranslateAnimation(0.0f, -newNoteForm.getWidth(), 0.0f, 0.0f);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    audioContainer.setVisibility(View.VISIBLE);
                    iconSelectedIndicator.setVisibility(View.GONE);
                    colorSelectedIndicator.setVisibility(View.GONE);
                    editTextNewNote.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            anim.setDuration(160);
            anim.setInterpolator(new AccelerateInterpolator());
            audioContainer.setAnimation(anim);
            audioContainer.startAnimation(anim);
            editTextNewNote.setAnimation(anim);
            editTextNewNote.startAnimation(anim);
            iconSelectedIndicator.setAnimation(anim);
            iconSelectedIndicator.startAnimation(anim);
            colorSelectedIndicator.setAnimation(anim);
            colorSelectedIndicator.startAnimation(anim);
        }
    }

    /**
     * Reverses the animation from showAudio. The cancel flag chosen by the touch handler is acted
     * on only in onAnimationEnd, after the views are restored.
     */
    private void hideAudio(final boolean cancel) {
        if (isAudioVisible) {
            // Cleared at once rather than when the animation ends, so touch events during the 160
            // ms already treat the recording as finished.
            isAudioVisible = false;
            TranslateAnimation anim = new TranslateAnimation(-newNoteForm.getWidth(), 0.0f, 0.0f, 0.0f);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    audioContainer.setVisibility(View.GONE);
                    iconSelectedIndicator.setVisibility(View.VISIBLE);
                    colorSelectedIndicator.setVisibility(View.VISIBLE);
                    editTextNewNote.setVisibility(View.VISIBLE);
                    // The recorder is stopped and released before the file is deleted or reported,
                    // so the file is complete by the time the listener is called.
                    endRecording();
                    if (cancel) {
                        // Discard recorded audio
                        File file = new File(audioFile);
                        file.delete();
                    } else {
                        onFinishRecordingListener.onFinishRecording();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            anim.setDuration(160);
            anim.setInterpolator(new AccelerateInterpolator());
            audioContainer.setAnimation(anim);
            audioContainer.startAnimation(anim);
            editTextNewNote.setAnimation(anim);
            editTextNewNote.startAnimation(anim);
            iconSelectedIndicator.setAnimation(anim);
            iconSelectedIndicator.startAnimation(anim);
            colorSelectedIndicator.setAnimation(anim);
            colorSelectedIndicator.startAnimation(anim);
        }
    }

    /**
     * Sets up the recorder in the order MediaRecorder requires: source, format, output file,
     * encoder, then prepare(). If prepare throws, the method returns before start() and before the
     * timer is created.
     */
    private void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(audioFile);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            mRecorder.prepare();
        } catch (IllegalStateException e) {
            // start:it is called before prepare()
            // prepare: it is called after start() or before setOutputFormat()
            e.printStackTrace();
            return;
        } catch (IOException e) {
            // prepare() fails
            e.printStackTrace();
            return;
        }
        mRecorder.start();


        m_handler = new Handler();
        // Timer tick: shows secondsRecording as mm:ss, then counts up and posts itself again one
        // second later. For example, 75 seconds gives minutes 1 and seconds 15, shown as "01:15".
        m_handlerTask = new Runnable() {
            @Override
            public void run() {
                int minutes = secondsRecording / 60;
                int seconds;
                if (secondsRecording < 60) {
                    seconds = secondsRecording;
                } else {
                    seconds = secondsRecording % 60;
                }
                String time = new StringBuilder().append(minutes < 10 ? "0" + minutes : "" + minutes)
                        .append(":").append(seconds < 10 ? "0" + seconds : "" + seconds)
                        .toString();
                audioTimer.setText(time);
                secondsRecording++;

                // Update the timer again in one second
                m_handler.postDelayed(m_handlerTask, 1000);

            }
        };
        // The first tick runs at once, so the timer shows 00:00 immediately and secondsRecording
        // is 1 before the first delay.
        m_handlerTask.run();
    }

    /**
     * Stops and frees the recorder, cancels the pending timer tick and resets the counter, so the
     * next recording starts from 00:00.
     */
    private void endRecording() {
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        m_handler.removeCallbacks(m_handlerTask);
        secondsRecording = 0;
    }

    /**
     * Places the slide handle value pixels to the left of the press position. A value of 0 puts it
     * back at slideStart.
     */
    private void slideAudio(int value) {
        audioSlide.setX(slideStart - value);
    }

    /**
     * Called for a recording that ended by release. A slide-away cancel deletes the file and does
     * not call it.
     */
    public interface OnFinishRecordingListener {
        public void onFinishRecording();
    }


    /**
     * Binds every child view from the inflated layout. It must run before any other setup, because
     * all later code uses these fields.
     */
    private void getViews() {
        buttonImage = (ImageView) getLayout().findViewById(R.id.buttonImage);
        newNoteForm = getLayout().findViewById(R.id.newNoteForm);
        colorSpinner = (Spinner) getLayout().findViewById(R.id.colorSpinner);
        colorSelectedIndicator = getLayout().findViewById(R.id.colorSelectedIndicator);
        iconSpinner = (Spinner) getLayout().findViewById(R.id.iconSpinner);
        iconSelectedIndicator = getLayout().findViewById(R.id.iconSelectedIndicator);
        buttonCancel = getLayout().findViewById(R.id.buttonCancel);
        buttonCreate = getLayout().findViewById(R.id.buttonCreate);
        editTextNewNote = (EditText) getLayout().findViewById(R.id.editTextNewNote);
        arrowIcon = getLayout().findViewById(R.id.arrowIcon);
        proOptions = getLayout().findViewById(R.id.proOptions);
        fontOptions = getLayout().findViewById(R.id.fontOptions);
        reminderOptions = getLayout().findViewById(R.id.reminderOptions);
        textStyleCheckBox = (CheckBox) getLayout().findViewById(R.id.textStyleCheckBox);
        reminderCheckBox = (CheckBox) getLayout().findViewById(R.id.reminderCheckBox);
        fontColorSelectorIndicator = getLayout().findViewById(R.id.fontColorSelectorIndicator);
        fontColorSpinner = (Spinner) getLayout().findViewById(R.id.fontColorSpinner);
        fontTypeSpinner = (Spinner) getLayout().findViewById(R.id.fontTypeSpinner);

        buttonRecord = (ImageView) getLayout().findViewById(R.id.buttonRecord);
        audioSlide = getLayout().findViewById(R.id.audioSlide);
        audioTimer = (TextView) getLayout().findViewById(R.id.audioTimer);
        audioContainer = getLayout().findViewById(R.id.audioContainer);
    }
}
