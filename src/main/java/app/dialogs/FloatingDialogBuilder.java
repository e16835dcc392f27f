/*
 * Builds a dialog as a full-size FloatingView holding the floating_dialog layout, and shows it on
 * a FloatingWindow. The constructor inflates the layout once and keeps the title and both buttons.
 * The setters fill these in and return this, so calls chain. show and dismiss add or remove the
 * view only when its attachment state calls for it, so repeating either call does nothing.
 */
package app.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.floating.FloatingView;
import app.floating.FloatingWindow;

import com.calrofen.stickynotes.R;

/**
 * A small dialog shown over other apps in a floating window: a title and up to two buttons. A
 * button runs its listener (if any) and closes the dialog; a tap outside the card closes it too.
 */
public class FloatingDialogBuilder {

    private final FloatingWindow window;
    private final FloatingView dialogView;
    private final TextView title;
    private final Button negativeButton;
    private final Button positiveButton;

    public FloatingDialogBuilder(FloatingWindow window) {
        this.window = window;
        dialogView = new FloatingView(window);
        // The dialog view fills the window, so the content's click listener can receive taps
        // around the card.
        dialogView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated with dialogView as parent for layout parameters but not attached, then added on
        // the next line.
        View content = LayoutInflater.from(window.getWindowContext()).inflate(R.layout.floating_dialog, dialogView, false);
        dialogView.addView(content);
        title = content.findViewById(R.id.floating_dialog_title);
        negativeButton = content.findViewById(R.id.floating_dialog_negative);
        positiveButton = content.findViewById(R.id.floating_dialog_positive);
        // A tap that reaches the content root itself closes the dialog.
        content.setOnClickListener(view -> dismiss());
    }

    public FloatingDialogBuilder setTitle(int titleRes) {
        title.setText(titleRes);
        return this;
    }

    public FloatingDialogBuilder setNegativeButton(int textRes, View.OnClickListener listener) {
        bindButton(negativeButton, textRes, listener);
        return this;
    }

    public FloatingDialogBuilder setPositiveButton(int textRes, View.OnClickListener listener) {
        bindButton(positiveButton, textRes, listener);
        return this;
    }

    public void show() {
        // Guarded so a second show does not add the same view twice.
        if (!dialogView.isAttachedToWindow()) {
            window.addView(dialogView);
        }
    }

    public void dismiss() {
        // Guarded so dismiss is harmless when the dialog is already closed or was never shown.
        if (dialogView.isAttachedToWindow()) {
            window.removeView(dialogView);
        }
    }

    private void bindButton(Button button, int textRes, View.OnClickListener listener) {
        // Showing the button here means a button that is never set keeps the layout's own
        // visibility.
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(view -> {
            // The dialog is removed before the listener runs, so the listener sees it closed and
            // may call show again. A null listener just closes it.
            dismiss();
            if (listener != null) {
                listener.onClick(view);
            }
        });
    }
}
