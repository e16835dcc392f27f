/*
 * Runs a RecyclerView over a list of checklist items plus one trailing row that appends a new
 * item. The adapter changes the caller's list in place on add, move and delete. It sets a changed
 * flag that the owner reads through isChanged, and on adds it tells the optional listener. Item
 * rows are ChecklistItemViewHolder instances that report checks, deletes and add-below back to
 * this adapter. ChecklistDragCallback feeds drag steps into onItemMoved and the end of a drag into
 * onDragCompleted. Drag starts and add-row taps are gated on userProHandler.isPro, and non-pro
 * users get the pro dialog instead.
 */
package app.checklist.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.EditText

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import analytics.SettingsTypes.FeatureLimit
import analytics.SettingsTypes.NoteEntryPoint
import app.analytics.checklist.ChecklistItemAddEvent
import app.analytics.checklist.ChecklistItemMoveEvent
import app.analytics.checklist.ChecklistItemRemoveEvent
import app.integrity2.UserProHandler
import app.notes.background.ColorPalette
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.model.ChecklistItem
import events.EventBus

/**
 * checklistItems is shared with the caller and edited directly. Positions 0 until its size map to
 * items, and position size is the add row.
 */
class ChecklistAdapter constructor(
    @param:LayoutRes private val itemLayoutRes: Int,
    @param:LayoutRes private val addItemLayoutRes: Int,
    private val themeProvider: ColorPalette,
    private val checklistItems: ArrayList<ChecklistItem>,
    private val userProHandler: UserProHandler,
    private val analyticsOrigin: NoteEntryPoint,
    private val listener: ChecklistListener?
) : RecyclerView.Adapter<ViewHolder>(), ChecklistDragCallback.DragListener,
    ChecklistItemViewHolder.ChecklistItemActions {

    /**
     * Nothing in this class sets it back to false. Once any check, delete, add, add-below or
     * completed drag happens, it stays true.
     */
    private var changed: Boolean = false
    fun isChanged(): Boolean = changed

    /**
     * Stays null until the owner assigns it. While it is null, touching a drag handle starts no
     * drag, even for pro users.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    /**
     * getItemViewType picks the layout here. The add type inflates addItemLayoutRes, and every
     * other type builds an item holder with this adapter as its action sink.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == ITEM_TYPE_ADD) {
            val view = LayoutInflater.from(parent.context).inflate(
                addItemLayoutRes,
                parent, false
            )
            return AddItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(itemLayoutRes, parent, false)

            return ChecklistItemViewHolder(view, userProHandler, analyticsOrigin, this)
        }
    }

    override fun onDragCompleted(from: Int, to: Int) {
        changed = true
    }

    /**
     * ChecklistDragCallback calls this on every step of a drag, so the list is reordered live
     * while the row moves. It does not set changed; onDragCompleted does that when the row is
     * released.
     */
    override fun onItemMoved(from: Int, to: Int) {
        // The last position is the add row. A move that targets it leaves the list and the rows
        // untouched.
        if (to < itemCount - 1) {
            // Removing and then re-inserting keeps the size the same. For example, from=0 and to=2
            // on [a,b,c] gives [b,c]; inserting a at 2 then gives [b,c,a].
            val removedItem = checklistItems.removeAt(from)
            checklistItems.add(to, removedItem)
            notifyItemMoved(from, to)
        }

        // Posted on every step, even when the step targeted the add row and was ignored. One drag
        // can therefore post several move events.
        EventBus.post(ChecklistItemMoveEvent(analyticsOrigin))
    }

    /**
     * Inserts a new item directly after position, so add-below on item 1 of [a,b,c] gives
     * [a,b,new,c]. The full refresh rebinds every row, including the new one.
     */
    override fun onAddBelow(position: Int) {
        checklistItems.add(position + 1, ChecklistItem())
        notifyDataSetChanged()
        changed = true
        listener?.onListChanged()
    }

    /**
     * The holder has already flipped the item's status. Rebinding makes the strike-through and the
     * text style follow the new status.
     */
    override fun onItemChecked(position: Int) {
        notifyDataSetChanged()
        changed = true
    }

    /**
     * Unlike the add paths, a delete does not call listener.onListChanged.
     */
    override fun onItemDelete(position: Int) {
        checklistItems.removeAt(position)
        notifyDataSetChanged()
        changed = true
        EventBus.post(ChecklistItemRemoveEvent(analyticsOrigin))
    }

    /**
     * One more than the number of items, so an empty list still shows the add row.
     */
    override fun getItemCount(): Int = checklistItems.size + 1

    /**
     * With 2 items, positions 0 and 1 are items and position 2 is the add row.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == checklistItems.size) ITEM_TYPE_ADD else ITEM_TYPE_ITEM

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is ChecklistItemViewHolder) {
            // This touch listener belongs to the drag handle. On the first finger-down it starts a
            // drag through itemTouchHelper for pro users, and otherwise it shows the pro dialog.
            holder.bind(themeProvider, checklistItems[position]) { v, event ->
                if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
                    if (userProHandler.isPro) {
                        itemTouchHelper?.startDrag(holder)
                    } else {
                        userProHandler.showProDialog(FeatureLimit.checklist)
                    }
                }
                // Returning false leaves the touch unconsumed.
                false
            }

            // The key listener is attached only when a listener exists. It reacts to the back key
            // on release and returns false, so the key is not consumed here.
            if (listener != null) {
                holder.itemView.findViewById<EditText>(R.id.text)!!
                    .setOnKeyListener { v, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
                            listener.onBackPressed()
                        }

                        false
                    }
            }
        } else if (holder is AddItemViewHolder) {
            holder.bindTheme(themeProvider)
            // A tap appends the new item at the end of the list, just above the add row.
            holder.itemView.setOnClickListener {
                if (userProHandler.isPro) {
                    checklistItems.add(ChecklistItem())
                    notifyDataSetChanged()
                    changed = true
                    listener?.onListChanged()
                    EventBus.post(ChecklistItemAddEvent(analyticsOrigin))
                } else {
                    userProHandler.showProDialog(FeatureLimit.checklist)
                }
            }
        }
    }

    /**
     * onListChanged follows the two add paths. onBackPressed follows a back-key release inside an
     * item's text.
     */
    interface ChecklistListener {
        fun onListChanged()
        fun onBackPressed()
    }

    companion object {
        private const val ITEM_TYPE_ITEM = 0
        private const val ITEM_TYPE_ADD = 1
    }
}
