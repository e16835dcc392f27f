package com.calrofen.stickynotes.presentation.note;

import android.os.Bundle;

import picker.PickerDialogFragment;

/**
 * The date, time and repeat picker of the note screen, for the note's reminder or its schedule.
 * The mode and the expression to start from travel in the arguments, so a recreated dialog keeps
 * them.
 */
public class NotePickerDialog extends PickerDialogFragment {

    /**
     * mode is PickerController.MODE_REMINDER or MODE_SCHEDULE; expression may be null for a note
     * without one.
     */
    public static NotePickerDialog newInstance(int mode, String expression) {
        Bundle args = new Bundle();
        args.putInt("PARAM_MODE", mode);
        args.putString("PARAM_EXPRESSION", expression);
        NotePickerDialog dialog = new NotePickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getMode() {
        return requireArguments().getInt("PARAM_MODE");
    }
}
