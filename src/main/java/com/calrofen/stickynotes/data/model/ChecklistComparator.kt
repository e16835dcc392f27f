/*
 * Compares two checklists in order: they match only if both have the same length and every item
 * pair at the same index shares status and text.
 */
package com.calrofen.stickynotes.data.model

class ChecklistComparator(private val checklistOne: List<ChecklistItem>, private val checklistTwo: List<ChecklistItem>) {
    fun hasSameItems(): Boolean {
        if (checklistOne.size != checklistTwo.size) {
            return false
        } else {
            for (i in checklistOne.indices) {
                if (checklistOne[i].status != checklistTwo[i].status) return false
                if (checklistOne[i].text != checklistTwo[i].text) return false
            }
        }
        return true
    }
}
