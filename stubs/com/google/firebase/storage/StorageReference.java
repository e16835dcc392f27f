// Stand-in for Firebase Storage's StorageReference (not served on Maven Central): one object path
// of the on-device FirebaseStorage stand-in. Tasks are real play-services-tasks Tasks, complete when
// returned:
// - putBytes stores the bytes (replacing any earlier object);
// - getBytes(max) returns them, or fails with StorageException: HTTP result code 404 when the object
//   does not exist, code 0 (unknown error) when it is larger than max;
// - delete removes the object, or fails with StorageException 404 when it does not exist.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(segment);
        }
        return new StorageReference(storage, joined.toString());
    }

    public UploadTask putBytes(byte[] bytes) {
        if (path.isEmpty()) {
            return new UploadTask(Tasks.forException(
                    StorageException.unknown("Cannot upload to the root reference", null)));
        }
        try {
            storage.write(path, bytes.clone());
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(StorageException.unknown("Upload failed for " + path, e)));
        }
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        try {
            byte[] bytes = storage.read(path);
            if (bytes == null) {
                return Tasks.forException(StorageException.notFound(path));
            }
            if (bytes.length > maxDownloadSizeBytes) {
                return Tasks.forException(StorageException.unknown(
                        "Object of " + bytes.length + " bytes exceeds the maximum download size of "
                                + maxDownloadSizeBytes + " bytes", null));
            }
            return Tasks.forResult(bytes);
        } catch (IOException e) {
            return Tasks.forException(StorageException.unknown("Download failed for " + path, e));
        }
    }

    public Task<Void> delete() {
        try {
            if (!storage.remove(path)) {
                return Tasks.forException(StorageException.notFound(path));
            }
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(StorageException.unknown("Delete failed for " + path, e));
        }
    }
}
