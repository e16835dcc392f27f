/*
 * Holds the app-wide list of note backgrounds in a singleton. loadBackgrounds must run first to
 * fill the list from local config; the getters then read it, filter it or look backgrounds up by
 * id. Reading an empty list logs a warning but still returns the empty list. Featured backgrounds
 * come from a remote config that is created lazily and are matched to local backgrounds by id.
 */
package com.calrofen.stickynotes.data.model

import android.content.Context
import app.analytics2.ErrorReporter
import com.calrofen.stickynotes.data.config.local.BackgroundConfigLoader
import com.calrofen.stickynotes.data.config.remote.RemoteConfig

object NoteBackgroundProvider {
    /**
     * Created on the first call to getFeaturedBackgrounds and reused after that.
     */
    private var remoteConfig: RemoteConfig? = null
    private var backgrounds: List<NoteBackground> = emptyList()

    private val backgroundsOrWarn: List<NoteBackground>
        get() {
            if (backgrounds.isEmpty()) {
                ErrorReporter.logger.log(
                    "NoteBackgroundProvider",
                    "Backgrounds not initialized or empty"
                )
            }
            return backgrounds
        }

    fun getBackgrounds(): List<NoteBackground> {
        return backgroundsOrWarn
    }

    // Falls back to the first background when no background has the given id.
    fun findBackgroundById(id: Int): NoteBackground {
        val list = backgroundsOrWarn
        // If the list is empty, first() throws NoSuchElementException, so backgrounds must be
        // loaded before any lookup.
        return list.firstOrNull { it.id == id } ?: list.first()
    }

    fun getFeaturedBackgrounds(): List<NoteBackground> {
        if (remoteConfig == null) {
            remoteConfig = RemoteConfig()
        }
        val backgroundIds = remoteConfig!!.getFeaturedBackgroundIds()
        val allBackgrounds = backgroundsOrWarn
        return if (backgroundIds.isNotEmpty()) {
            // Remote ids are strings, so local backgrounds are keyed by the string form of their
            // id. Ids with no local match are dropped, and the remote order is kept.
            val byId = allBackgrounds.associateBy { it.id.toString() }
            backgroundIds.mapNotNull { byId[it] }
        } else {
            ErrorReporter.logger.log(
                "NoteBackgroundProvider",
                "Using local backgrounds as fallback for featured backgrounds"
            )
            allBackgrounds
        }
    }

    val proBackgrounds: List<NoteBackground>
        get() = backgroundsOrWarn.filter { it.isPro }

    fun loadBackgrounds(applicationContext: Context) {
        backgrounds = BackgroundConfigLoader.loadBackgrounds(applicationContext)
        if (backgrounds.isEmpty()) {
            ErrorReporter.logger.log(
                "NoteBackgroundProvider",
                "Failed to load backgrounds from local config"
            )
        } else {
            ErrorReporter.logger.log(
                "NoteBackgroundProvider",
                "Loaded ${backgrounds.size} backgrounds"
            )
        }
    }
}
