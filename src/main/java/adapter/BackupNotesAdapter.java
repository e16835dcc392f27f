/*
 * Feeds a RecyclerView the notes of a given list, one item_note card per note, with no listeners
 * attached. Each bind either shows a placeholder for a note whose model version is above 4, or
 * binds the note body and then its checklist. One ColorPalette serves every row and is re-pointed
 * at each note's background just before that note's checklist is bound.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemNoteBinding;
import app.notes.background.ColorPalette;
import app.notes.background.NoteBackgroundMapper;
import app.notes.ui.NoteViewHolder;
import icons.IconTinter;
import settings.AppSettings;
import settings.DeviceStorage;

import com.calrofen.stickynotes.data.model.Note;

import java.util.List;

/**
 * The notes of a cloud backup (BackupExplorerActivity), shown as the note list shows them, read
 * only: no clicks, no selection, no dragging.
 */
public class BackupNotesAdapter extends RecyclerView.Adapter<NoteViewHolder> {

    private final List<Note> notes;
    private final NoteBackgroundMapper backgrounds;
    private final ColorPalette palette;
    /**
     * One tinter is shared by every row.
     */
    private final IconTinter iconTinter = new IconTinter();

    public BackupNotesAdapter(Context context, List<Note> notes) {
        this.notes = notes;
        // The mapper gets its own AppSettings over a new DeviceStorage, built once for the
        // adapter's lifetime.
        this.backgrounds = new NoteBackgroundMapper(context, new AppSettings(context, new DeviceStorage()), false);
        // A single palette for all rows; it is re-pointed at each note's background in
        // onBindViewHolder rather than built per row.
        this.palette = new ColorPalette(context, false, 0);
    }

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to parent, because RecyclerView adds the item view itself.
        return new NoteViewHolder(ItemNoteBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NoteViewHolder holder, int position) {
        Note note = notes.get(position);
        // As in NotesAdapter: notes of a newer model version show as a placeholder.
        if (note.getModelVersion() > 4) {
            holder.bindHiddenNote(note, backgrounds);
            // A placeholder note gets no palette change and no checklist.
            return;
        }
        // The palette is shared, so it must be set to this note's background before bindChecklist
        // reads it; moving this line after that call would colour the checklist with the previous
        // row's background.
        palette.setBackgroundId(note.getBackgroundId());
        holder.bindNote(note, backgrounds, iconTinter, null);
        holder.bindChecklist(note.getChecklist(), palette, note.isLocked());
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }
}
