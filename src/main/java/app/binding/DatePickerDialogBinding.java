/*
 * Keeps references to the two buttons and the DatePicker of the date_picker_dialog layout. inflate
 * builds the layout and hands its root to bind, which looks up the three children in a fixed order
 * and wraps them with the root. Callers reach the picker and buttons through the public fields and
 * the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

public final class DatePickerDialogBinding implements ViewBinding {
    /**
     * Root view. bind casts it to FrameLayout, so any other root class fails with
     * ClassCastException.
     */
    private final FrameLayout rootView;

    public final Button negativeButton;

    public final Button positiveButton;

    public final DatePicker datePicker;

    private DatePickerDialogBinding(FrameLayout rootView, Button negativeButton,
                                    Button positiveButton, DatePicker datePicker) {
        this.rootView = rootView;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.datePicker = datePicker;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DatePickerDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // The layout is inflated against the parent without attaching it, so the parent supplies
        // the layout params. With attachToParent true, the parent must not be null, or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.date_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DatePickerDialogBinding bind(View rootView) {
        int id;
        // id always holds the id of the lookup in progress. A null result jumps past the return to
        // the throw, which then reports that id. Lookups run negativeButton, positiveButton,
        // datePicker, so only the first absent one is ever named.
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

            id = R.id.datePicker;
            DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }

            return new DatePickerDialogBinding((FrameLayout) rootView, negativeButton, positiveButton, datePicker);
        }
        // Converts the int id into a readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
