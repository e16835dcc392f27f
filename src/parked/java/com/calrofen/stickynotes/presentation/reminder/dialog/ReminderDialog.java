/*
 * Shows the reminder picker as an AlertDialog hosted in a DialogFragment. newInstance packs the
 * reminder time into a bundle under PARAM_DATE and passes it to G1; B0 reads PARAM_DATE back,
 * defaulting to 0, and creates the presenter. onCreateDialog inflates the layout, binds this
 * fragment's button handlers, and hands the view, time and two adapters to the presenter; G0
 * releases both bindings. Save and delete call the listener given to setFinishListener, send an
 * analytics event, then call U1.
 */
package com.calrofen.stickynotes.presentation.reminder.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.tracking.analytics.Analytics;

public class ReminderDialog extends DialogFragment {

    private ReminderDialogPresenter.ReminderActionListener finishListener;
    private ReminderDialogPresenter presenter;
    /**
     * Reminder time in milliseconds; 0 means no existing reminder, and the presenter then opens in
     * create mode.
     */
    private long date;
    private Unbinder unbinder;

    public static ReminderDialog newInstance(long date){
        ReminderDialog reminderDialog = new ReminderDialog();

        final Bundle args = new Bundle();
        // Key must match the one read in B0.
        args.putLong("PARAM_DATE", date);
        reminderDialog.G1(args);

        return reminderDialog;

    }

    @Override
    public void B0(Bundle savedInstanceState) {
        // Always call the superclass' B0() method first.
        super.B0(savedInstanceState);

        // With no bundle, date stays 0 and the dialog opens in create mode.
        if(K() != null){
            date = K().getLong("PARAM_DATE", 0);
        }

        // The presenter must exist before onCreateDialog binds it and G0 unbinds it.
        presenter = new ReminderDialogPresenter();
    }

    @Override
    public void G0() {
        // Relies on onCreateDialog having run, since unbinder is set only there.
        unbinder.unbind();
        presenter.unbind();

        super.G0();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = F().getLayoutInflater();

        // No parent is passed because the builder takes the view through setView.
        View view = inflater.inflate(R.layout.dialog_reminder, null);

        // Binds only the button handlers via ReminderDialog_ViewBinding; the presenter binds the
        // widgets of the same view separately.
        unbinder = ButterKnife.bind(this, view);

        final ReminderDateAdapter dateAdapter = new ReminderDateAdapter(M());
        final ReminderTimeAdapter timeAdapter = new ReminderTimeAdapter(M());

        // The presenter fills the spinners and picks edit or create mode from date.
        presenter.bind(view, date, dateAdapter, timeAdapter);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(F());
        builder.setView(view);

        return builder.create();
    }

    @OnClick
    public void buttonCancelClicked(){
        // Cancel closes without calling the listener or logging an event.
        U1();
    }

    @OnClick
    public void buttonDeleteClicked(){
        finishListener.onDelete();

        Analytics.AnalyticsEventBuilder eventBuilder = new Analytics.AnalyticsEventBuilder();
        eventBuilder.setEventName(Analytics.EVENT_REMINDER_DELETED);
        eventBuilder.send();

        U1();
    }

    @OnClick
    public void buttonSaveClicked(){
        // The listener receives the time adapter's selection; with no listener set this call
        // throws before any event is sent.
        finishListener.onSave(presenter.getSelectedDate());

        // True only when a nonzero date reached the presenter, so the event reflects edit versus
        // create.
        if(presenter.isEditing()){
            Analytics.AnalyticsEventBuilder eventBuilder = new Analytics.AnalyticsEventBuilder();
            eventBuilder.setEventName(Analytics.EVENT_REMINDER_EDITED);
            eventBuilder.send();

        }else{
            Analytics.AnalyticsEventBuilder eventBuilder = new Analytics.AnalyticsEventBuilder();
            eventBuilder.setEventName(Analytics.EVENT_REMINDER_CREATED);
            eventBuilder.send();

        }


        U1();
    }

    /**
     * Must be called before save or delete can be clicked.
     */
    public void setFinishListener(ReminderDialogPresenter.ReminderActionListener listener){
        this.finishListener = listener;
    }
}
