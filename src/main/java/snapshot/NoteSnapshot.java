package snapshot;

import com.calrofen.stickynotes.data.model.Note;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The notes of one cloud backup, as stored in userBackups/<uid>: backup format version "v", the
 * time the backup was made "d" (epoch ms; 0 for backups written before it was stored) and the
 * notes "n".
 */
public class NoteSnapshot {

    /** The format this app writes; BackupNoteConverter reads versions up to this one. */
    public static final int VERSION = 1;

    @SerializedName("v")
    private int version = VERSION;

    @SerializedName("d")
    private long createdAt;

    @SerializedName("n")
    public List<Note> notes = new ArrayList<>();

    /** Used by Gson, so a backup without "n" reads as an empty list. */
    public NoteSnapshot() {
    }

    public NoteSnapshot(List<Note> notes) {
        this.notes = notes;
        this.createdAt = System.currentTimeMillis();
    }

    /** When the backup was made, in the device's date format; the note count for older backups. */
    public String getTitle() {
        if (createdAt <= 0) {
            return notes.size() + (notes.size() == 1 ? " note" : " notes");
        }
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(createdAt));
    }

    public String getSummary() {
        return getTitle();
    }
}
