package com.calrofen.stickynotes.presentation;

import android.content.DialogInterface;

/**
 * Dialog click callback that hands the click, with its dialog and button index, to the given
 * toggle listener.
 */
public final class AlertDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity.FloatingToggleListener listener;

    public AlertDialogClickListener(MainActivity.FloatingToggleListener floatingToggleListener) {
        this.listener = floatingToggleListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Static forwarder; the listener goes in as the first argument.
        MainActivity.FloatingToggleListener.onDialogClick(this.listener, dialogInterface, i);
    }
}
