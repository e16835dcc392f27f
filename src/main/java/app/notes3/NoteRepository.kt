package app.notes3

import com.calrofen.stickynotes.data.database.ProviderNoteRepository
import com.calrofen.stickynotes.data.model.Note
import android.content.Context

// Note lookups and updates through the ContentProvider-backed note repository.
// Errors are swallowed and mapped to null, an empty list or false.
class NoteRepository(private val context: Context) {

	// Created lazily on first use.
	private val database by lazy { createDatabase() }

	/**
	 * Runs on first access to the lazy property.
	 */
	private fun createDatabase() = ProviderNoteRepository(context.contentResolver)

	// Retrieve a single note by id, or null if it can't be loaded.
	fun getNote(noteId: Long): Note? {
		return try {
			database.getNoteById(noteId)
		} catch (_: Exception) {
			null
		}
	}

	// Find all notes whose status is Note.STATE_NEW. Returns an empty list on error.
	fun getActiveNotes(): List<Note> {
		return try {
			// The state is passed as a selection argument string, not written into the query text.
			database.findNotes(
				"status = ?",
				arrayOf(Note.STATE_NEW.toString())
			)?.filterIsInstance<Note>() ?: emptyList()
		} catch (_: Exception) {
			emptyList()
		}
	}

	// Update a note. Returns true if successful.
	fun updateNote(note: Note): Boolean {
		return try {
			// Set modifiedDate to current time before update.
			note.modifiedDate = System.currentTimeMillis()
			// True only when at least one row was updated.
			database.updateNote(note) > 0
		} catch (_: Exception) {
			false
		}
	}
}
