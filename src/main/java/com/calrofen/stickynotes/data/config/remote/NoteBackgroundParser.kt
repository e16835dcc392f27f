/*
 * Turns a JSON array into NoteBackground objects, using a Gson set up to pick the subclass from
 * each element's "type" field ("color" or "pattern"). Any failure is reported and yields an empty
 * list, including a null result from Gson, which the !! turns into an exception.
 */
package com.calrofen.stickynotes.data.config.remote

import app.analytics2.ErrorReporter
import app.failure.WrappedFailure
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.calrofen.stickynotes.data.model.NoteBackground

object NoteBackgroundParser {
    private val gson: Gson = GsonBuilder().registerTypeAdapterFactory(
        RuntimeTypeAdapterFactory.of(
            NoteBackground::class.java,
            "type"
        ).registerSubtype(NoteBackground.Color::class.java, "color")
            .registerSubtype(NoteBackground.Pattern::class.java, "pattern")
    ).create()

    fun parse(json: String): List<NoteBackground> {
        return try {
            val type = object : TypeToken<List<NoteBackground>>() {}.type
            gson.fromJson<List<NoteBackground>>(json, type)!!
        } catch (e: Exception) {
            ErrorReporter.logger.report(WrappedFailure(e))
            emptyList()
        }
    }
}
