package com.calrofen.stickynotes.tutorial;

import android.app.Service;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.core.UserSettings;
import com.calrofen.stickynotes.interfaces.MainServiceInterface;
import com.calrofen.stickynotes.model.TextNote;
import com.calrofen.stickynotes.service.MainService;
import com.calrofen.stickynotes.views.FloatingTextNote;
import com.draretro.floatinglibrary.scene.FloatingScene;
import com.draretro.floatinglibrary.service.FloatingService;
import com.draretro.floatinglibrary.views.FloatingDialog;

/**
 * Drives the tutorial as steps 0 to 5 in tutorialStep. Each handler increments the step and calls
 * updateTutorial.
 */
public class TutorialService extends FloatingService implements MainServiceInterface {

    TutorialScene tutorialScene;
    FloatingScene menuScene;

    //notes scene is null in the first steps
    TutorialNotesScene notesScene;

    FloatingDialog floatingDialog;

    //var to control the current step of the tutorial
    public int tutorialStep = 0;


    @Override
    public void onCreate() {
        super.onCreate();

        //create the essential scene
        //-the menuScene containing the tutorial dialog
        //-the tutorialScene containing the tutorial buttons
        menuScene = new FloatingScene(this, screenWidth, screenHeight);

        tutorialScene = new TutorialScene(this, screenWidth, screenHeight);


        // Runs before the first updateTutorial, so the service is in the foreground before any
        // view is shown.
        goForeground(getString(R.string.showing_tutorial), getString(R.string.showing_tutorial));


        //update the tutorial to show the initial dialog
        updateTutorial();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Setup happens in onCreate and the intent is ignored. The system will not recreate the
        // service if it is killed.
        return Service.START_NOT_STICKY;
    }

    //method to update the tutorial depending on the current tutorialStep var
    public void updateTutorial() {
        // floatingDialog is created only in case 0, so steps 1 to 5 need step 0 to have run first.
        // Values above 5 do nothing.
        switch(tutorialStep) {
            case 0:
                //create dialog
                floatingDialog = new FloatingDialog.Builder(menuScene, 0)
                    .setTitle(getString(R.string.tutorial_step_0_title).replace("{app_name}", getString(R.string.app_name)))
                    .setMessage(Html.fromHtml(getString(R.string.tutorial_step_0).replace("{app_name}", getString(R.string.app_name))))
                    .setButtonOKText(getString(R.string.dialog_button_tutorial_begin))
                    .setOnButtonOKClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            //advance to step 1
                            tutorialStep++;
                            updateTutorial();

                        }
                    })
                    .build()
                    ;

                //add the dialog so it is visible
                menuScene.addView(floatingDialog);

                break;

            // notesScene is created in this step. Steps 2 to 5, dockAllNotes, updateNotes and
            // finishTutorial all use it.
            case 1:
                //1 - add the sticky note button to the screen
                //2 - update the dialog text

                floatingDialog.setTitle(getString(R.string.tutorial_step_1_title));
                floatingDialog.setMessage(Html.fromHtml(getString(R.string.tutorial_step_1)));

                // From step 1 until step 4, the OK button works as skip and ends the tutorial at
                // once.
                floatingDialog.setButtonOKText(getString(R.string.skip_tutorial));

                floatingDialog.setOnButtonOKClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        finishTutorial();
                    }
                });


                // create the notes scene for the first time
                notesScene = new TutorialNotesScene(this, screenWidth, screenHeight);

                //update the tutorial scene
                tutorialScene.updateTutorial(tutorialStep);

                break;
            case 2:
                //remove button newNote from scene
                //update dialog

                //update dialog
                floatingDialog.setTitle(getString(R.string.tutorial_step_2_title));
                floatingDialog.setMessage(Html.fromHtml(getString(R.string.tutorial_step_2)));


                //update the tutorial scene
                tutorialScene.updateTutorial(tutorialStep);

                //update the notes scene to submit the current tutorial step and show the delete button
                notesScene.updateTutorialStep(tutorialStep);

                // Called after updateTutorialStep, so the notes scene already accepts drops when
                // the delete button appears.
                notesScene.showDeleteButton();
                break;
            case 3:
                //create three new notes

                //update dialog
                floatingDialog.setTitle(getString(R.string.tutorial_step_3_title));
                floatingDialog.setMessage(Html.fromHtml(getString(R.string.tutorial_step_3)));

                

                //update the tutorial scene
                tutorialScene.updateTutorial(tutorialStep);

                //update the notes scene
                notesScene.updateTutorialStep(tutorialStep);
                // From now on TutorialNotesScene ignores drops, because the step is no longer 2.
                notesScene.hideDeleteButton();

                //create three test notes
                TextNote stickyNote = TextNote.createNote(notesScene, 0, false, 3, 0, getString(R.string.tutorial_note_red), 0, 0);
                stickyNote.insert();
                // Each note is inserted before it is positioned. The second argument scales with
                // the width: at 1080 it is 216, then 270 and 360 for the next two notes.
                stickyNote.setPos(150, screenWidth/5);
                new FloatingTextNote(notesScene, stickyNote);


                stickyNote = TextNote.createNote(notesScene, 0, false, 1, 0, getString(R.string.tutorial_note_green), 0, 0);
                stickyNote.insert();
                stickyNote.setPos(200, screenWidth/4);
                new FloatingTextNote(notesScene, stickyNote);


                stickyNote = TextNote.createNote(notesScene, 0, false, 2, 0, getString(R.string.tutorial_note_blue), 0, 0);
                stickyNote.insert();

                stickyNote.setPos(220, screenWidth/3);
                new FloatingTextNote(notesScene, stickyNote);


                break;
            case 4:
                //remove the dock button
                //update dialog

                floatingDialog.setTitle(getString(R.string.tutorial_step_4_title));
                floatingDialog.setMessage(Html.fromHtml(getString(R.string.tutorial_step_4)));
                // Replaces the skip listener set in step 1.
                floatingDialog.setButtonOKText(getString(R.string.dialog_button_tutorial_next));
                floatingDialog.setOnButtonOKClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        tutorialStep++;
                        updateTutorial();
                    }
                });

                //update the tutorial scene
                tutorialScene.updateTutorial(tutorialStep);



                break;
            case 5:
                //update dialog
                //click ok -> start main service

                floatingDialog.setTitle(getString(R.string.tutorial_step_5_title));
                floatingDialog.setMessage(Html.fromHtml(getString(R.string.tutorial_step_5)));
                floatingDialog.setButtonOKText(getString(R.string.dialog_button_tutorial_finish));
                // Any failure is swallowed so the dialog and scene still update.
                try {
                    notesScene.hideNotes();
                } catch (Exception ex) {

                }

                //update the tutorial scene
                tutorialScene.updateTutorial(tutorialStep);

                // At step 5 the OK button finishes the tutorial.
                floatingDialog.setOnButtonOKClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishTutorial();
                    }
                });
                break;
        }
    }

    /**
     * Order matters: the setting, the note and the service start must all come before killProcess,
     * which ends this process immediately.
     */
    private void finishTutorial() {

        //first run is finished
        UserSettings.setFirstRun(false);

        //save the vote note
        TextNote stickyNote = TextNote.createNote(notesScene, 0, false, 0, 0, getString(R.string.note_vote), 0, 0);
        stickyNote.insert();

        stickyNote.setPos(220, screenWidth/3);


        //initialize the main service
        Intent mainService = new Intent(this, MainService.class);
        startService(mainService);


        // Nothing after this line runs. The tutorial's state is not cleaned up.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    @Override
    public void dockAllNotes() {
        // Reached only from the dock button at step 3. Advancing to step 4 removes that button.
        notesScene.dockAllNotes();

        tutorialStep++;
        updateTutorial();

    }


    @Override
    public void updateNotes() {

        // Requires notesScene, which exists only from step 1 on. Both callers, the create button
        // and the note drop, run after that.
        notesScene.updateNotes();

    }

    @Override
    public void onActionPress() {
    }

    @Override
    public void onActionRelease() {
    }

    @Override
    public void setDarkBackground(boolean set) {
    }

    @Override
    public void hideMenu() {
    }

}
