/*
 * Keeps references to the two buttons and the TimePicker of the time_picker_dialog layout. inflate
 * builds the layout and hands its root to bind, which looks up the three children in a fixed order
 * and wraps them with the root. Callers use the public fields to reach these views and getRoot to
 * reach the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

public final class TimePickerDialogBinding implements ViewBinding {
    /**
     * Root view. bind casts it to FrameLayout, so any other root class fails with
     * ClassCastException.
     */
    private final FrameLayout rootView;

    public final Button negativeButton;

    public final Button positiveButton;

    public final TimePicker timePicker;

    private TimePickerDialogBinding(FrameLayout rootView, Button negativeButton,
                                    Button positiveButton, TimePicker timePicker) {
        this.rootView = rootView;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.timePicker = timePicker;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static TimePickerDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // The parent supplies layout params, but attaching is left to addView. Passing a null
        // parent is accepted only when attachToParent is false.
        View root = inflater.inflate(R.layout.time_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TimePickerDialogBinding bind(View rootView) {
        int id;
        // id tracks the lookup in progress, in the order negativeButton, positiveButton,
        // timePicker. The first null breaks to the throw, which reports that id, so later views
        // are not checked once one is missing.
        missingId: {
            id = R.id.negativeButton;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.positiveButton;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.timePicker;
            TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
            if (timePicker == null) {
                break missingId;
            }

            // Reached only when all three lookups returned non-null views.
            return new TimePickerDialogBinding((FrameLayout) rootView, negativeButton, positiveButton, timePicker);
        }
        // Converts the failed int id to a readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
