/*
 * Holds a handle color and a background color with value semantics. equals, hashCode and toString
 * all derive from exactly these two fields, so equal instances hash alike.
 */
package app.ui.selection

import app.ui.graphics.Color

class SelectionColors(
    private val selectionHandleColor: Color,
    private val selectionBackgroundColor: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SelectionColors) {
            return false
        }
        if (selectionHandleColor != other.selectionHandleColor) {
            return false
        }
        if (selectionBackgroundColor != other.selectionBackgroundColor) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = selectionHandleColor.hashCode()
        // Uses the 31-multiplier combine. Swapping the two colors usually changes the hash,
        // matching equals being order-sensitive.
        result = 31 * result + selectionBackgroundColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectionColors(" +
                "selectionHandleColor=${selectionHandleColor}, " +
                "selectionBackgroundColor=${selectionBackgroundColor}" +
                ")"
    }
}
