/*
 * Wraps one Firestore document per user, "userNotes/<uid>", in which each note is a field keyed by
 * its remote id and holding the mapper's map of that note. Single-note writes return their Task so
 * callers can await them. Bulk, field-delete and delete writes report only through ErrorReporter
 * or a callback. fetch reads straight from the server, and listen forwards server-side changes to
 * one listener at a time.
 */
package sync;

import app.analytics2.ErrorReporter;
import app.auth.AuthManager;
import app.syncevents.RemoteSetNoteErrorEvent;
import app.syncevents.RemoteUpdateNoteErrorEvent;
import app.syncevents.RemoteWriteErrorEvent;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Source;

import com.calrofen.stickynotes.data.model.Note;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteNotes {
    /**
     * The active snapshot listener; listen replaces it and stopListening removes it.
     */
    private ListenerRegistration registration;
    private NoteMapper mapper;
    /**
     * Counts snapshots that listen ignored. Once it is above zero, later snapshots of an existing
     * document can be delivered; it is never reset.
     */
    private int missingCount = 0;
    private DocumentReference document;

    public interface DeleteCallback {
        void onFailure(Exception exception);

        void onSuccess();
    }

    public interface FetchCallback {
        void onLoaded(List notes);

        void onError();
    }

    public interface OnChangeListener {
        void onChanged(List notes);
    }

    public RemoteNotes(AuthManager session) {
        this.document = FirebaseFirestore.getInstance().document("userNotes/" + session.getCurrentUser().getUid());
        this.mapper = new NoteMapper();
    }

    /**
     * A merge-set touches only this note's field and creates the document if it is absent, so it
     * also works for the first note. The failure is reported here and also stays on the returned
     * Task, which lets NoteSyncInitManager count it.
     */
    public Task setNote(String remoteId, Note localNote) {
        HashMap data = new HashMap<>();
        data.put(remoteId, this.mapper.toMap(localNote));
        return this.document.set(data, SetOptions.merge()).addOnFailureListener(new OnFailureListener() {
            @Override // com.google.android.gms.tasks.OnFailureListener
            public void onFailure(Exception e) {
                ErrorReporter.INSTANCE.report(new RemoteSetNoteErrorEvent(e));
            }
        });
    }

    /**
     * A Firestore update fails when the document doesn't exist, so this only works on a document
     * that is already present. The failure also stays on the returned Task.
     */
    public Task updateNote(String remoteId, Note localNote) {
        return this.document.update(remoteId, this.mapper.toMap(localNote), new Object[0]).addOnFailureListener(new OnFailureListener() {
            @Override // com.google.android.gms.tasks.OnFailureListener
            public void onFailure(Exception e) {
                ErrorReporter.INSTANCE.report(new RemoteUpdateNoteErrorEvent(e));
            }
        });
    }

    /**
     * Replaces the whole document with the given notes, so fields of notes not in the list are
     * dropped. Nothing is returned, so callers can't wait for it.
     */
    public void setNotes(List notes) {
        this.document.set(this.mapper.toDocument(notes)).addOnSuccessListener(new OnSuccessListener<Void>() {
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override // com.google.android.gms.tasks.OnFailureListener
            public void onFailure(Exception e) {
                ErrorReporter.INSTANCE.report(new RemoteWriteErrorEvent(e));
            }
        });
    }

    /**
     * Source.SERVER skips the local cache, so an unreachable server leads to onError. A missing
     * document yields onLoaded(null), not an empty list.
     */
    public void fetch(final FetchCallback callback) {
        this.document.get(Source.SERVER).addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override // com.google.android.gms.tasks.OnSuccessListener
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {
                    Map<String, Object> data = documentSnapshot.getData();
                    List notes = mapper.fromMap((HashMap) data);
                    callback.onLoaded(notes);
                    return;
                }
                callback.onLoaded(null);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override // com.google.android.gms.tasks.OnFailureListener
            public void onFailure(Exception e) {
                callback.onError();
            }
        });
    }

    /**
     * Removing the previous registration first keeps at most one listener attached.
     */
    public void listen(final OnChangeListener listener) {
        if (this.registration != null) {
            this.registration.remove();
        }
        this.registration = this.document.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override // com.google.firebase.firestore.EventListener
            public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
                // Snapshots that carry an error are dropped without any callback.
                if (e == null) {
                    // Snapshots with pending writes echo this device's own writes. They are
                    // labelled Local so they aren't forwarded.
                    String source = documentSnapshot != null && documentSnapshot.getMetadata().hasPendingWrites() ? "Local" : "Server";
                    // The first snapshot, and any for a missing document, is only counted
                    if (missingCount <= 0 || documentSnapshot == null || !documentSnapshot.exists()) {
                        missingCount++;
                        return;
                    }
                    // Example: the initial snapshot raises missingCount from 0 to 1 and returns. A
                    // later server snapshot of an existing document is then mapped and passed on.
                    if ("Server".equals(source) && listener != null) {
                        List notes = mapper.fromMap((HashMap) documentSnapshot.getData());
                        listener.onChanged(notes);
                    }
                }
            }
        });
    }

    public void stopListening() {
        if (this.registration != null) {
            this.registration.remove();
        }
    }

    /**
     * Deletes one note's field from the document and leaves the others.
     */
    public void deleteField(String field) {
        this.document.update(field, FieldValue.delete(), new Object[0]).addOnSuccessListener(new OnSuccessListener<Void>() {
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override // com.google.android.gms.tasks.OnFailureListener
            public void onFailure(Exception e) {
                ErrorReporter.INSTANCE.report(new RemoteWriteErrorEvent(e));
            }
        });
    }

    /**
     * Deletes the whole document, which removes every remote note of this user.
     */
    public void delete(final DeleteCallback callback) {
        this.document.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            public void onSuccess(Void aVoid) {
                callback.onSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override // com.google.android.gms.tasks.OnFailureListener
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }
}
