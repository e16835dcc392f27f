/*
 * Holds the tutorial's on-screen controls and adds or removes them as the tutorial service steps
 * through its numbers. The service passes its step to updateTutorial. Step 1 adds the new-note
 * button and wires its form, whose create click stores a note, increments the service's step and
 * calls back into it. That brings control back here with step 2, which removes the button. Step 3
 * adds the dock button, whose click hands off to the service's dockAllNotes and so leads to step
 * 4, which removes it. Any other step number changes nothing.
 */
package com.calrofen.stickynotes.tutorial;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.model.TextNote;
import com.calrofen.stickynotes.views.ButtonNewNote;
import com.draretro.floatinglibrary.scene.FloatingScene;
import com.draretro.floatinglibrary.service.FloatingService;
import com.draretro.floatinglibrary.views.FloatingImageButton;
import com.draretro.floatinglibrary.views.FloatingSeekBar;

public class TutorialScene extends FloatingScene {

    //link to the floatingService
    FloatingService floatingService;

    ButtonNewNote buttonNewNote;
    FloatingImageButton buttonDock;
    FloatingImageButton buttonSettings;
    FloatingSeekBar seekBarAlpha;


    /**
     * Views are only built and given margins here; none is on screen until updateTutorial adds it.
     */
    public TutorialScene(FloatingService floatingService, int screenWidth, int screenHeight) {
        super(floatingService, screenWidth, screenHeight);

        this.floatingService = floatingService;


        //init views
        buttonNewNote = new ButtonNewNote(this, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        buttonDock = new FloatingImageButton(this, R.drawable.ic_dock_selector, 0, 0, Gravity.RIGHT | Gravity.TOP);

        buttonSettings = new FloatingImageButton(this, R.drawable.ic_settings_selector, 0, 0, Gravity.LEFT | Gravity.TOP);

        seekBarAlpha = new FloatingSeekBar(this, 0, 0, Gravity.LEFT | Gravity.TOP);


        buttonNewNote.setMargin(0.015f, 0);
        buttonSettings.setMargin(0.015f, 0.05f);
        buttonDock.setMargin(0.015f, 0.05f);
        seekBarAlpha.setMargin(0.1f, 0);

    }

    /**
     * tutorialStep is the service's counter passed in; this scene keeps no step of its own.
     */
    public void updateTutorial(int tutorialStep) {

        switch(tutorialStep) {

            case 1:
                //show only the create note button
                addView(buttonNewNote);

                // add listener for click on note form
                buttonNewNote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //hide the other buttons, then show the form and keyboard
                        try {
                            // These views may not have been added yet; anything thrown while
                            // removing them is caught and printed so the note form still opens.
                            removeView(buttonDock);
                            removeView(buttonSettings);
                            removeView(seekBarAlpha);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        buttonNewNote.prepareToShowNoteForm();
                        try {
                            // The layout is refreshed after prepareToShowNoteForm so the button's
                            // changed content is measured before the keyboard is requested for its
                            // text field.
                            updateChildViewLayout(buttonNewNote);
                            floatingService.showKeyboard(buttonNewNote.getEditText());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });

                //listen for button create
                buttonNewNote.setOnButtonCreateClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //create and insert the note
                        TextNote stickyNote = TextNote.createNote(TutorialScene.this,
                                buttonNewNote.getSelectedIcon(),
                                false,
                                buttonNewNote.getSelectedColor(),
                                0,
                                buttonNewNote.getNewNoteText(),
                                0, 0);

                        // The note is stored before the form is hidden and before the service
                        // refreshes its notes, so that refresh can include it.
                        stickyNote.insert();

                        buttonNewNote.prepareToHideNoteForm();

                        //move to next step
                        ((TutorialService)floatingService).tutorialStep++;
                        ((TutorialService)floatingService).updateTutorial();

                        ((TutorialService)floatingService).updateNotes();

                        //broadcast update notes messages
                        Intent i = new Intent("com.calrofen.stickynotes.UPDATE_NOTES");
                        // Sent after the service's own refresh, so any receiver registered for
                        // this action can update as well.
                        getContext().sendBroadcast(i);

                    }
                });
                break;
            // Reached when the create click advances the service; the button's listeners stay set,
            // but the button leaves the screen.
            case 2:
                //remove add note button
                removeView(buttonNewNote);
                break;
            case 3:
                //show button to dock the notes
                addView(buttonDock);

                //register event button dock
                buttonDock.setOnClickListener(new View.OnClickListener() {
                    // The service docks its notes and raises its step to 4, which comes back here
                    // and removes this button.
                    @Override
                    public void onClick(View view) {
                        ((TutorialService)floatingService).dockAllNotes();

                    }
                });


                break;
            case 4:
                removeView(buttonDock);
                break;

        }

    }

}
