package app.ads

import android.content.Context

/**
 * The free-user limit on floating actions (creating a note, opening the menu, scheduling from a
 * floating note) and the rewarded ad that gives the actions back.
 */
interface AdVisibilityPolicy {

    /**
     * Asks for one floating action: true when the user may go ahead, either without limit (pro, or
     * the limit is off) or on the free quota, which this call then uses up by one.
     */
    fun isUnlimited(): Boolean

    /** Whether the limit applies to this user, so the note list shows the limit card. */
    fun isVisible(): Boolean

    /** Free floating actions used, at most the limit. */
    fun getCount(): Int

    /** Free floating actions a user gets, and gets again from a rewarded ad. */
    fun getLimit(): Int

    /** True once a rewarded ad has given the actions back. */
    fun isUnlocked(): Boolean

    /** Whether a rewarded ad may be offered for more actions. */
    fun isAdVisible(context: Context): Boolean
}
