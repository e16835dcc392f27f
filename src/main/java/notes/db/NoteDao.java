/*
 * Declares note storage operations: counting, reading, querying, inserting, updating, moving and
 * deleting notes, and marking them synced by remote id.
 */
package notes.db;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.calrofen.stickynotes.data.model.Checklist;
import com.calrofen.stickynotes.data.model.Note;

import java.util.List;

public interface NoteDao {
    void applyBatch(List noteIds) throws OperationApplicationException, RemoteException;

    int deleteAllNotes();

    int countNotes();

    int deleteNote(long id) throws OperationApplicationException, RemoteException;

    int moveToFront(long id) throws OperationApplicationException, RemoteException;

    int markSynced(List remoteIds);

    /**
     * The List parameters and return types are raw, so the compiler does not check their element
     * types and callers must cast the elements.
     */
    List getAllNotes();

    List getNoteItems(long id);

    Note getNoteById(long id);

    Checklist getNoteText(long id);

    void moveNote(long id, int newPosition, int newStatus) throws OperationApplicationException, RemoteException;

    Note findNoteByRemoteId(String remoteId);

    long insertNote(Note note);

    int updateNote(Note note) throws OperationApplicationException, RemoteException;

    List queryNotes(String selection, String[] selectionArgs, String sortOrder);
}
