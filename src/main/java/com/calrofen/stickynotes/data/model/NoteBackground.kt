/*
 * Models a note background as one of two kinds, a plain color or an image pattern, sharing id,
 * theme, pro and border fields.
 */
package com.calrofen.stickynotes.data.model

sealed interface NoteBackground {

    val id: Int
    val isDarkTheme: Boolean
    val isPro: Boolean
    val name: String
    /**
     * Null when the background has no border color, which is the default for both kinds.
     */
    val borderColor: String?

    data class Color(
        override val id: Int,
        val hexColor: String,
        override val isPro: Boolean = false,
        override val isDarkTheme: Boolean = false,
        override val name: String,
        override val borderColor: String? = null
    ) : NoteBackground

    data class Pattern(
        override val id: Int,
        val scale: Float,
        val url: String,
        val thumbnail: String,
        override val isDarkTheme: Boolean = false,
        override val isPro: Boolean = false,
        override val name: String,
        override val borderColor: String? = null
    ) : NoteBackground
}
