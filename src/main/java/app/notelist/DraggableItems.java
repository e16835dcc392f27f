package app.notelist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag handling for the note list. A long press that ends without a move starts selection; a drag
 * reports each step and, when released, the start and end positions. Nothing drags while the list
 * is in selection mode, and only a reorderable list moves items.
 */
public class DraggableItems extends ItemTouchHelper.Callback {

    private final DragListener listener;
    private final boolean reorderable;
    private int fromPosition = RecyclerView.NO_POSITION;
    private int toPosition = RecyclerView.NO_POSITION;
    private boolean moved;

    public DraggableItems(DragListener listener, boolean reorderable) {
        this.listener = listener;
        this.reorderable = reorderable;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (listener.isSelectionMode()) {
            return 0;
        }
        if (viewHolder instanceof DraggableViewHolder && !((DraggableViewHolder) viewHolder).isDraggable()) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlags = viewHolder instanceof DraggableViewHolder && ((DraggableViewHolder) viewHolder).isSwipeable()
                ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            fromPosition = viewHolder.getAdapterPosition();
            toPosition = fromPosition;
            moved = false;
            if (viewHolder instanceof DraggableViewHolder) {
                ((DraggableViewHolder) viewHolder).onDragStarted();
                ((DraggableViewHolder) viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        if (!reorderable) {
            return false;
        }
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        listener.onItemMoved(from, to);
        toPosition = to;
        moved = true;
        return true;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DraggableViewHolder) {
            ((DraggableViewHolder) viewHolder).onDragEnded();
        }
        int from = fromPosition;
        int to = toPosition;
        fromPosition = RecyclerView.NO_POSITION;
        toPosition = RecyclerView.NO_POSITION;
        if (from == RecyclerView.NO_POSITION) {
            return;
        }
        if (!moved) {
            // Released without any move: a plain long press.
            listener.onItemLongPressed(from);
        } else {
            listener.onDragEnded(from, to);
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // No list action is bound to a swipe; the row is put back in place.
        RecyclerView.Adapter<?> adapter = viewHolder.getBindingAdapter();
        if (adapter != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(viewHolder.getAdapterPosition());
        }
    }

    /**
     * Receives the list changes a drag makes.
     */
    public interface DragListener {

        boolean isSelectionMode();

        void onItemMoved(int from, int to);

        void onDragEnded(int from, int to);

        void onItemLongPressed(int position);
    }

    /**
     * A row that reacts to being picked up and dropped.
     */
    public interface DraggableViewHolder {

        void onDragStarted();

        /**
         * Undoes what onDragStarted changed.
         */
        void onDragEnded();

        /**
         * Marks the row as picked.
         */
        void onItemSelected();

        boolean isDraggable();

        boolean isSwipeable();
    }
}
