package com.calrofen.stickynotes.data.backup;

import app.auth.AuthManager;
import snapshot.NoteSnapshot;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.JsonElement;
import com.calrofen.stickynotes.data.model.Note;

import java.util.List;

public class BackupManager {

    private StorageReference storageReference;
    private BackupNoteConverter noteConverter;

    public interface BackupListener {
        void onSuccess();

        void onError(Exception ex);

        /** A backup written by a newer backup format exists; it is not overwritten. */
        void onVersionError();

        /** A note has a model version above 4; nothing is uploaded. */
        void onNoteVersionError();
    }

    public BackupManager(AuthManager authManager) {
        // These limits apply to the shared FirebaseStorage instance, so every user of it retries
        // for at most 1000 ms.
        FirebaseStorage.getInstance().setMaxDownloadRetryTimeMillis(1000);
        FirebaseStorage.getInstance().setMaxUploadRetryTimeMillis(1000);
        // Each user has one backup object at "userBackups/<user id>". The current user must be
        // non-null here.
        storageReference = FirebaseStorage.getInstance().getReference().child("userBackups/" + authManager.getCurrentUser().getUid());
        noteConverter = new BackupNoteConverter();
    }

    private void uploadNotes(List<Note> notes, final BackupListener backupListener) {
        // First, generate json
        JsonElement jsonElement = noteConverter.toJsonTree(notes);
        // Second, verify Note versions. If some note is newer than version 4, report the version error
        for (Note note : notes) {
            // A single note with model version above 4 stops the whole upload. Only
            // onNoteVersionError fires, and the JSON built above is discarded.
            if (note.getModelVersion() > 4) {
                backupListener.onNoteVersionError();
                return;
            }
        }
        // Then, upload backup
        storageReference.putBytes(jsonElement.toString().getBytes()).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                backupListener.onSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                backupListener.onError(exception);
            }
        });
    }

    public interface BackupDeleteCallback {
        void onSuccess();

        void onError(Exception ex);
    }

    public interface BackupDownloadCallback {
        void onDownloaded(NoteSnapshot backup);

        void onError(Exception ex);

        void onNewerBackupVersion();
    }

    public void deleteBackup(final BackupDeleteCallback deleteCallback) {
        storageReference.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                deleteCallback.onSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                deleteCallback.onError(exception);
            }
        });
    }

    /**
     * Download is capped at 2 * 1024 * 1024 = 2,097,152 bytes, and a larger object reaches the
     * failure listener. Outcomes: parsed snapshot; onNewerBackupVersion for a newer backup version;
     * onDownloaded(null) for 404; onError otherwise.
     */
    public void downloadBackup(final BackupDownloadCallback downloadCallback) {
        StorageReference storage = storageReference;
        storage.getBytes(2 * 1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] downloadedBytes) {
                try {
                    NoteSnapshot backup = noteConverter.parseBackup(downloadedBytes);
                    downloadCallback.onDownloaded(backup);
                } catch (BackupNoteConverter.UncompatibleBackupVersionException e) {
                    downloadCallback.onNewerBackupVersion();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                if (exception instanceof StorageException) {
                    final int httpResultCode = ((StorageException) exception).getHttpResultCode();
                    if (httpResultCode == 404) {
                        // No remote backup
                        downloadCallback.onDownloaded(null);
                        return;
                    }
                }
                downloadCallback.onError(exception);
            }
        });
    }

    /**
     * The existing backup is downloaded first only as a gate; its content is unused. Upload
     * proceeds when the backup is readable or absent. A newer-version backup cancels, so it is not
     * overwritten. A download error aborts without uploading.
     */
    public void upload(final List<Note> notes, final BackupListener backupListener) {
        // First, download current backup
        downloadBackup(new BackupDownloadCallback() {
            @Override
            public void onDownloaded(NoteSnapshot backup) {
                uploadNotes(notes, backupListener);
            }

            @Override
            public void onError(Exception ex) {
                backupListener.onError(ex);
            }

            @Override
            public void onNewerBackupVersion() {
                backupListener.onVersionError();
            }
        });
    }

    public interface LoadListener {
        void onError(Exception e);

        void onPermissionRequired();

        /** The backup, or null when there is none. */
        void onLoaded(NoteSnapshot snapshot);
    }

    public interface SaveListener {
        void onError(Exception e);

        void onPermissionDenied();

        void onWriteDenied();

        void onSuccess();
    }

    /**
     * Reads the backup. Storage refusing access (HTTP 401/403) and a backup of a newer format than
     * this app reads both end in onPermissionRequired; other failures in onError.
     */
    public void fetchBackup(final LoadListener listener) {
        downloadBackup(new BackupDownloadCallback() {
            @Override
            public void onDownloaded(NoteSnapshot backup) {
                listener.onLoaded(backup);
            }

            @Override
            public void onError(Exception ex) {
                if (isAccessDenied(ex)) {
                    listener.onPermissionRequired();
                } else {
                    listener.onError(ex);
                }
            }

            @Override
            public void onNewerBackupVersion() {
                listener.onPermissionRequired();
            }
        });
    }

    /**
     * Writes the notes as the backup, as upload does. Storage refusing access ends in
     * onPermissionDenied; a newer-format backup or a too-new note, which are not overwritten or
     * written, in onWriteDenied.
     */
    public void saveBackup(final List<Note> notes, final SaveListener listener) {
        upload(notes, new BackupListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError(Exception ex) {
                if (isAccessDenied(ex)) {
                    listener.onPermissionDenied();
                } else {
                    listener.onError(ex);
                }
            }

            @Override
            public void onVersionError() {
                listener.onWriteDenied();
            }

            @Override
            public void onNoteVersionError() {
                listener.onWriteDenied();
            }
        });
    }

    private static boolean isAccessDenied(Exception exception) {
        if (exception instanceof StorageException) {
            int code = ((StorageException) exception).getHttpResultCode();
            return code == 401 || code == 403;
        }
        return false;
    }

}
