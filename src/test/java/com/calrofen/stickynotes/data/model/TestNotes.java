package com.calrofen.stickynotes.data.model;

/** Test-only: a note as the tests store it, with its text and state. */
public final class TestNotes {

    private TestNotes() {
    }

    public static Note note(String text, int status) {
        Note note = new Note(4);
        note.setIconId("originals_clock");
        note.setStatus(status);
        NoteText noteText = new NoteText();
        noteText.setText(text);
        note.setNoteText(noteText);
        return note;
    }
}
