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

        void onCancelled();

        void onLimitExceeded();
    }

    public BackupManager(AuthManager authManager) {
        // These limits apply to the shared FirebaseStorage instance, so every user of it retries
        // for at most 1000 ms.
        FirebaseStorage.getInstance().setMaxDownloadRetryTimeMillis(1000);
        FirebaseStorage.getInstance().setMaxUploadRetryTimeMillis(1000);
        // Each user has one backup object at "userBackups/<user id>". The current user must be
        // non-null here.
        storageReference = FirebaseStorage.getInstance().getReference().child("userBackups/" + authManager.getCurrentUser().getId());
        noteConverter = new BackupNoteConverter();
    }

    private void uploadNotes(List<Note> notes, final BackupListener backupListener) {
        // First, generate json
        JsonElement jsonElement = noteConverter.toJsonTree(notes);
        // Second, verify Note versions. If some note is newer than version 4, display limit exceeded
        for (Note note : notes) {
            // A single note with model version above 4 stops the whole upload. Only
            // onLimitExceeded fires, and the JSON built above is discarded.
            if (note.getModelVersion() > 4) {
                backupListener.onLimitExceeded();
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

        void onNoBackup();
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
     * failure listener. Outcomes: parsed snapshot; onNoBackup for a newer backup version;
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
                    downloadCallback.onNoBackup();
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
    public void backupNotes(final List<Note> notes, final BackupListener backupListener) {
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
            public void onNoBackup() {
                backupListener.onCancelled();
            }
        });
    }

}
