/*
 * Converts between a list of notes and the JSON stored as a backup, with the note array under key
 * "n". toJsonTree serializes a NoteSnapshot, then replaces each note's "i" icon with
 * NoteIconProvider's code and Base64-encodes the text content at "t"."t". parseBackup reads
 * version "v", defaulting to 1, and throws UncompatibleBackupVersionException above 1. Otherwise
 * it maps numeric icons back to ids, binds the tree to NoteSnapshot, and Base64-decodes each note
 * text.
 */
package com.calrofen.stickynotes.data.backup;

import pelnenix.NoteIconProvider;
import app.notes.Base64Codec;
import snapshot.NoteSnapshot;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.calrofen.stickynotes.data.model.Note;

import java.util.ArrayList;
import java.util.List;

public class BackupNoteConverter {

    /**
     * One default-configured Gson serves both directions.
     */
    private Gson gson;

    public static class UncompatibleBackupVersionException extends Exception {
    }

    public BackupNoteConverter() {
        gson = new GsonBuilder().create();
    }

    /**
     * Only numeric icon values are rewritten; string, missing or non-primitive "i" values stay as
     * they are. Example: "i": 3 becomes getIconId(3).
     */
    private void encodeNoteColors(JsonObject backupObject) {
        List<JsonObject> noteObjects = getNoteObjects(backupObject);
        for (JsonObject noteObject : noteObjects) {
            JsonElement noteIconElement = noteObject.get("i");
            if (noteIconElement != null && noteIconElement.isJsonPrimitive()) {
                if (noteIconElement.getAsJsonPrimitive().isNumber()) {
                    // Numeric icon codes are mapped back to icon ids
                    final int encodedNoteColor = noteIconElement.getAsInt();
                    noteObject.add("i", new JsonPrimitive(NoteIconProvider.INSTANCE.getIconId(encodedNoteColor)));
                }
            }
        }
    }

    /**
     * A missing or non-array "n" gives an empty list, and non-object entries are skipped, so
     * callers loop over nothing rather than fail.
     */
    private List<JsonObject> getNoteObjects(JsonObject backupObject) {
        List<JsonObject> result = new ArrayList<>();
        JsonElement noteArray = backupObject.get("n"); //Backup note array
        if (noteArray != null && noteArray.isJsonArray()) {
            for (JsonElement jsonElement : noteArray.getAsJsonArray()) {
                if (jsonElement.isJsonObject()) {
                    result.add(jsonElement.getAsJsonObject());
                }
            }
        }
        return result;
    }

    NoteSnapshot parseBackup(byte[] backupData) throws UncompatibleBackupVersionException {
        // Decodes the bytes with the platform default charset.
        String dataString = new String(backupData);
        // Malformed JSON makes Gson throw here; that runtime exception is not caught by this
        // method.
        JsonObject backupObject = gson.fromJson(dataString, JsonObject.class);
        // A backup with no "v", or a non-primitive "v", counts as version 1; a primitive that is
        // not numeric makes getAsInt throw.
        int version = 1;
        if (backupObject.has("v")) {
            if (backupObject.get("v").isJsonPrimitive()) {
                version = backupObject.get("v").getAsInt();
            }
        }
        // Example: "v": 0 or "v": 1 is parsed; "v": 2 throws, which downloadBackup reports as
        // onNewerBackupVersion.
        if (version <= 1) {
            // The tree is rewritten before binding, so NoteSnapshot receives icon ids rather than
            // numeric codes.
            encodeNoteColors(backupObject);
            NoteSnapshot backup = gson.fromJson(backupObject, NoteSnapshot.class);
            for (Note note : backup.notes) {
                if (note.getModelVersion() == 0) {
                    // Notes without a model version default to version 1
                    note.setModelVersion(1);
                }
                if (note.getNoteText() != null && note.getNoteText().getText() != null) {
                    // Reverses the Base64 encoding that toJsonTree applies on write.
                    note.getNoteText().setText(Base64Codec.decodeBase64(note.getNoteText().getText()));
                }
            }
            return backup;
        } else {
            throw new UncompatibleBackupVersionException();
        }
    }

    JsonElement toJsonTree(List<Note> notes) {
        NoteSnapshot backup = new NoteSnapshot(notes);
        JsonElement jsonTree = gson.toJsonTree(backup);

        List<JsonObject> noteObjects = getNoteObjects(jsonTree.getAsJsonObject());
        for (JsonObject noteObject : noteObjects) {
            final JsonElement iconElement = noteObject.get("i");
            // An absent or JSON-null icon is passed to getIconCode as null.
            String icon = null;
            if (iconElement != null && !iconElement.isJsonNull()) {
                icon = iconElement.getAsString();
            }
            // Every note object gets "i" set, even one that had no icon.
            noteObject.add("i", new JsonPrimitive(NoteIconProvider.INSTANCE.getIconCode(icon)));
            // Content is stored Base64-encoded, as parseBackup reads it.
            JsonElement textElement = noteObject.get("t");
            if (textElement != null && textElement.isJsonObject()) {
                JsonElement content = textElement.getAsJsonObject().get("t");
                // Only primitive content is encoded; a missing "t" object or a non-primitive text
                // is left unchanged.
                if (content != null && content.isJsonPrimitive()) {
                    textElement.getAsJsonObject().add("t", new JsonPrimitive(Base64Codec.encodeBase64(content.getAsString())));
                }
            }
        }
        return jsonTree;
    }
}
