/*
 * Holds the picker layout's views and connects the date and time spinners to their adapters. bind
 * must run once per inflated view before getSelectedCalendar or unbind. It sets the title, chooses
 * new or edit mode from paramDate, and seeds both adapters with the starting calendar. When the
 * date adapter reports a selection, selectTime may move the time spinner forward, and the final
 * value is read back from the time adapter.
 */
package com.calrofen.stickynotes.widget.datetimepickerdialog;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import adapter.TimeSpinnerAdapter;

import com.calrofen.stickynotes.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Calendar;

public class DateTimePickerDialogPresenter {

    private Unbinder unbinder;

    @BindView(R.id.dialogTitle)
    public TextView dialogTitle;

    @BindView(R.id.spinnerDate)
    public Spinner spinnerDate;

    @BindView(R.id.spinnerTime)
    public Spinner spinnerTime;

    @BindView(R.id.buttonDelete)
    public Button buttonDelete;

    @BindView(R.id.buttonCancel)
    public Button buttonCancel;

    @BindView(R.id.buttonSave)
    public Button buttonSave;

    private TimeSpinnerAdapter timeAdapter;

    /**
     * True only when bind received a non-zero paramDate; otherwise it stays false.
     */
    private boolean editing = false;

    private void selectTime(Calendar calendar) {
        // Example: if option 2 is selected and the new date maps to position 5, the spinner moves
        // to 5; if option 6 is selected, the spinner is left unchanged.
        final int index = timeAdapter.getPositionFor(calendar);
        final int currentSelectionIndex = spinnerTime.getSelectedItemPosition();

        // Only moves the time selection forward while one of the first four options is selected
        if (currentSelectionIndex < 4 && index > currentSelectionIndex) {
            spinnerTime.setSelection(index);
        }
    }

    public Calendar getSelectedCalendar() {
        // Valid only after bind has stored the time adapter.
        return timeAdapter.getSelectedCalendar();
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Implemented by the dialog's owner. onDelete is reachable only when Delete is visible, which
     * requires a non-zero paramDate. onSave receives the chosen date and time.
     */
    public interface DateTimePickerDialogCallback {
        void onDelete();
        void onSave(Calendar calendar);
    }

    public void unbind() {
        unbinder.unbind();
    }

    public void bind(View view, long paramDate, int titleResId, DateSpinnerAdapter dateAdapter, TimeSpinnerAdapter timeAdapter) {
        // The fields must be bound first, because every following line uses a bound view.
        unbinder = ButterKnife.bind(this, view);

        this.timeAdapter = timeAdapter;
        // Date selections are routed to selectTime, so choosing a date can move the time spinner.
        dateAdapter.setOnDateSelectedListener(calendar -> DateTimePickerDialogPresenter.this.selectTime(calendar));
        spinnerDate.setAdapter(dateAdapter);
        // Each adapter also acts as its spinner's item-selected listener, so it tracks its own
        // spinner's choice.
        spinnerDate.setOnItemSelectedListener(dateAdapter);

        spinnerTime.setAdapter(timeAdapter);
        spinnerTime.setOnItemSelectedListener(timeAdapter);

        Calendar calendar = Calendar.getInstance();
        dialogTitle.setText(titleResId);
        // Zero means there is no existing date: the current time is used, Delete is hidden and
        // editing stays false. Any other value is treated as epoch milliseconds to edit.
        if (!(paramDate == 0)) {
            calendar.setTimeInMillis(paramDate);
            buttonDelete.setVisibility(View.VISIBLE);
            editing = true;
        }
        else {
            buttonDelete.setVisibility(View.GONE);
        }

        // Both adapters receive the same calendar, which is either the current time or paramDate.
        dateAdapter.setSelectedDate(calendar);
        timeAdapter.setSelectedTime(calendar);
    }
}
