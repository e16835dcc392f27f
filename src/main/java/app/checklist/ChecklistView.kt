/*
 * Renders a note's checklist into a LinearLayout as tappable TextView rows, switching between a
 * collapsed view of at most six unchecked items and an expanded view of up to sixteen items.
 * bindChecklist is the entry point and picks the view by item count. The separate
 * checklistCompletedItems row then flips between the two renderers, and each renderer rebuilds the
 * container from scratch. Tapping a row flips that item's status inside the Note object itself,
 * restyles only that row, reports the change to the listener and posts an analytics event. Item
 * rows and the expand/collapse toggle act only when userProHandler.isPro, and otherwise show the
 * upgrade prompt.
 */
package app.checklist

import events.EventBus
import analytics.SettingsTypes.FeatureLimit
import analytics.SettingsTypes.NoteEntryPoint
import androidx.core.widget.TextViewCompat
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.checklist.ChecklistItemCheckEvent
import app.analytics.checklist.ChecklistItemUncheckEvent
import app.integrity2.UserProHandler
import app.navigation.OpenNoteAction
import app.notes.background.ColorPalette
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.model.ChecklistItem
import com.calrofen.stickynotes.data.model.Note
import com.calrofen.stickynotes.presentation.floatingnotes.view.FloatingNoteView2

/**
 * onNoteChangeListener receives every item toggle as the mutated note plus true; userProHandler
 * decides whether a tap acts or shows the upgrade prompt.
 */
class ChecklistView(
    private val context: Context,
    private val onNoteChangeListener: FloatingNoteView2.OnNoteChangeListener,
    private val userProHandler: UserProHandler
) {

    /**
     * One instance is shared by all rows and both renderers, and bindChecklist and bindItemView
     * overwrite its backgroundId, so colors and variant follow the most recently bound note.
     * Variant 0 selects the Light styles and any other value selects the Dark ones.
     */
    private var themeSettings = ColorPalette(context, true)

    companion object

    /**
     * Styles one row from the item's status. STATUS_UNCHECKED gets a blank box, no strikethrough
     * and the text color. Any other status is treated as completed, with a filled box,
     * strikethrough and completedTextColor. It runs on first render and again after each tap, so
     * it must both set and clear the strikethrough flag.
     */
    private fun bindItemView(itemView: TextView, checklistItem: ChecklistItem, noteId: Int) {
        itemView.text = checklistItem.text
        // Set before the colors and variant below are read.
        themeSettings.backgroundId = noteId
        if (checklistItem.status == ChecklistItem.STATUS_UNCHECKED) {
            itemView.paintFlags =
                itemView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv() // Disable strikethrough
            @Suppress("DEPRECATION")
            itemView.setCompoundDrawablesWithIntrinsicBounds(
                context.resources.getDrawable(
                    R.drawable.ic_check_box_blank_black_24dp
                ), null, null, null
            )
            TextViewCompat.setCompoundDrawableTintList(itemView, ColorStateList.valueOf(themeSettings.getTextColor()))
            // SRC_IN keeps the icon's shape and replaces its pixels with the tint color.
            TextViewCompat.setCompoundDrawableTintMode(
                itemView,
                PorterDuff.Mode.SRC_IN
            )
            if (themeSettings.variant == 0) {
                TextViewCompat.setTextAppearance(
                    itemView,
                    R.style.ChecklistItemLight
                )
            } else {
                TextViewCompat.setTextAppearance(
                    itemView,
                    R.style.ChecklistItemDark
                )
            }
        } else {
            itemView.paintFlags =
                itemView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG // Enable strikethrough
            @Suppress("DEPRECATION")
            itemView.setCompoundDrawablesWithIntrinsicBounds(
                context.resources.getDrawable(
                    R.drawable.ic_check_box_black_24dp
                ), null, null, null
            )
            TextViewCompat.setCompoundDrawableTintList(
                itemView,
                ColorStateList.valueOf(themeSettings.completedTextColor)
            )
            TextViewCompat.setCompoundDrawableTintMode(
                itemView,
                PorterDuff.Mode.SRC_IN
            )
            if (themeSettings.variant == 0) {
                TextViewCompat.setTextAppearance(
                    itemView,
                    R.style.CompletedChecklistItemLight
                )
            } else {
                TextViewCompat.setTextAppearance(
                    itemView,
                    R.style.CompletedChecklistItemDark
                )
            }
        }
    }

    /**
     * Shows only unchecked items, capped at min(size - 1, 6), and turns checklistCompletedItems
     * into an expand row that counts what is left out. Checked items get no row but are counted in
     * contentSectionCount. With the callers shown, it runs only for more than six items, so the
     * cap is six.
     */
    private fun renderCollapsedChecklist(
        checklistContainer: LinearLayout,
        checklistCompletedItems: TextView,
        note: Note
    ) {
        // Clearing first keeps child indexes aligned with the rows inflated in this pass.
        checklistContainer.removeAllViews()
        val checklist = note.checklist
        val inflater = LayoutInflater.from(context)
        val itemCount: Int = checklist.items.size
        var activeItemCount = 0
        var contentSectionCount = 0
        for (item in 0 until itemCount) {
            // Checked items never get a row here; they are only counted for the hidden-items text.
            if (checklist.items[item].status == ChecklistItem.STATUS_CHECKED) {
                contentSectionCount++
                continue
            }

            // Limit the number of unchecked items shown while collapsed
            if (activeItemCount >= Math.min(
                    checklist.items.size - 1,
                    6
                )
            ) {
                // Unchecked items past the cap are not counted separately; they only appear in the
                // size - activeItemCount total.
                continue
            }
            // Because the row is attached to the container, inflate returns the container rather
            // than the row, so the new row is fetched by index below.
            inflater.inflate(R.layout.floating_checklist_item, checklistContainer, true)
            // item - contentSectionCount is the number of unchecked items before this one. That
            // equals the new child's index, because no unchecked item is skipped until the cap is
            // reached and no row is added after it. Example: items U, C, U give index 0 and then 2
            // - 1 = 1.
            val checklistItemLayout =
                checklistContainer.getChildAt(
                    item - contentSectionCount
                ) as TextView
            val checklistItem = checklist.items[item]
            bindItemView(checklistItemLayout, checklistItem, note.backgroundId)
            // The index is captured, not the item, so the handler looks the item up again at tap
            // time.
            val finalItem: Int = item
            // Toggles the item in place and restyles only this row. The list is not re-rendered,
            // so an item checked here stays visible and struck through until the next bind.
            checklistItemLayout.setOnClickListener(View.OnClickListener {
                if (userProHandler.isPro) {
                    if (checklist.items[finalItem].status == ChecklistItem.STATUS_UNCHECKED) {
                        checklist.items[finalItem].status = ChecklistItem.STATUS_CHECKED
                        bindItemView(
                            checklistItemLayout,
                            checklist.items[finalItem],
                            note.backgroundId
                        )
                        // The same mutated note is passed with true after every toggle.
                        onNoteChangeListener.onNoteChanged(note, true)
                        EventBus.post(ChecklistItemCheckEvent(NoteEntryPoint.floating))
                    } else {
                        checklist.items[finalItem].status = ChecklistItem.STATUS_UNCHECKED
                        bindItemView(
                            checklistItemLayout,
                            checklist.items[finalItem],
                            note.backgroundId
                        )
                        onNoteChangeListener.onNoteChanged(note, true)
                        EventBus.post(ChecklistItemUncheckEvent(NoteEntryPoint.floating))
                    }
                } else {
                    // Non-pro users get the upgrade prompt, and the item keeps its status.
                    userProHandler.showUpgrade(
                        FeatureLimit.checklist
                    )
                }
            })
            activeItemCount++
        }
        val items = checklist.items
        // items.size - activeItemCount counts every item without a row, checked or not. Example:
        // 10 items with 3 checked show 6 rows, so the text reports 4 more and, since 3 > 0, also 3
        // hidden.
        if (activeItemCount < items.size) {
            checklistCompletedItems.visibility = View.VISIBLE
            val text = StringBuilder(
                context.getString(
                    R.string.checklist_more_items,
                    items.size - activeItemCount
                )
            )
            if (contentSectionCount > 0) {
                text.append(" ")
                    .append(context.getString(R.string.checklist_hidden_items, contentSectionCount))
            }
            checklistCompletedItems.text = text.toString()
            // Expanding is pro-only; renderExpandedChecklist rebuilds the container and re-wires
            // this same TextView as a collapse toggle.
            checklistCompletedItems.setOnClickListener(View.OnClickListener {
                if (userProHandler.isPro) {
                    renderExpandedChecklist(checklistContainer, checklistCompletedItems, note)
                } else {
                    userProHandler.showUpgrade(
                        FeatureLimit.checklist
                    )
                }
            })
            // The down chevron marks an expand action; the expanded view swaps it for an up
            // chevron.
            @Suppress("DEPRECATION")
            checklistCompletedItems.setCompoundDrawablesWithIntrinsicBounds(
                context.resources.getDrawable(
                    R.drawable.ic_chevron_down_black_24dp
                ), null, null, null
            )
            if (themeSettings.variant == 0) {
                TextViewCompat.setTextAppearance(
                    checklistCompletedItems,
                    R.style.MoreChecklistItemLight
                )
            } else {
                TextViewCompat.setTextAppearance(checklistCompletedItems, R.style.MoreChecklistItemDark)
            }
            // The chevron is tinted with the note's background color from backgroundPalette, while
            // the item rows use text colors.
            TextViewCompat.setCompoundDrawableTintList(
                checklistCompletedItems,
                ColorStateList.valueOf(
                    themeSettings.backgroundPalette.getColorFor(
                        note.backgroundId
                    )
                )
            )
            TextViewCompat.setCompoundDrawableTintMode(
                checklistCompletedItems,
                PorterDuff.Mode.SRC_IN
            )
        } else {
            // Reached only for an empty checklist, since the cap keeps activeItemCount at most
            // size - 1.
            checklistCompletedItems.visibility = View.GONE
        }
    }

    /**
     * Shows items in list order regardless of status, up to 16 rows (indexes 0 to 15). Beyond
     * that, a final row opens the full note. Above six items, checklistCompletedItems becomes a
     * collapse toggle.
     */
    private fun renderExpandedChecklist(
        checklistContainer: LinearLayout,
        checklistCompletedItems: TextView,
        note: Note
    ) {
        checklistContainer.removeAllViews()
        // Index of the last row to draw, which is -1 for an empty checklist.
        val lastItem: Int =
            Math.min(15, note.checklist.items.size - 1)
        val checklist = note.checklist
        val inflater = LayoutInflater.from(context)
        var item = 0
        if (lastItem >= 0) {
            // Skip the loop entirely for an empty checklist
            do {
                inflater.inflate(R.layout.floating_checklist_item, checklistContainer, true)
                // Each pass appends exactly one child to the cleared container, so the child index
                // equals item.
                val checklistItemLayout =
                    checklistContainer.getChildAt(item) as TextView
                val checklistItem = checklist.items[item]
                bindItemView(checklistItemLayout, checklistItem, note.backgroundId)
                val finalItem: Int = item
                // Same toggle as in the collapsed view: the row is restyled in place without
                // re-rendering the list.
                checklistItemLayout.setOnClickListener(View.OnClickListener {
                    if (userProHandler.isPro) {
                        if (checklist.items[finalItem].status == ChecklistItem.STATUS_UNCHECKED) {
                            checklist.items[finalItem].status = ChecklistItem.STATUS_CHECKED
                            bindItemView(
                                checklistItemLayout,
                                checklist.items[finalItem],
                                note.backgroundId
                            )
                            onNoteChangeListener.onNoteChanged(note, true)
                            EventBus.post(ChecklistItemCheckEvent(NoteEntryPoint.floating))
                        } else {
                            checklist.items[finalItem].status = ChecklistItem.STATUS_UNCHECKED
                            bindItemView(
                                checklistItemLayout,
                                checklist.items[finalItem],
                                note.backgroundId
                            )
                            onNoteChangeListener.onNoteChanged(note, true)
                            EventBus.post(ChecklistItemUncheckEvent(NoteEntryPoint.floating))
                        }
                    } else {
                        userProHandler.showUpgrade(
                            FeatureLimit.checklist
                        )
                    }
                })
            } while (item++ != lastItem)
        }
        // The post-increment in the loop condition leaves item at lastItem + 1, the number of rows
        // drawn. Example: 20 items give lastItem 15 and item 16, so a more row reports 20 - 16 =
        // 4. With 3 items, item ends at 3 and no more row is added.
        if (item < checklist.items.size) {
            inflater.inflate(R.layout.floating_checklist_more_item, checklistContainer, true)
            // The more row was just appended, so it is the last child.
            val moreItemView =
                checklistContainer.getChildAt(checklistContainer.childCount - 1) as TextView
            moreItemView.text = context.getString(
                R.string.checklist_open_more_items,
                checklist.items.size - item
            )
            // Opens the note itself with its id, false and the floating entry point; unlike the
            // other taps, this one has no pro check.
            moreItemView.setOnClickListener(View.OnClickListener {
                    context.startActivity(
                        OpenNoteAction.FACTORY.createIntent(
                            context,
                            note.id,
                            false,
                            NoteEntryPoint.floating
                        )
                    )
            })
        }
        // The collapse toggle is offered only above six items, matching bindChecklist's threshold,
        // so the collapsed view is never entered for a list that bindChecklist would draw
        // expanded.
        if (note.checklist.items.size > 6) {
            checklistCompletedItems.visibility = View.VISIBLE
            checklistCompletedItems.setOnClickListener(View.OnClickListener {
                if (userProHandler.isPro) {
                    renderCollapsedChecklist(checklistContainer, checklistCompletedItems, note)
                } else {
                    userProHandler.showUpgrade(
                        FeatureLimit.checklist
                    )
                }
            })
            // Clears the expand text left from the collapsed view, so only the up chevron shows.
            checklistCompletedItems.text = ""
            @Suppress("DEPRECATION")
            checklistCompletedItems.setCompoundDrawablesWithIntrinsicBounds(
                context.resources.getDrawable(
                    R.drawable.ic_chevron_up_black_24dp
                ), null, null, null
            )
            if (themeSettings.variant == 0) {
                TextViewCompat.setTextAppearance(
                    checklistCompletedItems,
                    R.style.MoreChecklistItemLight
                )
            } else {
                TextViewCompat.setTextAppearance(
                    checklistCompletedItems,
                    R.style.MoreChecklistItemDark
                )
            }
            TextViewCompat.setCompoundDrawableTintList(
                checklistCompletedItems,
                ColorStateList.valueOf(
                    themeSettings.backgroundPalette.getColorFor(
                        note.backgroundId
                    )
                )
            )
            TextViewCompat.setCompoundDrawableTintMode(
                checklistCompletedItems,
                PorterDuff.Mode.SRC_IN
            )
        } else {
            checklistCompletedItems.visibility = View.GONE
        }
    }

    /**
     * Stores the note's background first, then draws nothing if note.checklist is null, leaving
     * the container's visibility as it was. Six or fewer items are drawn expanded, where no toggle
     * appears; more than six start collapsed.
     */
    fun bindChecklist(
        checklistContainer: LinearLayout,
        checklistCompletedItems: TextView,
        note: Note
    ) {
        themeSettings.backgroundId = note.backgroundId
        checklistContainer.let { container ->
            note.checklist?.let { checklist ->
                container.visibility = View.VISIBLE
                if (checklist.items.size <= 6) {
                    renderExpandedChecklist(container, checklistCompletedItems, note)
                } else {
                    renderCollapsedChecklist(container, checklistCompletedItems, note)
                }
            }
        }
    }
}
