/*
 * A DialogFragment whose message is kept in the arguments bundle under ARG_MESSAGE, so it survives
 * the fragment being recreated. The confirm listener is a plain field set after construction.
 */
package scheduledialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calrofen.stickynotes.R;

/**
 * Tells the user a note was scheduled. Confirming runs the confirm listener (MainActivity opens
 * the scheduled notes); the other button only closes the dialog.
 */
public class NewScheduleNoteDialog extends DialogFragment {
    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    private Runnable onConfirmListener;

    /**
     * The framework uses the no-argument constructor when it restores the fragment; the message
     * then comes from the saved arguments.
     */
    public NewScheduleNoteDialog() {
    }

    public NewScheduleNoteDialog(String message) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        setArguments(args);
    }

    public void setOnConfirmListener(Runnable listener) {
        this.onConfirmListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments the message is null, and the dialog shows only its title.
        String message = getArguments() == null ? null : getArguments().getString(ARG_MESSAGE);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.new_schedule_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.new_schedule_dialog_view, (dialog, which) -> {
                    // The null check lets the dialog be shown without a listener; the button still
                    // closes the dialog.
                    if (onConfirmListener != null) {
                        onConfirmListener.run();
                    }
                })
                .setNegativeButton(R.string.new_schedule_dialog_close, null)
                .create();
    }
}
