/*
 * Turns each provider write into one log line for ErrorReporter; Java callers reach one shared
 * instance.
 */
package logging

import android.content.ContentValues
import android.net.Uri
import app.analytics2.ErrorReporter

/** Logs each write that reaches the notes provider. */
class ContentLogger {
    fun log(operation: String, uri: Uri, selection: String?, selectionArgs: Array<String>?, values: ContentValues?) {
        // A null selection, null arguments or null values each become an empty string, leaving
        // only spaces.
        ErrorReporter.log("NotesProvider", "$operation $uri ${selection ?: ""} ${selectionArgs?.joinToString() ?: ""} ${values ?: ""}")
    }

    companion object {
        @JvmField
        val instance = ContentLogger()
    }
}
