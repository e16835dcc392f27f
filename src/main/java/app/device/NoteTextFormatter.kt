/*
 * Turns a note into plain text and copies that text to the clipboard through AppSettingsOpener.
 * The note's body comes first, then each checklist item on its own line, formatted with the
 * checked or unchecked string resource.
 */
package app.device

import android.content.Context
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.model.ChecklistItem
import com.calrofen.stickynotes.data.model.Note

internal abstract class NoteTextFormatter {

    companion object NoteTextBuilder {
        @JvmField
        val INSTANCE = this

        fun toPlainText(context: Context, note: Note): String {
            val result = StringBuilder()

            val noteText = note.getNoteText()?.text?.takeIf { it.isNotEmpty() }
            if (noteText != null) {
                result.append(noteText)
            }
            // A null or empty list becomes null, so the checklist part is skipped, and
            // filterIsInstance drops entries that are not ChecklistItem.
            val checklistItems = note.getChecklist()?.getItems()?.filterIsInstance<ChecklistItem>().takeIf { it?.isNotEmpty() == true }
            if (checklistItems != null) {
                if (result.isNotEmpty()) {
                    // Add separator between the text and checklist
                    result.append(System.lineSeparator())
                }
                for (checklistItem in checklistItems) {
                    if (checklistItem.status == ChecklistItem.STATUS_CHECKED) {
                        result.append(
                            context.getResources().getString(R.string.checklist_item_text_checked, checklistItem.getText())
                        )
                    } else {
                        result.append(
                            context.getResources().getString(R.string.checklist_item_text_unchecked, checklistItem.getText())
                        )
                    }
                    // Every item ends with a separator, and the final trim removes the trailing
                    // one.
                    result.append(System.lineSeparator())
                }
            }

            return result.toString().trim()
        }

        fun copyNote(context: Context, note: Note) {
            AppSettingsOpener.copyToClipboard(context, toPlainText(context, note))
        }
    }
}
