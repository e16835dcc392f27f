/*
 * Runs the sticky-notes overlay, which owns a NotesScene and a MenuScene sized to the screen, a
 * full-screen translucent background layer, and a MenuTimer. When the timer finishes, it hides the
 * menu and the note delete button. Presses and releases of the action control drive that timer,
 * while broadcasts open a new-note form or refresh the notes. Configuration changes resize both
 * scenes and dock the notes. Whenever a package with the pro name is installed, the service ends
 * its own process at creation and asks not to be restarted.
 */
package com.calrofen.stickynotes.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.Process;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.core.MenuTimer;
import com.calrofen.stickynotes.core.UserSettings;
import com.calrofen.stickynotes.interfaces.MainServiceInterface;
import com.calrofen.stickynotes.scenes.MenuScene;
import com.calrofen.stickynotes.scenes.NotesScene;
import com.draretro.floatinglibrary.service.FloatingService;

public class MainService extends FloatingService implements MainServiceInterface {

    NotesScene notesScene;
    MenuScene menuScene;
    WindowManager.LayoutParams scenesBackgroundParams;
    LinearLayout scenesBackground;
    /**
     * Public so other classes can reach the timer; it is created in onCreate.
     */
    public MenuTimer menuTimer;
    private ActionBroadcastReceiver actionBroadcastReceiver = new ActionBroadcastReceiver();





    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is used only in started form.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, except while
        // the pro package is present.
        if(isProVersionInstalled()){
            return START_NOT_STICKY;
        }else{
            return START_STICKY;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs after the superclass handler, so both scenes receive whatever screenWidth and
        // screenHeight hold at that point, and docking then follows the new size.
        notesScene.setScreenDimension(screenWidth, screenHeight);
        menuScene.setScreenDimension(screenWidth, screenHeight);

        notesScene.dockAllNotes();
    }



    @Override
    public void onCreate() {

        super.onCreate();

        if(isProVersionInstalled()){
            // Ending the process here keeps all of the setup below from running while the pro
            // package is installed.
            Process.killProcess(Process.myPid());
        }

        scenesBackground = new LinearLayout(this);
        LinearLayout dummyMenuView = new LinearLayout(this);
        scenesBackgroundParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        scenesBackgroundParams.gravity = Gravity.CENTER;

        menuTimer = new MenuTimer();
        // The finished countdown hides the menu and the delete button together, undoing what
        // onActionPress shows.
        menuTimer.setOnMenuTimerFinishedTickListener(new MenuTimer.OnMenuTimerFinishedListener() {
            @Override
            public void onMenuTimerFinished(MenuTimer menuTimer) {
                menuScene.hideMenu();
                notesScene.hideDeleteButton();
            }
        });


        notesScene = new NotesScene(this, screenWidth, screenHeight);
        menuScene = new MenuScene(this, screenWidth, screenHeight);





        // One receiver is registered for three actions. onReceive acts only on NEW_NOTE and
        // UPDATE_NOTES, and any other action passes through with no effect.
        registerReceiver(actionBroadcastReceiver, new IntentFilter("com.calrofen.stickynotes.NEW_NOTE"));
        registerReceiver(actionBroadcastReceiver, new IntentFilter("com.calrofen.stickynotes.UPDATE_NOTES"));
        registerReceiver(actionBroadcastReceiver, new IntentFilter("com.calrofen.stickynotes.TOGGLE_NOTES_VISIBILITY"));



    }

    @Override
    public void dockAllNotes() {
        notesScene.dockAllNotes();
    }

    @Override
    public void updateNotes() {
        // When notes are switched off in settings, they are hidden instead of refreshed.
        if (UserSettings.getNotesActive()) {
            notesScene.updateNotes();
        } else {
            notesScene.hideNotes();
        }
    }

    @Override
    public void onActionPress() {
        // Interrupting first stops a pending countdown from hiding the menu just after it is
        // shown.
        menuTimer.interrupt();
        menuScene.showMenu();
        notesScene.showDeleteButton();
    }

    @Override
    public void onActionRelease() {
        // Resetting before starting gives each release a full countdown, and the menu stays until
        // that countdown ends or another press interrupts it.
        menuTimer.reset();
        menuTimer.start();
    }

    @Override
    public void setDarkBackground(boolean set) {
        if (set) {
            // The layer is attached to the window manager first and then tinted black translucent.
            windowManager.addView(scenesBackground, scenesBackgroundParams);
            scenesBackground.setBackgroundColor(getResources().getColor(R.color.black_translucent));
        } else {
            try {
                // removeView throws when the layer is not attached, for example when darkening was
                // never turned on, so the exception is caught and printed.
                windowManager.removeView(scenesBackground);
            } catch (Exception ex ){
                ex.printStackTrace();
            }

        }
    }


    @Override
    public void hideMenu() {
        menuScene.hideMenu();
    }

    private class ActionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();


            if (action.equalsIgnoreCase("com.calrofen.stickynotes.NEW_NOTE")) {
                menuScene.showMenu();
                menuScene.showNewNoteForm();
            } else if (action.equalsIgnoreCase("com.calrofen.stickynotes.UPDATE_NOTES")) {
                updateNotes();
            }
        }
    }

    private boolean isProVersionInstalled() {
        boolean installed = false;

        PackageManager packageManager = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when no package with this name is
            // installed, which maps to false.
            packageManager.getPackageInfo("com.calrofen.stickynotes.pro", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;

    }



}
