/*
 * Forwards a dialog button click, with the same dialog and button index, to the wrapped listener's
 * onConfirm.
 */
package com.calrofen.stickynotes.presentation;

import android.content.DialogInterface;

public final class AlertDialogClickListener implements DialogInterface.OnClickListener {
    public final FloatingToggleListener listener;

    public AlertDialogClickListener(FloatingToggleListener floatingToggleListener) {
        this.listener = floatingToggleListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.listener.onConfirm(dialogInterface, i);
    }
}
