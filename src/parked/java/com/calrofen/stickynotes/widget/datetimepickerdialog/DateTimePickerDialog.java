/*
 * Abstract dialog fragment that picks a date and time. onCreate reads an optional PARAM_DATE
 * millisecond value from M() when it is non-null and creates the presenter; onCreateDialog
 * inflates the layout, binds the click handlers to this fragment and the views to the presenter,
 * and wraps the view in an AlertDialog; R0 releases both bindings. Delete and save report to the
 * callback before m2 is called, and subclasses only supply the title resource.
 */
package com.calrofen.stickynotes.widget.datetimepickerdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import adapter.DateOptionsAdapter;
import adapter.TimeOptionsAdapter;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calrofen.stickynotes.R;

public abstract class DateTimePickerDialog extends DialogFragment {

    protected long paramDate;

    private Unbinder unbinder;

    /**
     * Receives the delete and save results; it must be set through setCallback before either
     * button is clicked, because both handlers call it without a null check.
     */
    private DateTimePickerDialogPresenter.DateTimePickerDialogCallback callback;

    protected DateTimePickerDialogPresenter presenter;

    public void setCallback(DateTimePickerDialogPresenter.DateTimePickerDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (M() != null) {
            // A missing key yields 0, which the presenter treats as a new entry with no existing
            // date.
            this.paramDate = M().getLong("PARAM_DATE", 0);
        }

        // onCreateDialog passes values into this presenter, so it must already exist when the
        // dialog view is built.
        presenter = new DateTimePickerDialogPresenter();
    }

    @Override
    public void R0() {
        // Both unbinders are created in onCreateDialog, so this assumes the dialog was built.
        unbinder.unbind();
        presenter.unbind();

        super.R0();
    }

    @OnClick
    public void buttonCancelClicked() {
        m2();
    }

    @OnClick
    public void buttonDeleteClicked() {
        callback.onDelete();

        m2();
    }

    @OnClick
    public void buttonSaveClicked() {
        // The saved value is read from the time adapter through the presenter.
        callback.onSave(presenter.getSelectedCalendar());

        m2();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = H().getLayoutInflater().inflate(R.layout.dialog_date_time_picker, null);
        // Attaches the cancel, delete and save click handlers declared above to the inflated
        // buttons.
        unbinder = ButterKnife.bind(this, view);

        presenter.bind(view, paramDate, getTitleResId(), new DateOptionsAdapter(O()), new TimeOptionsAdapter(O()));

        AlertDialog.Builder builder = new AlertDialog.Builder(H(), R.style.MyAlertDialogStyle);
        builder.setView(view);

        return builder.create();
    }

    /**
     * Supplies the string resource shown as the dialog title.
     */
    protected abstract int getTitleResId();
}
