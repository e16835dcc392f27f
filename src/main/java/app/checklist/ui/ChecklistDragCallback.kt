/*
 * Tells ItemTouchHelper how checklist rows may move and passes each move on to a DragListener.
 * Long-press drag is off, so a drag starts only when code calls startDrag, and swiping is off too.
 * Every onMove step is forwarded at once. The first source and the latest target are kept until
 * clearView reports them once through onDragCompleted and resets both.
 */
package app.checklist.ui

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import app.notelist.DraggableItems.DraggableViewHolder

class ChecklistDragCallback(private val listener: DragListener?) :
    ItemTouchHelper.Callback() {
    /**
     * Null means the current drag has not moved yet. The field is set only on the first step.
     */
    private var fromPosition: Int? = null
    private var toPosition: Int? = null

    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG
            && viewHolder is DraggableViewHolder
        ) {
            viewHolder.onDragStarted()
        }

        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Zero flags mean the add row can never be picked up.
        if (viewHolder is AddItemViewHolder) return 0

        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT

        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Only the first step sets fromPosition. Steps 0→1 and then 1→2 are therefore reported at
        // the end as 0→2.
        if (fromPosition == null) fromPosition = source.adapterPosition
        toPosition = target.adapterPosition

        listener?.onItemMoved(source.adapterPosition, target.adapterPosition)

        return true
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)

        if (viewHolder is DraggableViewHolder) {
            viewHolder.onDragEnded()
        }

        // A drag released without any move leaves both fields null and reports nothing.
        if (fromPosition != null && toPosition != null && listener != null) {
            listener.onDragCompleted(fromPosition!!, toPosition!!)
        }

        fromPosition = null
        toPosition = null
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    interface DragListener {
        fun onDragCompleted(from: Int, to: Int)
        fun onItemMoved(from: Int, to: Int)
    }
}
