/*
 * Limits note dropping in the tutorial's notes scene to step 2. A note dropped onto the delete
 * area then moves the owning tutorial service to its next step and refreshes its notes.
 */
package com.calrofen.stickynotes.tutorial;

import android.content.Context;

import com.calrofen.stickynotes.scenes.NotesScene;
import com.calrofen.stickynotes.views.FloatingNote;
import com.draretro.floatinglibrary.service.FloatingService;

public class TutorialNotesScene extends NotesScene {

    int tutorialStep = 0;
    FloatingService floatingService;

    public TutorialNotesScene(Context context, int screenWidth, int screenHeight) {
        super(context, screenWidth, screenHeight);

        // The context must be the running FloatingService; any other Context makes this cast throw
        // ClassCastException.
        floatingService = (FloatingService) context;

    }


    /**
     * Until the service pushes a step here the value stays 0, so every drop is ignored.
     */
    public void updateTutorialStep(int tutorialStep) {
        this.tutorialStep = tutorialStep;

    }

    @Override
    public void notifyNoteDrop(FloatingNote floatingNote) {
        if (tutorialStep != 2) {
            //Only step 2 we want to allow dropping notes
            return;
        }

        super.notifyNoteDrop(floatingNote);

        // The step counter that drives the tutorial lives in the service, so these casts need the
        // context to be a TutorialService.
        if (checkNoteTouchingDelete(floatingNote)) {
            //note dropped on delete: continue the tutorial steps
            ((TutorialService) floatingService).tutorialStep++;
            ((TutorialService) floatingService).updateTutorial();

            ((TutorialService) floatingService).updateNotes();

        }

        // always show the delete button
        showDeleteButton();

    }

}
