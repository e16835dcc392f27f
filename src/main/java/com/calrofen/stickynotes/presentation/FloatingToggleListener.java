/*
 * Handles clicks on the floating-notes row in the drawer header of MainActivity. Each click flips
 * the stored setting, stops or starts the notes service, toggles the header switch to match and
 * reports the new value through EventBus. Turning the notes off also asks for confirmation.
 */
package com.calrofen.stickynotes.presentation;

import analytics.PreferenceKey;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import events.EventBus;

import com.calrofen.stickynotes.FloatingNotesApplication;
import com.calrofen.stickynotes.R;

// Toggles the floating notes from the drawer switch, asking for confirmation when they are turned off
class FloatingToggleListener implements View.OnClickListener {
    final MainActivity mainActivity;

    FloatingToggleListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Confirmation handler for the dialog. It delegates to MainActivity.disableFloatingNotes,
     * which stops the service again and unchecks the switch.
     */
    void onConfirm(DialogInterface dialog, int which) {
        this.mainActivity.disableFloatingNotes();
    }

    @Override
    public void onClick(View v) {

        // The stored setting decides the branch, not the switch's checked state. The switch is
        // toggled after the branch, so it follows the new value.
        if (this.mainActivity.settings.isFloatingNotesEnabled()) {
            this.mainActivity.settings.setFloatingNotesEnabled(Boolean.FALSE);
            // stop service
            ((FloatingNotesApplication) this.mainActivity.getApplication()).stopNotesService();
            // The dialog is skipped while the activity is finishing, because its window may
            // already be going away.
            if (!mainActivity.isFinishing()) {
                this.mainActivity.showConfirmDialog(mainActivity.getString(R.string.confirm_disable_accessory_button), new AlertDialogClickListener(this));
            }
        } else {
            this.mainActivity.settings.setFloatingNotesEnabled(Boolean.TRUE);
            ((FloatingNotesApplication) this.mainActivity.getApplication()).startNotesService2();
        }
        // update the switch button
        ((SwitchCompat) this.mainActivity.binding.startNavigationView.getHeaderView(0).findViewById(R.id.nav_drawer_floating_switch)).toggle();
        //save state
        EventBus.instance.track(PreferenceKey.floating_notes_active.name(), this.mainActivity.settings.isFloatingNotesEnabled());
    }
}
