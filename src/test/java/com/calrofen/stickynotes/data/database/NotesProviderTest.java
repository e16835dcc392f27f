/*
 * Runs one note through the whole ProviderNoteRepository cycle against the app's real content
 * resolver under Robolectric. The test stores a note with a reminder, a schedule and a one-item
 * checklist, then reads it back by its returned id and checks that every part survived. It then
 * updates the text and deletes everything. Each step depends on the one before: the read needs the
 * id from the insert, and the delete counts need the single row the insert made.
 */
package com.calrofen.stickynotes.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import com.calrofen.stickynotes.data.model.Checklist;
import com.calrofen.stickynotes.data.model.ChecklistItem;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.TestNotes;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.data.model.Reminder;
import com.calrofen.stickynotes.data.model.Schedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotesProviderTest {

    /**
     * Builds every note in the active state. TestNotes also gives it the icon id that the
     * read-back assertion expects.
     */
    private static Note note(String text) {
        Note note = TestNotes.note(text, Note.STATE_ACTIVE);
        return note;
    }

    @Test
    public void noteWithItsPartsIsInsertedReadUpdatedAndDeleted() throws Exception {
        ProviderNoteRepository repository = new ProviderNoteRepository(
                ApplicationProvider.getApplicationContext().getContentResolver());
        Note note = note("Buy milk");
        Reminder reminder = new Reminder();
        // The expression is only checked for coming back unchanged, so its content just needs to
        // be something the repository accepts.
        reminder.setExpression("o|1|2030-01-01T10:15:00+01:00|-|f|-");
        note.setNoteReminder(reminder);
        Schedule schedule = new Schedule();
        schedule.setExpression("d|2|2030-01-01T08:00:00Z|-|n|3");
        note.setNoteSchedule(schedule);
        Checklist checklist = new Checklist();
        ChecklistItem item = new ChecklistItem();
        item.setText("milk");
        item.setStatus(ChecklistItem.STATUS_CHECKED);
        checklist.add(item);
        note.setChecklist(checklist);

        // The id returned here is the only handle the later reads, the update and the null check
        // have on this row.
        long id = repository.insertNote(note);
        Note read = repository.getNoteById(id);
        assertEquals("Buy milk", read.getNoteText().getText());
        // This value is not set in this test; it comes from TestNotes.note, which sets every test
        // note's icon to "originals_clock".
        assertEquals("originals_clock", read.getIconId());
        assertEquals(reminder.getExpression(), read.getNoteReminder().getExpression());
        assertEquals(schedule.getExpression(), read.getNoteSchedule().getExpression());
        // The checklist comes back as an untyped item list, so the first entry is cast before its
        // text and status are compared.
        ChecklistItem readItem = (ChecklistItem) read.getChecklist().getItems().get(0);
        assertEquals("milk", readItem.getText());
        assertEquals(ChecklistItem.STATUS_CHECKED, readItem.getStatus());

        read.getNoteText().setText("Buy bread");
        repository.updateNote(read);
        assertEquals("Buy bread", repository.getNoteById(id).getNoteText().getText());
        // deleteAllNotes returns how many rows it removed: 1 for the single inserted note. After
        // that, lookup by the old id gives null and a second call removes 0.
        assertEquals(1, repository.deleteAllNotes());
        assertNull(repository.getNoteById(id));
        assertEquals(0, repository.deleteAllNotes());
    }
}
