/*
 * Shows the reminder picker in a floating window rather than a fragment, reusing
 * ReminderDialogPresenter for its widgets. The constructor binds this window's button handlers,
 * binds the presenter with floating adapters, and registers with the FloatingDialogManager. Save
 * and delete notify the listener from setOnReminderDialogFinishListener, log an analytics event
 * and call close, which unregisters, releases both bindings and removes the window. showOnScreen
 * adds the window through windowManager.
 */
package com.calrofen.stickynotes.presentation.reminder.dialog;

import floatingwindow.ui.core.FloatingWindowManager;
import floatingwindow.ui.core.view.FloatingWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingDialogManager;
import com.calrofen.stickynotes.tracking.analytics.Analytics;

public class ReminderFloatingDialog extends FloatingWindow
        implements FloatingDialogManager.FloatingDialogListener {

    private ReminderDialogPresenter.ReminderActionListener finishListener;
    private ReminderDialogPresenter presenter;
    private FloatingDialogManager manager;
    private Unbinder unbinder;

    public ReminderFloatingDialog(final FloatingWindowManager context, long date, FloatingDialogManager manager) {
        super(context, R.layout.floating_dialog_reminder, 17);

        setSize(-1, -1);
        // Binds through ReminderFloatingDialog_ViewBinding, with this window as the source view.
        unbinder = ButterKnife.bind(this);

        presenter = new ReminderDialogPresenter();
        // The window itself is the view the presenter binds; both adapters get the same
        // windowManager and manager.
        presenter.bind(this, date, new FloatingDateAdapter(this.getContext(), windowManager, manager), new FloatingTimeAdapter(this.getContext(), windowManager, manager));

        this.manager = manager;
        // Registered only after the presenter is bound; close undoes it.
        manager.registerListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back acts like Cancel and reports the press as handled.
        close();
        return true;
    }

    @OnClick
    public void buttonCancelClicked(){
        close();
    }

    @OnClick
    public void buttonDeleteClicked(){
        finishListener.onDelete();

        Analytics.AnalyticsEventBuilder eventBuilder = new Analytics.AnalyticsEventBuilder();
        eventBuilder.setEventName(Analytics.EVENT_REMINDER_DELETED);
        eventBuilder.send();

        close();
    }

    @OnClick
    public void buttonSaveClicked(){
        // With no listener set this throws before any event is sent or the window closes.
        finishListener.onSave(presenter.getSelectedDate());

        if(presenter.isEditing()){
            Analytics.AnalyticsEventBuilder eventBuilder = new Analytics.AnalyticsEventBuilder();
            eventBuilder.setEventName(Analytics.EVENT_REMINDER_EDITED);
            eventBuilder.send();

        }else{
            Analytics.AnalyticsEventBuilder eventBuilder = new Analytics.AnalyticsEventBuilder();
            eventBuilder.setEventName(Analytics.EVENT_REMINDER_CREATED);
            eventBuilder.send();

        }


        close();
    }

    public void close(){
        // Failures are swallowed and skip the remaining steps; a second close unregisters, then
        // unbind throws on the cleared bindings, so removeWindow is not reached.
        try{
            this.manager.unregisterListener(this);
            unbinder.unbind();
            presenter.unbind();
            windowManager.removeWindow(this);

        }catch(Exception ignored){

        }
    }

    public void showOnScreen(){
        windowManager.addWindow(this);
    }

    /**
     * Must be set before save or delete can be clicked.
     */
    public void setOnReminderDialogFinishListener(ReminderDialogPresenter.ReminderActionListener listener){
        this.finishListener = listener;
    }

}
