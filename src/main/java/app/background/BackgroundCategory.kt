/*
 * Sorts note backgrounds into three titled groups. Each group is a subtype of a sealed class that
 * pairs a string resource with a list of backgrounds. The featured group takes the provider's
 * featured list as it is. The other two groups filter the provider's full list by subtype.
 */
package app.background

import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.model.NoteBackground
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider

sealed class BackgroundCategory {
    abstract val titleResId: Int
    abstract val backgrounds: List<NoteBackground>

    data class FeaturedCategory(
        override val titleResId: Int = R.string.background_category_featured,
        override val backgrounds: List<NoteBackground> = NoteBackgroundProvider.getFeaturedBackgrounds()
    ) : BackgroundCategory()

    /**
     * Holds only the Color entries of the full list, and TexturesCategory holds only the Pattern ones. Any
     * other subtype appears in neither category.
     */
    data class ColorsCategory(
        override val titleResId: Int = R.string.background_category_colors,
        override val backgrounds: List<NoteBackground> = NoteBackgroundProvider.getBackgrounds()
            .filterIsInstance<NoteBackground.Color>()
    ) : BackgroundCategory()

    data class TexturesCategory(
        override val titleResId: Int = R.string.background_category_textures,
        override val backgrounds: List<NoteBackground> = NoteBackgroundProvider.getBackgrounds()
            .filterIsInstance<NoteBackground.Pattern>()
    ) : BackgroundCategory()

    companion object {
        // Builds new instances on each call, so the default arguments query the provider again
        // every time. The order of the returned list is always featured, colors, textures.
        fun getCategories(): List<BackgroundCategory> {
            return listOf(
                FeaturedCategory(),
                ColorsCategory(),
                TexturesCategory()
            )
        }
    }
}
