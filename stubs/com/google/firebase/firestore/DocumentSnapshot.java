// Stand-in for Firestore's DocumentSnapshot (not served on Maven Central): a copy of one document at
// one moment. getData() returns a fresh HashMap (nested maps HashMap, arrays ArrayList, whole numbers
// Long, other numbers Double), or null when the document does not exist.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {

    private final HashMap<String, Object> data;
    private final SnapshotMetadata metadata;

    DocumentSnapshot(HashMap<String, Object> data, SnapshotMetadata metadata) {
        this.data = data;
        this.metadata = metadata;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.copyMap(data);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
