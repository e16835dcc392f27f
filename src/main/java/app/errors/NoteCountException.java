/*
 * Records how many notes there were as the note_count report parameter.
 */
package app.errors;

public final class NoteCountException extends BaseReportException {
	public NoteCountException(final int notes) {
		addParam("note_count", notes);
	}
}
