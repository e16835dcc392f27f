/*
 * A FloatingView hosted by the note's overlay window. The constructor inflates the spinner layout
 * into itself, hands the three adapters to PickerController and wires the buttons. show registers
 * the dialog as a back handler before adding it to the window. Cancel, delete, save and back all
 * go through dismiss, which undoes both steps. Delete and save first tell the optional finish
 * listener, then post an analytics action to EventBus tagged with the floating entry point.
 */
package reminderdialog;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import analytics.SettingsTypes;
import app.binding.SpinnerBinding;
import app.floating.FloatingView;
import app.floating.FloatingWindow;
import app.floating.widgets.FloatingDatePicker;
import app.floating.widgets.FloatingTimePicker;
import app.reminder.ReminderAddAction;
import app.reminder.ReminderDeleteAction;
import app.reminder.ReminderEditAction;
import events.EventBus;
import picker.DateSpinnerAdapter;
import picker.PickerController;
import picker.RepeatSpinnerAdapter;
import picker.TimeSpinnerAdapter;
import scheduler.Schedule;

import com.calrofen.stickynotes.presentation.floatingnotes.view.BackHandlerChain;

import java.util.Calendar;

/**
 * The reminder editor of a floating note, shown as its own overlay window: date, time and repeat
 * spinners (PickerController) with cancel, delete (only for an existing reminder) and save. The
 * custom date and time entries open FloatingDatePicker / FloatingTimePicker in the same window,
 * since system dialogs cannot show over other apps. Back closes the topmost of them.
 */
public class ReminderDialog extends FloatingView implements BackHandlerChain.BackHandler {
    private final BackHandlerChain backHandlerChain;
    private final PickerController controller;
    private final boolean editing;
    private PickerController.PickerResultListener finishListener;

    public ReminderDialog(FloatingWindow floatingWindow, Schedule schedule, BackHandlerChain backHandlerChain) {
        super(floatingWindow, Gravity.CENTER);
        this.backHandlerChain = backHandlerChain;
        // Editing means a schedule was passed in. This decides whether delete is shown and whether
        // save posts an edit or an add action.
        this.editing = schedule != null;
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inflated with this view as parent and attached, so the spinner layout becomes this
        // view's child.
        SpinnerBinding binding = SpinnerBinding.inflate(LayoutInflater.from(getContext()), this, true);
        controller = new PickerController(schedule);
        // MODE_REMINDER picks the reminder titles. The date and time adapters are the floating
        // subclasses, so their custom entries open pickers inside this window.
        controller.setup(binding, PickerController.MODE_REMINDER, editing,
                new FloatingDateSpinnerAdapter(getContext(), schedule, floatingWindow, backHandlerChain),
                new FloatingTimeSpinnerAdapter(getContext(), schedule, floatingWindow, backHandlerChain),
                new RepeatSpinnerAdapter(getContext(), schedule));

        binding.firstButton.setOnClickListener(view -> dismiss());
        binding.secondButton.setOnClickListener(view -> onDeleteClicked());
        binding.thirdButton.setOnClickListener(view -> onSaveClicked());
    }

    public void setDialogFinishListener(PickerController.PickerResultListener listener) {
        this.finishListener = listener;
    }

    public void show() {
        // Registered before the view is added, so a back press that comes as soon as the dialog
        // shows already reaches it.
        backHandlerChain.addHandler(this);
        floatingWindow.addView(this);
    }

    /** Back is unregistered first, so it is gone even if the window removal throws. */
    public void dismiss() {
        backHandlerChain.removeHandler(this);
        try {
            floatingWindow.removeView(this);
        } catch (Exception e) {
            // Already removed.
        }
    }

    @Override
    public boolean handleBack() {
        dismiss();
        // Back always closes this dialog and reports true.
        return true;
    }

    private void onDeleteClicked() {
        if (finishListener != null) {
            // The listener hears of the delete before the event is posted and before dismiss. The
            // delete event is posted even when no listener is set.
            finishListener.onCleared();
        }
        EventBus.INSTANCE.post(new ReminderDeleteAction(SettingsTypes.NoteEntryPoint.floating));
        dismiss();
    }

    private void onSaveClicked() {
        if (finishListener != null) {
            // The Schedule is built from the spinner values as they stand at the moment of the
            // click.
            finishListener.onSelected(controller.getResult());
        }
        if (editing) {
            EventBus.INSTANCE.post(new ReminderEditAction(SettingsTypes.NoteEntryPoint.floating));
        } else {
            EventBus.INSTANCE.post(new ReminderAddAction(SettingsTypes.NoteEntryPoint.floating));
        }
        dismiss();
    }

    /** "Pick a date" opens a FloatingDatePicker at today, which reports back to this adapter. */
    private static class FloatingDateSpinnerAdapter extends DateSpinnerAdapter {
        private final FloatingWindow floatingWindow;
        private final BackHandlerChain backHandlerChain;

        FloatingDateSpinnerAdapter(Context context, Schedule schedule, FloatingWindow floatingWindow, BackHandlerChain backHandlerChain) {
            super(context, schedule);
            this.floatingWindow = floatingWindow;
            this.backHandlerChain = backHandlerChain;
        }

        @Override
        protected void showDialog() {
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so January goes in as 0. The picker opens at today's
            // date, not at the current selection.
            new FloatingDatePicker(floatingWindow, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH), backHandlerChain).show();
        }
    }

    /** "Pick a time" opens a FloatingTimePicker at the current time, in the device's hour format. */
    private static class FloatingTimeSpinnerAdapter extends TimeSpinnerAdapter {
        private final FloatingWindow floatingWindow;
        private final BackHandlerChain backHandlerChain;

        FloatingTimeSpinnerAdapter(Context context, Schedule schedule, FloatingWindow floatingWindow, BackHandlerChain backHandlerChain) {
            super(context, schedule);
            this.floatingWindow = floatingWindow;
            this.backHandlerChain = backHandlerChain;
        }

        @Override
        protected void showDialog() {
            Calendar c = Calendar.getInstance();
            // is24HourFormat follows the device setting, so the picker shows a 24-hour or AM/PM
            // clock to match it.
            new FloatingTimePicker(floatingWindow, this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(getContext()), backHandlerChain).show();
        }
    }
}
