/*
 * Turns a note background id into Android drawables and colour ints for display. Each loader looks
 * the id up through NoteBackgroundProvider, then applyBackground either builds a GradientDrawable
 * at once for a solid colour or fetches a pattern bitmap through Glide and wraps it in a tiling
 * PaintDrawable. Because of this, a callback may run before the call returns or later. Results can
 * then get a stroke border and corner radii before they reach the caller. Hex colours go through a
 * small parse cache and are darkened by fixed factors whenever isDarkMode reports dark, so the
 * same id can give different colours as the theme setting or system mode changes.
 */
package app.notes.background

import app.analytics2.ErrorReporter
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.LruCache
import androidx.core.content.ContextCompat
import settings.AppSettings
import com.bumptech.glide.load.engine.GlideException
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.model.NoteBackground
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * darkDisabled is only checked when the theme setting is "1"; the fallback branch of isDarkMode
 * still follows the system night mode.
 */
class NoteBackgroundMapper(
    private val context: Context,
    private val userPreferences: AppSettings,
    private val darkDisabled: Boolean = false
) {
    private val resources: Resources = context.resources

    /**
     * The Glide request manager is bound to the context given to this mapper and is only created
     * on the first pattern load.
     */
    private val glideManager: RequestManager by lazy {
        createComponent()
    }

    /**
     * Dimensions are read lazily on first use; getDimension returns the pixel value as a Float
     * scaled for the current density.
     */
    private val smallRadius: Float by lazy {
        readSmallRadius()
    }
    private val largeRadius: Float by lazy {
        readLargeRadius()
    }
    /**
     * getDimensionPixelSize rounds to whole pixels because setStroke takes an Int width.
     */
    private val borderWidth: Int by lazy {
        readBorderWidth()
    }
    /**
     * Each corner array holds four x/y radius pairs in the order top-left, top-right,
     * bottom-right, bottom-left, as setCornerRadii expects. One instance per array is built and
     * reused for every drawable.
     */
    private val uniformCorners: FloatArray by lazy {
        buildUniformCorners()
    }
    private val rightCorners: FloatArray by lazy {
        buildRightCorners()
    }
    private val leftCorners: FloatArray by lazy {
        buildLeftCorners()
    }

    /**
     * Holds up to 32 parsed hex strings. Past that, LruCache evicts the least recently used entry,
     * and Color.parseColor only runs on a miss.
     */
    private val colorCache = LruCache<String, Int>(32)

    /**
     * A solid colour counts as dark when it is flagged dark or the app is in dark mode. A pattern
     * uses only its own flag, whatever the theme.
     */
    fun isDarkTheme(notebackground: Int): Boolean {
        return when (val background = NoteBackgroundProvider.findBackgroundById(notebackground)) {
            is NoteBackground.Color -> background.isDarkTheme || isDarkMode()
            is NoteBackground.Pattern -> background.isDarkTheme
        }
    }

    // Unknown or missing settings fall back to the system night mode.
    fun isDarkMode(): Boolean {
        // The theme setting is matched as a string. "2" and "3" both force light output.
        return when (userPreferences.getThemeMode()) {
            "1" -> if (darkDisabled) {
                false
            } else {
                // uiMode packs several flags. Masking with UI_MODE_NIGHT_MASK keeps only the night
                // bits, so only UI_MODE_NIGHT_YES counts as dark.
                context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            }
            "2" -> false
            "3" -> false
            else -> context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }
    }

    /**
     * Returns the background with no border and no corner change. By default errors go to discard,
     * which does nothing.
     */
    fun loadBackgroundDirect(
        notebackground: Int,
        onResult: (Drawable) -> Unit,
        onError: (Throwable) -> Unit = { it.discard() }
    ) {
        val background = NoteBackgroundProvider.findBackgroundById(notebackground)
        applyBackground(background, false, onResult = onResult, onError = onError)
    }

    /**
     * Full-size background. applyBorderAndRadius then adds a stroke when the background has a
     * border colour and rounds the corners with largeRadius.
     */
    fun loadBackground(
        notebackground: Int,
        onResult: (Drawable) -> Unit,
        onError: (Throwable) -> Unit = { it.discard() }
    ) {
        val background = NoteBackgroundProvider.findBackgroundById(notebackground)
        applyBackground(
            background = background,
            onResult = { drawable -> applyBorderAndRadius(background, onResult, drawable) },
            onError = onError
        )
    }

    /**
     * Same decoration as loadBackground, but patterns load their thumbnail URL. Solid colours
     * ignore the flag. Here the caller must supply onError.
     */
    fun loadThumbnailBackground(
        notebackground: Int,
        onResult: (Drawable) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val background = NoteBackgroundProvider.findBackgroundById(notebackground)
        applyBackground(
            background,
            true,
            onResult = { drawable -> applyBorderAndRadius(background, onResult, drawable) },
            onError = onError
        )
    }

    /**
     * Relies on the default onError, so load failures are silently dropped.
     */
    fun loadBackgroundDirectWithDefault(notebackground: Int, onResult: (Drawable) -> Unit) {
        loadBackgroundDirect(notebackground, onResult)
    }

    /**
     * Relies on the default onError, so load failures are silently dropped.
     */
    fun loadBackgroundDefault(notebackground: Int, onResult: (Drawable) -> Unit) {
        loadBackground(notebackground, onResult)
    }

    /**
     * Rounds every corner to smallRadius and adds no border. Failures reach applyBackground's
     * default handler, which ignores them.
     */
    fun loadDirectBackground(notebackground: Int, onResult: (Drawable) -> Unit) {
        applyBackground(
            background = NoteBackgroundProvider.findBackgroundById(notebackground),
            onResult = { drawable -> onResult(applyCornerRadius(drawable, smallRadius)) }
        )
    }

    /**
     * Only the background's dark flag and the theme mode matter here; the background's own colour
     * is never read.
     */
    fun getThemedColorOne(notebackground: Int): Int =
        resolveThemeColor(R.color.cAccent, R.color.cWhite, notebackground)

    fun getThemedColorTwo(notebackground: Int): Int =
        resolveThemeColor(R.color.cAccent_dark, R.color.cAccent_dark, notebackground)

    fun getThemedColorThree(notebackground: Int): Int =
        resolveThemeColor(R.color.ch_light_primary, R.color.ch_dark_primary, notebackground)

    fun getThemedColorFour(notebackground: Int): Int =
        resolveThemeColor(R.color.cd_light_primary, R.color.cd_dark_primary, notebackground)

    fun getThemedColorFive(notebackground: Int): Int =
        resolveThemeColor(R.color.cl_light_primary, R.color.cl_dark_primary, notebackground)

    /**
     * Builds a round picker swatch. Colours are ready at once, patterns only after Glide loads
     * them, and pattern errors are ignored.
     */
    fun loadBackgroundDrawable(notebackground: Int, onResult: (Drawable) -> Unit) {
        when (val background = NoteBackgroundProvider.findBackgroundById(notebackground)) {
            is NoteBackground.Color -> onResult(createSwatchDrawable(background.hexColor))
            is NoteBackground.Pattern -> loadPatternBackground(background, onResult)
        }
    }

    /**
     * Theme-adjusted fill colour for solid backgrounds. Patterns give null.
     */
    fun getSolidColorOrNull(notebackground: Int): Int? =
        when (val background = NoteBackgroundProvider.findBackgroundById(notebackground)) {
            is NoteBackground.Color -> resolveSolidColor(background)
            else -> null
        }

    /**
     * For a colour background that has a border colour, returns that colour darkened slightly in
     * light mode or strongly in dark mode. Otherwise returns null.
     */
    fun getColorBorderIfPresent(notebackground: Int): Int? =
        when (val background = NoteBackgroundProvider.findBackgroundById(notebackground)) {
            is NoteBackground.Color -> background.borderColor?.let { getBorderColorInt(background) }
            else -> null
        }

    /**
     * The three corner loaders share loadCornerDrawable and differ only in which radius array they
     * pass.
     */
    fun loadUniformCornerDrawable(notebackground: Int, onResult: (Drawable) -> Unit) {
        loadCornerDrawable(notebackground, uniformCorners, onResult)
    }

    fun loadRightCornerDrawable(notebackground: Int, onResult: (Drawable) -> Unit) {
        loadCornerDrawable(notebackground, rightCorners, onResult)
    }

    fun loadLeftCornerDrawable(notebackground: Int, onResult: (Drawable) -> Unit) {
        loadCornerDrawable(notebackground, leftCorners, onResult)
    }

    /**
     * For a colour background this returns the theme-adjusted fill colour, not the border. For a
     * pattern it returns the parsed border hex without dark adjustment, or 0, which is fully
     * transparent, when no border is set.
     */
    fun getBorderColor(notebackground: Int): Int =
        when (val background = NoteBackgroundProvider.findBackgroundById(notebackground)) {
            is NoteBackground.Color -> resolveSolidColor(background)
            is NoteBackground.Pattern -> background.borderColor?.let {
                resolveColor(it)
            } ?: 0
        }

    /**
     * Unlike getColorBorderIfPresent, this also covers patterns, and it applies the dark-mode
     * darkening to them.
     */
    fun getBorderColorOrNull(notebackground: Int): Int? {
        val background = NoteBackgroundProvider.findBackgroundById(notebackground)
        return if (background.borderColor != null) getBorderColorInt(background) else null
    }

    /**
     * For a colour background, onResult runs before this returns. For a pattern, this returns at
     * once and onResult or onError runs later from Glide's callbacks.
     */
    private fun applyBackground(
        background: NoteBackground,
        thumbnail: Boolean = false,
        onResult: (Drawable) -> Unit,
        onError: (Throwable) -> Unit = { it.discard() }
    ) {
        when (background) {
            is NoteBackground.Color -> onResult(createColorDrawable(background))
            is NoteBackground.Pattern -> {
                val imageUrl = if (thumbnail) {
                    background.thumbnail
                } else {
                    background.url
                }
                loadPatternDrawableAsync(imageUrl, background.scale, onResult, onError)
            }
        }
    }

    private fun createComponent(): RequestManager {
        return Glide.with(context)
    }

    private fun createColorDrawable(
        color: NoteBackground.Color
    ): Drawable {
        // The fill goes through resolveColor, so dark mode darkens it.
        return GradientDrawable().apply {
            color.setResolvedColor(this)
        }
    }

    private fun createPatternDrawable(
        bitmap: Bitmap,
        scale: Float
    ): Drawable {
        // REPEAT on both axes tiles the bitmap over the drawable's bounds instead of stretching
        // it.
        val shader = BitmapShader(
            bitmap,
            android.graphics.Shader.TileMode.REPEAT,
            android.graphics.Shader.TileMode.REPEAT
        )

        // The local matrix sets the tile size. For example, scale 0.5 draws a 200 px bitmap as 100
        // px tiles.
        val matrix = android.graphics.Matrix().apply {
            setScale(scale, scale)
        }
        shader.setLocalMatrix(matrix)

        // PaintDrawable paints with the shader and also accepts corner radii and shape changes
        // later.
        return android.graphics.drawable.PaintDrawable().apply {
            paint.shader = shader
            paint.isAntiAlias = true
        }
    }

    /**
     * Swatch path for patterns. buildPatternWithBorder adds the border layer and the oval shape.
     */
    private fun loadPatternBackground(
        background: NoteBackground.Pattern,
        onResult: (Drawable) -> Unit
    ) {
        loadPatternDrawableAsync(
            background.url,
            background.scale,
            { patternDrawable -> buildPatternWithBorder(background, onResult, patternDrawable) },
            { error -> error.discard() }
        )
    }

    private fun resolveSolidColor(
        color: NoteBackground.Color
    ): Int = resolveColor(color)

    private fun resolveColor(
        color: NoteBackground.Color
    ): Int {
        // In dark mode each channel keeps 45 percent. For example, #FFCC00 becomes #725B00, since
        // 255×0.45=114 and 204×0.45=91 after truncation. Alpha stays unchanged.
        return if (isDarkMode()) {
            parseColorCached(color.hexColor).darkenMedium()
        } else {
            parseColorCached(color.hexColor)
        }
    }

    /**
     * Overload for raw hex strings. It applies no dark adjustment.
     */
    private fun resolveColor(hexColor: String): Int =
        parseColorCached(hexColor)

    private fun getBorderColorInt(background: NoteBackground): Int {
        val borderColor = background.borderColor ?: return 0
        val hexColor = parseColorCached(borderColor)
        // Dark mode keeps 30 percent of each channel and light mode keeps 70 percent. For example,
        // a channel of 200 becomes 60 or 140.
        return if (isDarkMode()) hexColor.darkenStrong() else hexColor.darkenSlight()
    }

    private fun loadPatternDrawableAsync(
        url: String,
        scale: Float,
        onResult: (Drawable) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        ErrorReporter.logger.log(
            "NoteBackgroundMapper",
            "buildPatternDrawableAsync: Starting load for URL: $url, scale: $scale"
        )
        // The start time only feeds the log messages and does not affect any result.
        val startTime = System.currentTimeMillis()

        loadGlidePatternBitmap(
            url = url,
            onReady = { bitmap ->
                try {
                    val loadTime = System.currentTimeMillis() - startTime
                    ErrorReporter.logger.log(
                        "NoteBackgroundMapper",
                        "buildPatternDrawableAsync: Bitmap loaded in ${loadTime}ms, size: ${bitmap.width}x${bitmap.height}, URL: $url"
                    )
                    // The try also wraps onResult, so an exception thrown by the caller's own
                    // callback is passed to onError.
                    val drawable = createPatternDrawable(bitmap, scale)
                    val totalTime = System.currentTimeMillis() - startTime
                    ErrorReporter.logger.log(
                        "NoteBackgroundMapper",
                        "buildPatternDrawableAsync: Drawable created in ${totalTime}ms total, URL: $url"
                    )
                    onResult(drawable)
                } catch (error: Exception) {
                    ErrorReporter.logger.log(
                        "NoteBackgroundMapper",
                        "buildPatternDrawableAsync: Error creating drawable"
                    )
                    onError(error)
                }
            },
            onError = { error ->
                val loadTime = System.currentTimeMillis() - startTime
                ErrorReporter.logger.log(
                    "NoteBackgroundMapper",
                    "buildPatternDrawableAsync: Failed after ${loadTime}ms, URL: $url"
                )
                onError(error)
            }
        )
    }

    private fun loadGlidePatternBitmap(
        url: String,
        onReady: (Bitmap) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val glideStartTime = System.currentTimeMillis()
        ErrorReporter.logger.log(
            "NoteBackgroundMapper",
            "getGlidePatternBitmap: Requesting from Glide - URL: $url"
        )

        // DiskCacheStrategy.RESOURCE stores the decoded result on disk rather than the source
        // data. With the memory cache left on, repeated loads of one URL can finish without disk
        // or network. A CustomTarget built with no size asks Glide for the original image size.
        glideManager
            .asBitmap()
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .skipMemoryCache(false)
            .listener(PatternRequestListener(glideStartTime, url))
            .into(PatternTarget(glideStartTime, url, onReady, onError))
    }

    private fun loadCornerDrawable(
        notebackground: Int,
        corners: FloatArray,
        onResult: (Drawable) -> Unit
    ) {
        // No onError is passed, so pattern failures are dropped.
        applyBackground(
            background = NoteBackgroundProvider.findBackgroundById(notebackground),
            onResult = { drawable -> applyCornerRadii(corners, onResult, drawable) }
        )
    }

    private fun applyCornerRadii(
        corners: FloatArray,
        onResult: (Drawable) -> Unit,
        drawable: Drawable
    ) {
        // Only PaintDrawable and GradientDrawable take per-corner radii. The drawables coming from
        // applyBackground are always one of these two.
        when (drawable) {
            is android.graphics.drawable.PaintDrawable -> drawable.setCornerRadii(corners)
            is GradientDrawable -> drawable.cornerRadii = corners
            else -> Unit
        }
        onResult(drawable)
    }

    private fun applyBorderAndRadius(
        background: NoteBackground,
        onResult: (Drawable) -> Unit,
        drawable: Drawable
    ) {
        // borderColor is checked on the base type, so this covers colours and patterns alike.
        val bordered = if (background.borderColor != null) {
            addBorder(drawable, getBorderColorInt(background), borderWidth)
        } else {
            drawable
        }
        // Radius is applied after the border, so a LayerDrawable built by addBorder also has its
        // layers rounded.
        onResult(applyCornerRadius(bordered, largeRadius))
    }

    private fun addBorder(
        drawable: Drawable,
        borderColor: Int,
        strokeWidth: Int
    ): Drawable {
        // A PaintDrawable cannot draw a stroke, so a transparent GradientDrawable with only a
        // stroke is layered on top. A GradientDrawable gets the stroke in place instead.
        return when (drawable) {
            is android.graphics.drawable.PaintDrawable -> {
                val border = GradientDrawable().apply {
                    setColor(Color.TRANSPARENT)
                    setStroke(strokeWidth, borderColor)
                }
                LayerDrawable(arrayOf(drawable, border))
            }

            is GradientDrawable -> {
                drawable.setStroke(strokeWidth, borderColor)
                drawable
            }
            else -> drawable
        }
    }

    private fun applyCornerRadius(drawable: Drawable, radiusPx: Float): Drawable {
        return when (drawable) {
            is android.graphics.drawable.PaintDrawable -> drawable.apply { setCornerRadius(radiusPx) }
            is GradientDrawable -> drawable.apply { cornerRadius = radiusPx }
            is LayerDrawable -> {
                // LayerDrawable has no radius of its own. Each layer is rounded in place by
                // recursion, and the same layer instances are wrapped in a new LayerDrawable.
                val children = (0 until drawable.numberOfLayers).map { index ->
                    applyCornerRadius(drawable.getDrawable(index), radiusPx)
                }
                LayerDrawable(children.toTypedArray())
            }
            else -> drawable
        }
    }

    private fun createSwatchDrawable(hexColor: String): Drawable {
        val parsed = parseColorCached(hexColor)
        // Uses the same factors as resolveColor and getBorderColorInt, so the swatch fill matches
        // the note fill and its stroke matches the note border.
        val (fillColor, strokeColor) = if (isDarkMode()) {
            parsed.darkenMedium() to parsed.darkenStrong()
        } else {
            parsed to parsed.darkenSlight()
        }
        // Converts 54 dp to pixels. For example, density 2.0 gives 108 px, and toInt truncates any
        // fraction.
        val size = (resources.displayMetrics.density * 54f).toInt()

        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(fillColor)
            setSize(size, size)
            setStroke(borderWidth, strokeColor)
            mutate()
        }
    }

    private fun buildPatternWithBorder(
        background: NoteBackground.Pattern,
        onResult: (Drawable) -> Unit,
        patternDrawable: Drawable
    ) {
        // The border layer wraps the same pattern instance that applyCircularDimensions then
        // changes, so the oval shape and size show through the LayerDrawable.
        val finalDrawable = buildBorderLayerIfNeeded(background, patternDrawable)
        applyCircularDimensions(patternDrawable)
        onResult(finalDrawable)
    }

    private fun buildBorderLayerIfNeeded(
        background: NoteBackground.Pattern,
        patternDrawable: Drawable
    ): Drawable {
        return background.borderColor?.let { hexColor ->
            val borderDrawable = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                shape = GradientDrawable.OVAL
                // The pattern stroke uses the parsed hex as is, with no dark-mode factor.
                val strokeColor = parseColorCached(hexColor)
                setStroke(borderWidth, strokeColor)
            }
            LayerDrawable(arrayOf(patternDrawable, borderDrawable))
        } ?: patternDrawable
    }

    private fun applyCircularDimensions(patternDrawable: Drawable) {
        // Sets the intrinsic size so the drawable measures 54 dp when it has no bounds. OvalShape
        // clips the tiled shader to a circle. Drawables other than PaintDrawable are left
        // unchanged.
        val size = (resources.displayMetrics.density * 54f).toInt()
        if (patternDrawable is android.graphics.drawable.PaintDrawable) {
            patternDrawable.apply {
                shape = android.graphics.drawable.shapes.OvalShape()
                intrinsicWidth = size
                intrinsicHeight = size
            }
        }
    }

    private fun NoteBackground.Color.setResolvedColor(
        drawable: GradientDrawable
    ) {
        // createColorDrawable is the only caller. The colour is resolved again on each call, so it
        // follows the current theme.
        drawable.setColor(resolveColor(this))
    }

    /**
     * Uses the same dark rule as isDarkTheme.
     */
    private fun resolveThemeColor(lightRes: Int, darkRes: Int, notebackground: Int): Int {
        val background = NoteBackgroundProvider.findBackgroundById(notebackground)
        // A colour background counts as dark when it is flagged dark or isDarkMode is true; a
        // pattern uses only its own flag.
        val isDark = when (background) {
            is NoteBackground.Color -> background.isDarkTheme || isDarkMode()
            is NoteBackground.Pattern -> background.isDarkTheme
        }
        // ContextCompat.getColor resolves the colour resource against this context.
        return ContextCompat.getColor(context, if (isDark) darkRes else lightRes)
    }

    /**
     * Each call creates a new anonymous CustomTarget that captures these callbacks for one
     * request.
     */
    private fun PatternTarget(
        startTime: Long,
        url: String,
        onReady: (Bitmap) -> Unit,
        onError: (Throwable) -> Unit
    ) = object : CustomTarget<Bitmap>() {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            // Exceptions thrown from onReady are caught here and turned into an onError call.
            try {
                val callbackTime = System.currentTimeMillis() - startTime
                ErrorReporter.logger.log(
                    "NoteBackgroundMapper",
                    "getGlidePatternBitmap: CustomTarget.onResourceReady in ${callbackTime}ms - URL: $url"
                )
                onReady(resource)
            } catch (error: Exception) {
                ErrorReporter.logger.log(
                    "NoteBackgroundMapper",
                    "getGlidePatternBitmap: onResourceReady exception - ${error.message}"
                )
                onError(error)
            }
        }

        // Clearing only logs. Callers are not told.
        override fun onLoadCleared(drawable: Drawable?) {
            ErrorReporter.logger.log(
                "NoteBackgroundMapper",
                "getGlidePatternBitmap: onLoadCleared - URL: $url"
            )
        }

        override fun onLoadFailed(drawable: Drawable?) {
            // Glide's failure cause is not passed on. onError gets a new Exception that carries
            // the URL.
            val error = Exception("Failed to load image from $url")
            ErrorReporter.logger.log(
                "NoteBackgroundMapper",
                "getGlidePatternBitmap: onLoadFailed - $url"
            )
            onError(error)
        }
    }

    private fun PatternRequestListener(
        startTime: Long,
        url: String
    ): RequestListener<Bitmap> {
        // The listener only logs timing and data source. Returning false from both methods lets
        // Glide go on and deliver the result or failure to the PatternTarget.
        return object : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                val callbackTime = System.currentTimeMillis() - startTime
                ErrorReporter.logger.log(
                    "NoteBackgroundMapper",
                    "getGlidePatternBitmap: Glide callback in ${callbackTime}ms - URL: $url, dataSource: $dataSource (MEMORY_CACHE=${dataSource == DataSource.MEMORY_CACHE}, DATA_DISK_CACHE=${dataSource == DataSource.DATA_DISK_CACHE}, REMOTE=${dataSource == DataSource.REMOTE})"
                )
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                val failTime = System.currentTimeMillis() - startTime
                ErrorReporter.logger.log(
                    "NoteBackgroundMapper",
                    "getGlidePatternBitmap: Glide load failed in ${failTime}ms - URL: $url, isFirstResource: $isFirstResource, error: ${e?.message}"
                )
                return false
            }
        }
    }

    private fun parseColorCached(hexColor: String): Int {
        // On a miss the string is parsed and stored. Color.parseColor throws
        // IllegalArgumentException on a malformed string, and nothing is cached in that case. On
        // the colour paths this throw reaches the caller directly.
        return colorCache.get(hexColor) ?: Color.parseColor(hexColor).also { colorCache.put(hexColor, it) }
    }

    private fun readSmallRadius(): Float {
        return resources.getDimension(R.dimen.background_small_radius)
    }

    private fun readLargeRadius(): Float {
        return resources.getDimension(R.dimen.background_large_radius)
    }

    private fun readBorderWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.note_border_radius)
    }

    private fun buildUniformCorners(): FloatArray {
        // All eight values are equal, so every corner gets smallRadius.
        return FloatArray(8) { smallRadius }
    }

    private fun buildRightCorners(): FloatArray {
        val r = smallRadius
        // Top-left and bottom-left are zero, so only the right side is rounded.
        return floatArrayOf(0f, 0f, r, r, r, r, 0f, 0f)
    }

    private fun buildLeftCorners(): FloatArray {
        val r = smallRadius
        // Mirror of buildRightCorners: only the left side is rounded.
        return floatArrayOf(r, r, 0f, 0f, 0f, 0f, r, r)
    }

    /**
     * Empty body used as the default error handler. Failures are dropped without logging.
     */
    private fun Throwable.discard() {
    }

    /**
     * Factor below 1 darkens every channel. 0.45 sits between darkenStrong at 0.3 and darkenSlight
     * at 0.7.
     */
    private fun Int.darkenMedium(): Int = scale(0.45f)

    private fun Int.darkenStrong(): Int = scale(0.3f)

    private fun Int.darkenSlight(): Int = scale(0.7f)

    // Multiplies each RGB channel by factor, keeping alpha unchanged.
    private fun Int.scale(factor: Float): Int {
        // shr sign-extends a negative Int, so masking with 0xFF is needed to get a 0..255 alpha.
        // For example, 0x80FF8040 scaled by 0.7 keeps alpha 0x80 and gives red 178, green 89 and
        // blue 44.
        val alpha = (this shr 24) and 0xFF
        val red = (((this shr 16) and 0xFF) * factor).toInt().coerceIn(0, 255)
        val green = (((this shr 8) and 0xFF) * factor).toInt().coerceIn(0, 255)
        val blue = ((this and 0xFF) * factor).toInt().coerceIn(0, 255)
        return (alpha shl 24) or (red shl 16) or (green shl 8) or blue
    }
}
