/*
 * Shows a centred floating confirmation window with a message and two buttons. Chainable setters
 * configure it, then showDialog adds it to the window manager. Each button runs its optional
 * listener and then removes the dialog, so the caller's handler never has to dismiss it.
 */
package com.calrofen.stickynotes.presentation.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrofen.stickynotes.R;

import overlay.windows.core.FloatingWindowsManager;
import overlay.windows.core.view.FloatingWindow;

public class ConfirmFloatingDialog extends FloatingWindow {

  @BindView(R.id.buttonCancel)
  public Button buttonCancel;

  @BindView(R.id.buttonOk)
  public Button buttonOk;

  @BindView(R.id.dialogText)
  public TextView dialogText;

  public ConfirmFloatingDialog(FloatingWindowsManager context) {
    super(context, R.layout.floating_dialog_confirm, Gravity.CENTER);

    setLayoutSize(-1, -1);

    // The buttons and text are bound here, and the setters below use them directly.
    ButterKnife.b(this);
  }

  public void dismissSafely() {
    // Any exception from removeWindow is swallowed, so a dismissal whose removal fails leaves the
    // caller unaffected.
    try {
      windowManager.removeWindow(this);
    } catch (Exception ignored) {

    }
  }

  public void showDialog() {
    windowManager.addWindow(this);
  }

  public ConfirmFloatingDialog setCancelButton(int stringRes, final View.OnClickListener clickListener) {
    buttonCancel.setText(stringRes);
    buttonCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // A null listener is allowed, and the button then only dismisses.
        if (clickListener != null) {
          clickListener.onClick(view);
        }

        dismissSafely();
      }
    });

    return this;
  }

  public ConfirmFloatingDialog setOkButton(int stringRes, final View.OnClickListener clickListener) {
    buttonOk.setText(stringRes);
    buttonOk.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (clickListener != null) {
          clickListener.onClick(view);
        }
        dismissSafely();
      }
    });

    return this;
  }

  public ConfirmFloatingDialog setMessage(int stringRes) {
    dialogText.setText(stringRes);

    return this;
  }
}
