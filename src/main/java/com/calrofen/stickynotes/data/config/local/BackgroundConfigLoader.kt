/*
 * Reads the bundled note backgrounds JSON asset and parses it with NoteBackgroundParser. Any
 * exception from reading or parsing is logged, and the caller gets an empty list instead of the
 * exception.
 */
package com.calrofen.stickynotes.data.config.local

import android.content.Context
import com.calrofen.stickynotes.data.config.remote.NoteBackgroundParser
import app.analytics2.ErrorReporter
import java.io.IOException

object BackgroundConfigLoader {

    fun loadBackgrounds(context: Context) = try {
        val json = readAssetText(context, "note_backgrounds_config.json")
        NoteBackgroundParser.parse(json)
    } catch (e: Exception) {
        ErrorReporter.log("BackgroundConfigLoader", "Failed to load backgrounds from assets: ${e.message}")
        emptyList()
    }

    private fun readAssetText(context: Context, fileName: String): String {
        val text = try {
            context.assets.open(fileName)
                .bufferedReader()
                .use { it.readText() }
        } catch (e: IOException) {
            ErrorReporter.log("BackgroundConfigLoader", "IOException loading $fileName: ${e.message}")
            // Rethrown after logging, so the catch in loadBackgrounds logs the failure a second
            // time and returns the empty list.
            throw e
        }
        return text
    }
}
