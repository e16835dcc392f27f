/*
 * Holds the reminder dialog's widgets and drives its date and time spinners; both the fragment
 * dialog and the floating window use it. bind must run first: it binds the widgets, installs the
 * adapters, links date changes to the time spinner and sets the starting time. getSelectedDate
 * reads through the time adapter, and unbind releases the widgets.
 */
package com.calrofen.stickynotes.presentation.reminder.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrofen.stickynotes.R;

import java.util.Calendar;

public class ReminderDialogPresenter {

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

    /**
     * Kept so getSelectedDate and the date listener can reach it; null until bind.
     */
    private TimeSpinnerAdapter timeAdapter;
    /**
     * Set to true only by bind, when a nonzero date is given.
     */
    private boolean editing = false;

    public interface ReminderActionListener{
        void onSave(Calendar date);
        void onDelete();
    }

    private Unbinder unbinder;

    public Calendar getSelectedDate(){
        return timeAdapter.getSelectedDate();
    }

    public boolean isEditing(){
        return this.editing;
    }

    public void unbind(){
        unbinder.unbind();
    }

    public void bind(View view, long date, DateSpinnerAdapter dateAdapter, TimeSpinnerAdapter timeAdapter){
        unbinder = ButterKnife.bind(this, view);

        this.timeAdapter = timeAdapter;

        dateAdapter.setDateChangeListener(new DateSpinnerAdapter.DateChangeListener() {
            @Override
            public void dateSelected(Calendar calendar) {
                // First selectable time position for the newly chosen day.
                int index = ReminderDialogPresenter.this.timeAdapter.getFirstAvailableIndex(calendar);

                //if a past time is selected we reset it to now
                if(spinnerTime.getSelectedItemPosition() < 4 && index > spinnerTime.getSelectedItemPosition()){
                    // Only positions 0 to 3 are moved, and only forward: selected 1 with index 3
                    // jumps to 3, while selected 5 stays.
                    spinnerTime.setSelection(index);
                }
            }
        });

        // Each adapter also serves as its spinner's selection listener.
        spinnerDate.setAdapter(dateAdapter);
        spinnerDate.setOnItemSelectedListener(dateAdapter);

        spinnerTime.setAdapter(timeAdapter);
        spinnerTime.setOnItemSelectedListener(timeAdapter);

        // Stays at the current time when date is 0.
        Calendar calendar = Calendar.getInstance();
        if(date != 0){
            calendar.setTimeInMillis(date);

            buttonDelete.setVisibility(View.VISIBLE);
            dialogTitle.setText(R.string.dialog_reminder_edit_title);
            this.editing = true;

        }else{
            //If a new reminder is created, we hide the delete button.
            buttonDelete.setVisibility(View.GONE);

        }

        // Both adapters receive the same Calendar instance, date adapter first.
        dateAdapter.setDate(calendar);
        timeAdapter.setDate(calendar);
    }
}
