/*
 * A floating note view used to create new notes. It starts with a blank note that carries the last
 * used icon and background. startEditing resets the layout, records the entry point and enters
 * edit mode. Leaving edit mode fills in missing text, places the note at 100,100, drops a trailing
 * empty checklist item, hands the note to the NoteSaver and posts a creation-end event. It then
 * hides the view and remembers the icon and background for the next note. Reminders are set on, or
 * cleared from, the in-memory note only.
 */
package com.calrofen.stickynotes.presentation.floatingnotes.view;

import analytics.SettingsTypes;
import app.checklist.ChecklistView;
import events.EventBus;
import app.integrity2.UserProHandler;
import app.notes.actions.NoteCreateEndAction;
import app.notes.actions.NoteCreateStartAction;
import app.reminders.ReminderDateFormatter;
import settings.AppSettings;
import pelnenix.NoteIconProvider;
import scheduler.Schedule;

import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.data.model.Reminder;
import com.calrofen.stickynotes.data.model.ChecklistItem;
import com.calrofen.stickynotes.presentation.floatingnotes.FloatingNotesWindow;

public class FloatingNoteView extends FloatingNoteView2 {
    private final AppSettings host;
    /**
     * Null until startEditing sets it. It is carried in both the create-start event and the
     * create-end event.
     */
    private SettingsTypes.NoteEntryPoint editRequest = null;

    public FloatingNoteView(final FloatingNotesWindow container, final AppSettings appSettings, ReminderDateFormatter reminderDateFormatter, ChecklistView checklistView, final NoteSaver listener, UserProHandler userHandler) {

        super(container, appSettings.isStickToRight(), appSettings.getNoteWidth(), reminderDateFormatter, checklistView, userHandler);
        this.host = appSettings;
        Note note = new Note(4);
        note.setIconId(appSettings.getLastIconId());
        note.setBackgroundId(appSettings.getLastBackgroundId());
        rebindNote(note, appSettings.getStickAlpha());
        onNoteChangeListener = listener;
    }

    private void resetView() {
        applyFullLayout();
        binding.noteEditText.setText("");
        binding.bodyFrame.setVisibility(VISIBLE);
        binding.headerPanel.setVisibility(GONE);
        // Clearing the adapter and hiding the list keeps the previous note's checklist from
        // showing on the fresh note.
        checklistAdapter = null;
        binding.notesList.setVisibility(GONE);
        binding.notesList.setAdapter(null);
        binding.actionPanel.setVisibility(VISIBLE);
        Note note = new Note(4);
        note.setIconId(host.getLastIconId());
        note.setBackgroundId(host.getLastBackgroundId());
        rebindNote(note, host.getStickAlpha());
    }

    @Override
    public void applyReminder(Schedule schedule) {
        Reminder reminder = new Reminder();
        // The schedule is stored as its string form, in the reminder's expression.
        reminder.setExpression(schedule.toString());
        note.setNoteReminder(reminder);
        updateReminderViews();
    }

    @Override
    protected void exitEditMode() {
        editing = false;
        // Static flag shared across all floating note views, not just this one.
        FloatingNoteView2.editingGlobally = false;
        binding.notesList.clearFocus();
        // Ensures the saved note always has a NoteText, empty if the user typed nothing.
        if (note.getNoteText() == null) {
            NoteText noteText = new NoteText();
            noteText.setText("");
            note.setNoteText(noteText);
        }
        note.setPosX(100);
        note.setPosY(100);
        // Guards against a null checklist, null items and an empty list before reading the last
        // item.
        if (note.getChecklist() != null && note.getChecklist().getItems() != null && !note.getChecklist().getItems().isEmpty()) {
            String lastElement = ((ChecklistItem) note.getChecklist().getItems().get(note.getChecklist().getItems().size() - 1)).getText();
            //remove last element if empty
            if (lastElement == null || lastElement.isEmpty()) {
                // Only the final item is removed. For example, items "a", "" become "a", while
                // blank items earlier in the list are kept.
                note.getChecklist().getItems().remove(note.getChecklist().getItems().size() - 1);
            }
        }
        ((NoteSaver) onNoteChangeListener).save(note);
        // The background and icon names are looked up from their ids at the moment the event is
        // posted.
        EventBus.bus.post(new NoteCreateEndAction(NoteBackgroundProvider.INSTANCE.findBackgroundById(note.getBackgroundId()).getName(), NoteIconProvider.INSTANCE.resolveIconName(note.getIconId()), editRequest));
        setVisibility(GONE);
        // Stored after saving, so the next new note starts with this note's icon and background.
        host.setLastBackgroundId(note.getBackgroundId());
        host.setLastIconId(note.getIconId());
    }

    @Override
    public void onBackPressed() {
        // An empty note is hidden without being saved; any other note is handled by the parent's
        // back handling.
        if (note.isEmpty2()) {
            editingGlobally = false;
            setVisibility(GONE);
        } else
            super.onBackPressed();
    }

    @Override
    protected SettingsTypes getStartEditingEvent() {
        return new NoteCreateStartAction(editRequest);
    }

    public void startEditing(SettingsTypes.NoteEntryPoint entryPoint) {
        // The entry point must be set before startEditing() runs, because getStartEditingEvent
        // reads it. resetView also runs first, so editing always begins on a blank note.
        setVisibility(VISIBLE);
        editRequest = entryPoint;
        resetView();
        startEditing();
    }

    public interface NoteSaver extends OnNoteChangeListener {
        void save(Note note);
    }


    @Override
    public void clearReminder() {
        note.setNoteReminder(null);
        updateReminderViews();
    }
}
