package sync;

import com.calrofen.stickynotes.data.model.Note;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts notes to and from the fields of the userNotes/<uid> document. Each note is one field,
 * keyed by its remote id, whose value is the note's JSON form (the model's one-letter keys) as a
 * map; local-only fields (row id, position, docked, synced flag) are not stored.
 */
public class NoteMapper {

    private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {
    }.getType();

    // Whole numbers come back as Long, so dates and ids keep their exact value.
    private final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    public Map<String, Object> toMap(Note note) {
        return gson.fromJson(gson.toJsonTree(note), MAP_TYPE);
    }

    /** The whole document: one field per note, keyed by remote id. */
    public Map<String, Object> toDocument(List notes) {
        HashMap<String, Object> document = new HashMap<>();
        for (Object item : notes) {
            Note note = (Note) item;
            document.put(note.getRemoteId(), toMap(note));
        }
        return document;
    }

    /** The notes of a document; fields that are not notes are skipped. The list can be changed. */
    public List<Note> fromMap(HashMap data) {
        List<Note> notes = new ArrayList<>();
        if (data == null) {
            return notes;
        }
        for (Object entryObject : data.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObject;
            if (!(entry.getValue() instanceof Map)) {
                continue;
            }
            JsonElement tree = gson.toJsonTree(entry.getValue());
            Note note = gson.fromJson(tree, Note.class);
            if (note.getRemoteId() == null) {
                note.setRemoteId(String.valueOf(entry.getKey()));
            }
            notes.add(note);
        }
        return notes;
    }
}
