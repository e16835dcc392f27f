/*
 * Report exception that records a note view's state under matching keys: context, view count, note
 * id, attached flag and parent flag.
 */
package app.errors

class NoteViewStateException(
    context: String,
    noteViewsSize: Int,
    noteId: Long,
    isAttached: Boolean,
    hasParent: Boolean
) : BaseReportException() {

    init {
        put("context", context)
        put("noteViewsSize", noteViewsSize)
        put("noteId", noteId)
        put("isAttached", isAttached)
        put("hasParent", hasParent)
    }

}
