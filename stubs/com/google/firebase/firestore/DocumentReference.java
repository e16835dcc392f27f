// Stand-in for Firestore's DocumentReference (not served on Maven Central): reads and writes one
// document of the on-device FirebaseFirestore stand-in. Tasks are real play-services-tasks Tasks,
// already complete when returned:
// - set(data) replaces the document; set(data, SetOptions.merge()) merges fields deeply and honours
//   FieldValue.delete(); both create a missing document.
// - update(field, value, more...) changes fields (dotted paths reach into maps) and fails with
//   NOT_FOUND when the document does not exist.
// - delete() removes the document (also succeeds when it is missing).
// - get(source) returns the current snapshot whatever the source.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes lock the shared FirebaseFirestore instance and change only its on-device store, so what
 * one installation writes is never seen by another, unlike Firestore.
 */
public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        // In this stub a custom object is refused here with INVALID_ARGUMENT, unlike Firestore,
        // whose set() turns its getters and public fields into document fields.
        if (!(data instanceof Map)) {
            return invalid("set() needs a Map of fields");
        }
        synchronized (firestore) {
            try {
                return write((HashMap<String, Object>) FirebaseFirestore.canonical(data));
            } catch (IllegalArgumentException e) {
                return invalid(e.getMessage());
            }
        }
    }

    public Task<Void> set(Object data, SetOptions options) {
        if (options == null) {
            return set(data);
        }
        if (!(data instanceof Map)) {
            return invalid("set() needs a Map of fields");
        }
        synchronized (firestore) {
            try {
                HashMap<String, Object> current = firestore.stored(path);
                HashMap<String, Object> merged = current == null ? new HashMap<>() : FirebaseFirestore.copyMap(current);
                mergeInto(merged, (Map<?, ?>) data);
                return write(merged);
            } catch (IllegalArgumentException e) {
                return invalid(e.getMessage());
            }
        }
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            return invalid("update() needs field/value pairs");
        }
        synchronized (firestore) {
            HashMap<String, Object> current = firestore.stored(path);
            if (current == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
            }
            HashMap<String, Object> updated = FirebaseFirestore.copyMap(current);
            try {
                applyAt(updated, field, value);
                for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
                    Object name = moreFieldsAndValues[i];
                    if (!(name instanceof String)) {
                        return invalid("Field names must be strings: " + name);
                    }
                    applyAt(updated, (String) name, moreFieldsAndValues[i + 1]);
                }
                return write(updated);
            } catch (IllegalArgumentException e) {
                return invalid(e.getMessage());
            }
        }
    }

    public Task<Void> delete() {
        synchronized (firestore) {
            return write(null);
        }
    }

    public Task<DocumentSnapshot> get(Source source) {
        synchronized (firestore) {
            return Tasks.forResult(firestore.snapshot(path, false));
        }
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        synchronized (firestore) {
            return firestore.addListener(path, listener);
        }
    }

    private Task<Void> write(HashMap<String, Object> data) {
        try {
            firestore.put(path, data);
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(new FirebaseFirestoreException(
                    "Could not store " + path, FirebaseFirestoreException.Code.INTERNAL, e));
        }
    }

    private static Task<Void> invalid(String message) {
        return Tasks.forException(new FirebaseFirestoreException(
                message, FirebaseFirestoreException.Code.INVALID_ARGUMENT));
    }

    /** Deep merge of source into target; FieldValue.delete() removes the field. */
    @SuppressWarnings("unchecked")
    private static void mergeInto(HashMap<String, Object> target, Map<?, ?> source) {
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            if (!(entry.getKey() instanceof String)) {
                throw new IllegalArgumentException("Map keys must be strings: " + entry.getKey());
            }
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (FieldValue.isDelete(value)) {
                target.remove(key);
            } else if (value instanceof Map) {
                Object existing = target.get(key);
                HashMap<String, Object> nested = existing instanceof HashMap
                        ? (HashMap<String, Object>) existing : new HashMap<>();
                mergeInto(nested, (Map<?, ?>) value);
                target.put(key, nested);
            } else {
                target.put(key, FirebaseFirestore.canonical(value));
            }
        }
    }

    /** Sets or (for FieldValue.delete()) removes the value at a dotted field path. */
    @SuppressWarnings("unchecked")
    private static void applyAt(HashMap<String, Object> document, String fieldPath, Object value) {
        String[] segments = fieldPath.split("\\.", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("Invalid field path: " + fieldPath);
            }
        }
        boolean delete = FieldValue.isDelete(value);
        HashMap<String, Object> current = document;
        for (int i = 0; i < segments.length - 1; i++) {
            Object next = current.get(segments[i]);
            if (!(next instanceof HashMap)) {
                if (delete) {
                    return;
                }
                next = new HashMap<String, Object>();
                current.put(segments[i], next);
            }
            current = (HashMap<String, Object>) next;
        }
        String last = segments[segments.length - 1];
        if (delete) {
            current.remove(last);
        } else {
            current.put(last, FirebaseFirestore.canonical(value));
        }
    }
}
