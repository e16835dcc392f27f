/*
 * Feeds notes from a database cursor into NoteViewHolder rows and runs a multi-select mode on top
 * of them. bindItem reads each row with CursorMapper. Notes with model version above 4 are bound
 * as placeholders; the rest are bound as full notes followed by their checklist. A long press
 * starts selection mode with that item. Taps then toggle ids in selectedIds, and the mode ends
 * when the set empties, when a drag ends where it started, or through exitSelection. Clicks, moves
 * and selection changes go to the NoteActionListener. exitSelection and tap handling call it
 * without a null check, so it must be set before either runs.
 */
package app.notes.ui;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.ErrorReporter;
import app.binding.ItemNoteBinding;
import app.floating.widgets.CursorRecyclerAdapter;
import app.notelist.DraggableItems;
import app.notelist.NoteListDataManager;
import app.notes.background.ColorPalette;
import app.notes.background.NoteBackgroundMapper;
import settings.AppSettings;
import settings.DeviceStorage;
import icons.IconTinter;

import com.calrofen.stickynotes.data.database.CursorMapper;
import com.calrofen.stickynotes.data.model.Note;

import java.util.ArrayList;
import java.util.ListIterator;

public class NotesAdapter extends CursorRecyclerAdapter
    implements DraggableItems.DragListener {

    /**
     * Holds selected note ids as boxed Long values. The list is raw, so contains and remove depend
     * on Long equality.
     */
    public ArrayList selectedIds = new ArrayList<>();

    private CursorMapper noteMapper;
    private final Context context2;
    private final NoteListDataManager noteRepository;
    private NoteBackgroundMapper colorHelper;
    private AppSettings settings;

    private int sortMode;
    /**
     * A single tinter is shared by every row.
     */
    private IconTinter highlightStyle = new IconTinter();
    private boolean selectionMode;
    private NoteActionListener listener;
    /**
     * A single palette is shared by every row. bindItem sets its background id before each bind,
     * so it is valid only for the row being bound.
     */
    private ColorPalette themeColors;

    public NotesAdapter(Context context, Cursor cursor, NoteListDataManager noteRepository) {
        super(context, cursor, "id");
        this.context2 = context;
        this.noteRepository = noteRepository;
        this.themeColors = new ColorPalette(context, false, 0);
        this.noteMapper = new CursorMapper();
        this.settings = new AppSettings(context, new DeviceStorage());
        this.colorHelper = new NoteBackgroundMapper(context, settings,false);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        bindItem((NoteViewHolder) viewHolder, cursor);
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemNoteBinding binding = ItemNoteBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        NoteViewHolder viewHolder = new NoteViewHolder(binding);

        String fontSize = settings.getFontSize();

        if ("0".equals(fontSize)) {
            viewHolder.binding.noteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        } else if ("2".equals(fontSize)) {
            viewHolder.binding.noteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        }

        return viewHolder;
    }

    /**
     * With deselectedAll, clears the ids and redraws every row to drop the selection foregrounds.
     * Without it, the ids are left as they are. The listener is told the selection ended either
     * way.
     */
    public void exitSelection(boolean deselectedAll) {
        this.selectionMode = false;
        if (deselectedAll) {
            selectedIds.clear();
            notifyDataSetChanged();
        }
        listener.onSelectionCleared();
    }

    @Override
    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setListener(NoteActionListener listener) {
        this.listener = listener;
    }

    /**
     * Drops ids the repository no longer has. A ListIterator lets entries be removed during the
     * loop. If none remain, selection mode ends; otherwise the listener gets the new count.
     */
    public void removeMissingSelections() {

        ListIterator iterator = selectedIds.listIterator();

        while(iterator.hasNext()) {
            Long id = (Long) iterator.next();
            if (!noteRepository.hasNote(id)) {
                iterator.remove();
            }
        }

        if (selectedIds.size() == 0) {
            exitSelection(false);
        } else {
            listener.onSelectionCountChanged(selectedIds.size());
        }
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public void bindItem(NoteViewHolder holder, Cursor cursor) {
        Note note = noteMapper.readNote(cursor);
        // Must run before the checklist is bound at the end, which reads themeColors.
        themeColors.setBackgroundId(note.getBackgroundId());

        // Notes written by a newer model version are shown as a placeholder
        if (note.getModelVersion() > 4) {
            holder.bindHiddenNote(note, colorHelper);
            return;
        }

        holder.bindNote(
                note,
                colorHelper,
                highlightStyle,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In selection mode a tap toggles the note's membership and its foreground
                        // instead of opening the note.
                        if (selectionMode) {
                            if (selectedIds.contains(note.getId())) {
                                selectedIds.remove(Long.valueOf(note.getId()));
                                holder.hideSelection();
                                ErrorReporter.logger.trackEvent("NotesAdapter", "onNoteUnselected: " + note.getId());
                                // Emptying the set ends selection mode. The count of 0 is still
                                // reported below, after onSelectionCleared.
                                if (selectedIds.isEmpty()) {
                                    exitSelection(false);
                                }
                            } else {
                                ErrorReporter.logger.trackEvent("NotesAdapter", "onNoteSelected: " + note.getId());
                                selectedIds.add(note.getId());
                                holder.showSelection();
                            }
                            listener.onSelectionCountChanged(selectedIds.size());
                            return;
                        }

                        listener
                                .onNoteClick(
                                        note, holder.binding.noteText, holder.binding.reminderDate);
                    }
                });

        // bindNote cleared the foreground, so notes that stay selected get it back when rows are
        // rebound.
        if (selectionMode && selectedIds.contains(note.getId())) {
            holder.showSelection();
        }

        // The checklist is fetched from noteRepository by note id rather than read from the
        // cursor.
        holder.bindChecklist(
                noteRepository.getNote(note.getId()), themeColors, note.isLocked());
    }

    /**
     * Without a listener nothing happens. A real move reports the item id at position from with
     * both positions. Dropping at the same position, for example 3 to 3, ends selection mode and
     * clears every id.
     */
    @Override
    public void onDragEnded(int from, int to) {
        if (listener != null) {

            if (from != to) {
                listener.onNoteMoved(getItemId(from), from ,to );
            } else {
                exitSelection(true);
            }
        }
    }

    @Override
    public void onItemMoved(int from, int to) {
        notifyItemMoved(from, to);
    }

    /**
     * Ignored until a listener is set. Otherwise it enters selection mode with the pressed item
     * and redraws every row so its selection shows.
     */
    @Override
    public void onItemLongPressed(int position) {
        if (listener != null) {
            selectionMode = true;
            selectedIds.add(getItemId(position));
            notifyDataSetChanged();
            listener.onSelectionStarted();
        }
    }

    public interface NoteActionListener {

        void onNoteClick(Note note, View shadedTitle, View shadedReminder);

        void onNoteMoved(long noteId ,int from,int to);

        void onSelectionCleared();

        void onSelectionStarted();

        void onSelectionCountChanged(int selectedNotes);
    }
}
