// Stand-in for Firestore's FirebaseFirestore (firebase-firestore is not served on Maven Central): a
// small working document store kept on this device. Each document is a JSON file under
// <files dir>/firestore_stand_in/ (memory only when no application context can be found), with
// types kept (Long, Double, String, Boolean, null, Timestamp, map, array). There is no server:
// writes are applied at once and their tasks succeed; snapshot listeners get the current document
// when added, and after every change twice: with the write pending, then confirmed once stored
// (see SnapshotMetadata), posted to the main looper.
// One instance per Application object (from FirebaseApp when initialized, else the current one).
package com.google.firebase.firestore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.Timestamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Documents live only in this app's own files, or in memory, so they are lost when the app's data
 * is cleared or the app is removed, unlike Firestore, which keeps them on its server and shares
 * them between devices.
 */
public class FirebaseFirestore {

    private static final String TAG = "FirestoreStandIn";
    private static FirebaseFirestore instance;

    private final Context appContext;
    private final File directory;
    private final Map<String, HashMap<String, Object>> documents = new HashMap<>();
    private final Set<String> loaded = new HashSet<>();
    private final Map<String, List<Registration>> listeners = new HashMap<>();

    private FirebaseFirestore(Context appContext) {
        this.appContext = appContext;
        this.directory = appContext == null ? null : new File(appContext.getFilesDir(), "firestore_stand_in");
    }

    public static synchronized FirebaseFirestore getInstance() {
        Context context = findAppContext();
        if (instance == null || instance.appContext != context) {
            instance = new FirebaseFirestore(context);
        }
        return instance;
    }

    /** A document path has an even number of segments, e.g. "userNotes/<uid>". */
    public DocumentReference document(String documentPath) {
        String[] segments = documentPath.split("/", -1);
        if (segments.length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document path: " + documentPath);
        }
        for (String segment : segments) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("Invalid document path: " + documentPath);
            }
        }
        return new DocumentReference(this, documentPath);
    }

    // ---- store, used by DocumentReference while holding this instance's lock ----

    /** The stored document (not a copy), or null. */
    HashMap<String, Object> stored(String path) {
        if (!loaded.contains(path)) {
            loaded.add(path);
            HashMap<String, Object> fromDisk = load(path);
            if (fromDisk != null) {
                documents.put(path, fromDisk);
            }
        }
        return documents.get(path);
    }

    /** Replaces (data != null) or deletes (data == null) a document and notifies its listeners. */
    void put(String path, HashMap<String, Object> data) throws IOException {
        File file = fileFor(path);
        if (file != null) {
            if (data == null) {
                if (file.exists() && !file.delete()) {
                    throw new IOException("Could not delete " + file);
                }
            } else {
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Could not create " + parent);
                }
                File temp = new File(file.getPath() + ".tmp");
                try (FileOutputStream out = new FileOutputStream(temp)) {
                    out.write(encode(data).toString().getBytes(StandardCharsets.UTF_8));
                }
                if (!temp.renameTo(file)) {
                    throw new IOException("Could not write " + file);
                }
            }
        }
        loaded.add(path);
        if (data == null) {
            documents.remove(path);
        } else {
            documents.put(path, data);
        }
        List<Registration> registrations = listeners.get(path);
        if (registrations != null) {
            // Each listener gets two snapshots per write, pending and then confirmed, both posted
            // at once. Firestore sends the confirmation only after the server acknowledges the
            // write, and by default skips that metadata-only event unless the listener was added
            // with MetadataChanges.INCLUDE.
            for (Registration registration : registrations) {
                registration.deliver(snapshot(path, true));
                registration.deliver(snapshot(path, false));
            }
        }
    }

    DocumentSnapshot snapshot(String path, boolean hasPendingWrites) {
        HashMap<String, Object> data = stored(path);
        return new DocumentSnapshot(data == null ? null : copyMap(data), new SnapshotMetadata(hasPendingWrites));
    }

    ListenerRegistration addListener(String path, EventListener<DocumentSnapshot> listener) {
        Registration registration = new Registration(path, listener);
        List<Registration> registrations = listeners.get(path);
        if (registrations == null) {
            registrations = new CopyOnWriteArrayList<>();
            listeners.put(path, registrations);
        }
        registrations.add(registration);
        registration.deliver(snapshot(path, false));
        return registration;
    }

    private final class Registration implements ListenerRegistration {
        private final String path;
        private final EventListener<DocumentSnapshot> listener;
        private volatile boolean active = true;

        Registration(String path, EventListener<DocumentSnapshot> listener) {
            this.path = path;
            this.listener = listener;
        }

        void deliver(DocumentSnapshot snapshot) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active) {
                    listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            active = false;
            synchronized (FirebaseFirestore.this) {
                List<Registration> registrations = listeners.get(path);
                if (registrations != null) {
                    registrations.remove(this);
                }
            }
        }
    }

    // ---- values ----

    /**
     * The stored form of a value: Long, Double, String, Boolean, null, Timestamp, HashMap, ArrayList.
     * FieldValue markers are refused here; set/update handle them before.
     */
    static Object canonical(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Map keys must be strings: " + entry.getKey());
                }
                map.put((String) entry.getKey(), canonical(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List || value instanceof Object[]) {
            List<?> items = value instanceof List ? (List<?>) value : java.util.Arrays.asList((Object[]) value);
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : items) {
                list.add(canonical(item));
            }
            return list;
        }
        if (value instanceof FieldValue) {
            throw new IllegalArgumentException(
                    "FieldValue.delete() can only be used with update() and set() with SetOptions.merge()");
        }
        // In this stub, values such as GeoPoint, Blob, DocumentReference or custom objects end
        // here with IllegalArgumentException. Firestore stores the first three as they are and
        // maps custom objects to fields.
        throw new IllegalArgumentException("Unsupported type: " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    static HashMap<String, Object> copyMap(Map<String, Object> map) {
        return (HashMap<String, Object>) copyValue(map);
    }

    private static Object copyValue(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put((String) entry.getKey(), copyValue(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            ArrayList<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(copyValue(item));
            }
            return copy;
        }
        return value;
    }

    // ---- persistence: every value is written as a typed JSON array, e.g. ["l", 3] or ["m", {...}] ----

    private File fileFor(String path) {
        if (directory == null) {
            return null;
        }
        try {
            return new File(directory, URLEncoder.encode(path, "UTF-8") + ".json");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, Object> load(String path) {
        File file = fileFor(path);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return (HashMap<String, Object>) decode(new JSONArray(text));
        } catch (IOException | JSONException | RuntimeException e) {
            Log.w(TAG, "Unreadable document " + path + ", treated as missing", e);
            return null;
        }
    }

    private static JSONArray encode(Object value) {
        JSONArray out = new JSONArray();
        try {
            if (value == null) {
                out.put("n");
            } else if (value instanceof String) {
                out.put("s").put(value);
            } else if (value instanceof Boolean) {
                out.put("b").put(value);
            } else if (value instanceof Long) {
                out.put("l").put(((Long) value).longValue());
            } else if (value instanceof Double) {
                out.put("d").put(Double.toString((Double) value));
            } else if (value instanceof Timestamp) {
                Timestamp timestamp = (Timestamp) value;
                out.put("t").put(timestamp.getSeconds()).put(timestamp.getNanoseconds());
            } else if (value instanceof Map) {
                JSONObject fields = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    fields.put((String) entry.getKey(), encode(entry.getValue()));
                }
                out.put("m").put(fields);
            } else if (value instanceof List) {
                JSONArray items = new JSONArray();
                for (Object item : (List<?>) value) {
                    items.put(encode(item));
                }
                out.put("a").put(items);
            } else {
                throw new IllegalArgumentException("Unsupported stored type: " + value.getClass().getName());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return out;
    }

    private static Object decode(JSONArray encoded) throws JSONException {
        String type = encoded.getString(0);
        switch (type) {
            case "n":
                return null;
            case "s":
                return encoded.getString(1);
            case "b":
                return encoded.getBoolean(1);
            case "l":
                return encoded.getLong(1);
            case "d":
                return Double.valueOf(encoded.getString(1));
            case "t":
                return new Timestamp(encoded.getLong(1), encoded.getInt(2));
            case "m": {
                JSONObject fields = encoded.getJSONObject(1);
                HashMap<String, Object> map = new HashMap<>();
                JSONArray names = fields.names();
                if (names != null) {
                    for (int i = 0; i < names.length(); i++) {
                        String name = names.getString(i);
                        map.put(name, decode(fields.getJSONArray(name)));
                    }
                }
                return map;
            }
            case "a": {
                JSONArray items = encoded.getJSONArray(1);
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    list.add(decode(items.getJSONArray(i)));
                }
                return list;
            }
            default:
                throw new JSONException("Unknown stored type " + type);
        }
    }

    /** The application context: from FirebaseApp when initialized, else from ActivityThread; may be null. */
    private static Context findAppContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialized) {
            // fall through
        }
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }
}
