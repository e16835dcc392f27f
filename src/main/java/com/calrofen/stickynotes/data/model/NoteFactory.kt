/*
 * Builds a new note from plain text, stamping its modified date and using the current time in
 * milliseconds as its remote id.
 */
package com.calrofen.stickynotes.data.model

abstract class NoteFactory {
    companion object NoteFactoryCompanion {

        fun createNote(s: String): Note {
            val note = Note(4)
            val noteText = NoteText()
            noteText.text = s
            note.noteText = noteText
            note.modifiedDate = System.currentTimeMillis()
            note.remoteId = System.currentTimeMillis().toString()
            return note
        }
    }
}
