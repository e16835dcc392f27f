/*
 * Shows one checklist item as editable text with a check icon, a drag handle and a clear button,
 * all looked up once when the holder is made. bind repaints the row from the item's status and the
 * palette, then wires behaviour by pro state. Pro users get editing, checking, deleting and
 * add-below, each reported through ChecklistItemActions with the holder's current adapterPosition.
 * Other users get the pro dialog on taps. Text edits are written straight into the ChecklistItem
 * object, on focus loss or on the editor action.
 */
package app.checklist.ui

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.PorterDuff
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import analytics.SettingsTypes.FeatureLimit
import analytics.SettingsTypes.NoteEntryPoint
import app.analytics.checklist.ChecklistItemCheckEvent
import app.analytics.checklist.ChecklistItemUncheckEvent
import app.device.KeyboardUtil
import app.integrity2.UserProHandler
import app.notes.background.ColorPalette
import app.text.EditTextHelper.bindEditorAction
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.model.ChecklistItem
import events.EventBus

class ChecklistItemViewHolder constructor(
    itemView: View,
    private val userProHandler: UserProHandler,
    private val analyticsOrigin: NoteEntryPoint,
    private val actionListener: ChecklistItemActions
) : ViewHolder(itemView) {
    private val itemText: EditText
    private val clearButton: ImageView
    private val dragHandle: ImageView
    private val checkIcon: ImageView

    init {
        itemText = itemView.findViewById<EditText>(R.id.text)!!
        clearButton = itemView.findViewById<ImageView>(R.id.clear_button)!!
        dragHandle = itemView.findViewById<ImageView>(R.id.draglayoutICON)!!
        checkIcon = itemView.findViewById<ImageView>(R.id.checkbox)!!
    }

    @SuppressLint(value = ["ClickableViewAccessibility"])
    fun bind(
        themeProvider: ColorPalette,
        checklistItem: ChecklistItem,
        onTouchListener: View.OnTouchListener
    ) {
        itemText.setText(checklistItem.text)
        clearButton.setColorFilter(themeProvider.clearIconColor, PorterDuff.Mode.SRC_IN)
        dragHandle.setColorFilter(themeProvider.handleIconColor, PorterDuff.Mode.SRC_IN)

        if (checklistItem.status == ChecklistItem.STATUS_UNCHECKED) {
            // The strike-through flag is cleared or set explicitly on every bind. A reused holder
            // may still carry it from the item it showed before.
            itemText.paintFlags = itemText.paintFlags and
                Paint.STRIKE_THRU_TEXT_FLAG.inv()
            showUncheckedIcon(themeProvider)

            // Style 0 without high contrast uses the Light item styles. Any other style, or high
            // contrast, uses the Dark ones.
            if (themeProvider.style == 0 && !themeProvider.isHighContrast) {
                TextViewCompat.setTextAppearance(itemText, R.style.LightChecklistItemText)
            } else {
                TextViewCompat.setTextAppearance(itemText, R.style.DarkChecklistItemText)
            }
        } else {
            itemText.paintFlags = itemText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            showCheckedIcon(themeProvider)

            if (themeProvider.style == 0 && !themeProvider.isHighContrast) {
                TextViewCompat.setTextAppearance(itemText, R.style.LightChecklistItemTextChecked)
            } else {
                TextViewCompat.setTextAppearance(itemText, R.style.DarkChecklistItemTextChecked)
            }
        }

        if (userProHandler.isPro) {
            dragHandle.setOnTouchListener(onTouchListener)

            // Empty or null text is treated as a freshly added item. The field takes focus and
            // opens the keyboard 100 ms later, as a posted call that runs after this bind returns.
            if (checklistItem.text.isNullOrEmpty()) {
                itemText.postDelayed({
                    itemText.requestFocus()
                    KeyboardUtil.showKeyboard(itemView.context, itemText)
                }, 100L)
            }

            // The typed text is saved into the item before add-below. The adapter's full refresh
            // rebinds rows from the item objects and would otherwise show the old text.
            bindEditorAction(itemText) {
                checklistItem.text = it.text.toString()
                actionListener.onAddBelow(adapterPosition)
            }

            // Gaining focus shows the clear button. Losing focus hides it and copies the field's
            // text into the item.
            itemText.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    clearButton.visibility = View.VISIBLE
                } else {
                    clearButton.visibility = View.GONE
                    checklistItem.text = (view as TextView).text.toString()
                }
            }

            clearButton.setOnClickListener {
                actionListener.onItemDelete(adapterPosition)
            }

            // Flips the status and icon at once and posts the matching event. The adapter then
            // rebinds the row so the strike-through and text style match.
            checkIcon.setOnClickListener {
                if (checklistItem.status == ChecklistItem.STATUS_UNCHECKED) {
                    checklistItem.status = ChecklistItem.STATUS_CHECKED
                    showCheckedIcon(themeProvider)

                    EventBus.post(ChecklistItemCheckEvent(analyticsOrigin))
                } else {
                    checklistItem.status = ChecklistItem.STATUS_UNCHECKED
                    showUncheckedIcon(themeProvider)

                    EventBus.post(ChecklistItemUncheckEvent(analyticsOrigin))
                }

                actionListener.onItemChecked(adapterPosition)
            }
        } else {
            // The row takes focus in touch mode instead of the text, so a tap does not start
            // editing. Taps on the row, the check icon and the text all open the pro dialog.
            itemView.isFocusableInTouchMode = true
            itemText.isFocusableInTouchMode = false

            itemView.setOnClickListener { userProHandler.showProDialog(FeatureLimit.checklist) }

            // No check or drag when item is locked
            checkIcon.setOnClickListener { userProHandler.showProDialog(FeatureLimit.checklist) }

            itemText.setOnClickListener { userProHandler.showProDialog(FeatureLimit.checklist) }
        }
    }

    /**
     * Swaps in the done drawable and tints it with the palette's checked colour.
     */
    private fun showCheckedIcon(themeProvider: ColorPalette) {
        checkIcon.setImageResource(R.drawable.vd_done)
        checkIcon.setColorFilter(
            themeProvider.checkedIconColor,
            PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Swaps in the unchecked drawable and tints it with the palette's unchecked colour.
     */
    private fun showUncheckedIcon(themeProvider: ColorPalette) {
        checkIcon.setImageResource(R.drawable.vd_uncheck)
        checkIcon.setColorFilter(
            themeProvider.uncheckedIconColor,
            PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * ChecklistAdapter implements these actions. Each one receives the holder's adapterPosition at
     * the moment of the tap.
     */
    interface ChecklistItemActions {
        fun onItemChecked(position: Int)
        fun onItemDelete(position: Int)
        fun onAddBelow(position: Int)
    }
}
