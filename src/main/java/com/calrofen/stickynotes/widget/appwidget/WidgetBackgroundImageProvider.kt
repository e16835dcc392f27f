/*
 * Serves cached PNG renders of pattern note backgrounds to app widgets through a read-only content
 * provider, and starts rendering the ones that are missing. openFile maps a one-segment path to a
 * thumbnail file and a "preview/<id>/<WxH>" path to a sized preview file. A missing file fails
 * with FileNotFoundException and either queues a render or schedules a widget refresh. A render is
 * claimed by file name in pendingRenders, loaded as a drawable on the main thread, then drawn and
 * written as a PNG on a single background thread, after which a debounced widget refresh is
 * posted. The companion also builds versioned URIs from file modification times and deletes stale
 * preview files.
 */
package com.calrofen.stickynotes.widget.appwidget

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import app.notes.background.NoteBackgroundMapper
import settings.AppSettings
import settings.DeviceStorage
import com.calrofen.stickynotes.data.model.NoteBackground
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider
import java.io.File
import java.io.FileNotFoundException
import java.util.Collections
import java.util.concurrent.Executors

class WidgetBackgroundImageProvider : ContentProvider() {

    /**
     * Deletes, inserts, updates and queries do nothing and return 0 or null, so openFile is the
     * only way data leaves this provider.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    /**
     * Reports PNG for every URI, whether or not the URI maps to a file.
     */
    override fun getType(uri: Uri): String = "image/png"

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun onCreate(): Boolean = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // Only the exact mode "r" is accepted; "w", "rw" and the rest are rejected before the path
        // is parsed.
        if (mode != "r") throw SecurityException("Read-only provider, mode \"$mode\" not allowed")

        // The context is null before the provider is attached, and that case is reported as a
        // missing file.
        val context = context ?: throw FileNotFoundException(uri.toString())
        val segments = uri.pathSegments
        // The query parameter "v" is not a path segment, so versioned URIs open the same file. For
        // example, ".../12" gives ["12"] and opens the thumbnail, while ".../preview/12/400x800"
        // opens a preview.
        return when {
            segments.size == 1 -> openPatternFile(context, uri, segments[0])
            segments.size == 3 && segments[0] == "preview" -> openPreviewFile(context, uri, segments[1], segments[2])
            else -> throw FileNotFoundException(uri.toString())
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    private fun openPatternFile(context: Context, uri: Uri, segment: String): ParcelFileDescriptor {
        val pattern = resolvePattern(uri, segment)
        val file = getPatternFile(context, pattern.id)

        // A missing thumbnail queues an async render and fails this read. The render's success
        // callback refreshes the notes list widgets, which then read the file again.
        if (!file.exists()) {
            requestPatternPreview(context, pattern.id)
            throw FileNotFoundException("Pattern ${pattern.id} not rendered yet")
        }

        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    private fun openPreviewFile(
        context: Context,
        uri: Uri,
        patternSegment: String,
        sizeSegment: String
    ): ParcelFileDescriptor {
        val pattern = resolvePattern(uri, patternSegment)
        // A size segment that is malformed or out of range is treated like an unknown URI.
        val size = parseSizeSegment(sizeSegment) ?: throw FileNotFoundException(uri.toString())
        val previewFile = previewFile(context, pattern.id, size.first, size.second)

        // Unlike the thumbnail path, a missing preview does not queue a render here; it only
        // schedules a debounced refresh of the preview widgets.
        if (!previewFile.exists()) {
            schedulePreviewRefresh(context)
            throw FileNotFoundException("Preview of pattern ${pattern.id} not rendered yet")
        }

        return ParcelFileDescriptor.open(previewFile, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    private fun resolvePattern(uri: Uri, segment: String): NoteBackground.Pattern {
        // An id that is not numeric, such as "abc", fails as not found.
        val backgroundId = segment.toIntOrNull() ?: throw FileNotFoundException(uri.toString())
        // Any exception from the lookup is turned into FileNotFoundException, so callers of
        // openFile see a single failure type.
        val background = try {
            NoteBackgroundProvider.findBackgroundById(backgroundId)
        } catch (_: Exception) {
            throw FileNotFoundException(uri.toString())
        }
        // Any background that is not a Pattern has no rendered file.
        return background as? NoteBackground.Pattern
            ?: throw FileNotFoundException(uri.toString())
    }

    companion object {

        /**
         * Used with matchEntire, so the whole segment must match. Up to five digits per side keeps
         * toInt from overflowing.
         */
        private val sizePattern = Regex("(\\d{1,5})x(\\d{1,5})")
        private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
        /**
         * One thread runs every PNG write and every preview refresh in the order they were queued.
         */
        private val backgroundExecutor = Executors.newSingleThreadExecutor()
        /**
         * Holds the file names whose render is in flight. It is synchronized because names are
         * added on the caller's thread and removed on the main thread or the executor.
         */
        private val pendingRenders: MutableSet<String> =
            Collections.synchronizedSet(mutableSetOf<String>())
        /**
         * These hold the most recently posted delayed refreshes and are read and written only
         * inside mainHandler posts.
         */
        private var pendingNotesRunnable: Runnable? = null
        private var pendingPreviewRunnable: Runnable? = null

        /**
         * The name encodes the thumbnail size, so a change in display metrics leads to a different
         * file. For example, (12, 1080, 656) gives "12_1080x656.png".
         */
        fun patternFileName(patternId: Int, width: Int, height: Int): String =
            "${patternId}_${width}x$height.png"

        /**
         * The "preview_" prefix is what isUnusedPreviewFile uses to tell previews apart from
         * thumbnails.
         */
        fun previewFileName(patternId: Int, width: Int, height: Int): String =
            "preview_${patternId}_${width}x$height.png"

        /**
         * Returns the same name that previewFile would build, so callers can assemble the inUse
         * set for deleteUnusedPreviews.
         */
        fun previewFileNameFor(
            context: Context,
            backgroundId: Int,
            screenWidth: Int,
            screenHeight: Int
        ): String? {
            val pattern = NoteBackgroundProvider.findBackgroundById(backgroundId)
            if (pattern !is NoteBackground.Pattern) return null
            val displaySize = computeDisplaySize(context, screenWidth, screenHeight)
            return previewFileName(pattern.id, displaySize.first, displaySize.second)
        }

        /**
         * Example: width 1080, height 2340, max 2400 gives a cap of 2400, and 1080 becomes 1100
         * while 2340 becomes 2350. The cap lies in [50, 2560], so the sizes produced stay within
         * parseSizeSegment's limit.
         */
        fun computeRenderSize(width: Int, height: Int, maxDisplayDimension: Int): Pair<Int, Int> {
            val previewMaxDim = maxDisplayDimension.coerceAtMost(2560).coerceAtLeast(50)
            return computeAlignedSize(width, previewMaxDim) to computeAlignedSize(height, previewMaxDim)
        }

        /**
         * Returns a preview URI with a version query parameter matching the
         * file's last-modified timestamp.
         *
         * Returns null if the background is not a [NoteBackground.Pattern] or the
         * preview file does not exist yet.
         */
        fun buildPreviewUri(
            context: Context,
            backgroundId: Int,
            screenWidth: Int,
            screenHeight: Int
        ): Uri? {
            val pattern = NoteBackgroundProvider.findBackgroundById(backgroundId)
            if (pattern !is NoteBackground.Pattern) return null

            val displaySize = computeDisplaySize(context, screenWidth, screenHeight)
            val file = previewFile(context, pattern.id, displaySize.first, displaySize.second)
            // lastModified returns 0 for a missing file, so a non-positive value means not
            // rendered yet. Each rewrite changes "v", so widget hosts see a new URI.
            val version = file.lastModified()
            if (version <= 0) return null

            return android.net.Uri.Builder()
                .scheme("content")
                .authority("com.calrofen.stickynotes.widgetbg")
                .appendPath("preview")
                .appendPath(pattern.id.toString())
                .appendPath("${displaySize.first}x${displaySize.second}")
                .appendQueryParameter("v", version.toString())
                .build()
        }

        /**
         * Returns a content:// URI with a version query parameter taken from the
         * cached PNG file's last-modified timestamp.
         *
         * Returns null if the pattern is not a [NoteBackground.Pattern] or the file
         * does not exist yet.
         */
        fun buildPatternUri(context: Context, backgroundId: Int): Uri? {
            val pattern = NoteBackgroundProvider.findBackgroundById(backgroundId)
            if (pattern !is NoteBackground.Pattern) return null
            val file = getPatternFile(context, pattern.id)
            val version = file.lastModified()
            if (version <= 0) return null
            return android.net.Uri.Builder()
                .scheme("content")
                .authority("com.calrofen.stickynotes.widgetbg")
                .appendPath(pattern.id.toString())
                .appendQueryParameter("v", version.toString())
                .build()
        }

        /**
         * Asynchronously renders the pattern, writes it to cache, and schedules a
         * notes list widget refresh once it has been written.
         */
        fun requestPatternPreview(context: Context, backgroundId: Int) {
            // The posted lambdas keep only the application context.
            val appContext = context.applicationContext
            val pattern = NoteBackgroundProvider.findBackgroundById(backgroundId)
            if (pattern !is NoteBackground.Pattern) return

            // The same size as getPatternFile is used, so the written file is the one
            // openPatternFile looks for.
            val displaySize = computeThumbnailSize(appContext)
            val file = getPatternFile(appContext, pattern.id)
            queueRender(appContext, pattern, file, displaySize.first, displaySize.second, ::notesRefreshCallback)
        }

        fun requestSizedPreview(context: Context, backgroundId: Int, screenWidth: Int, screenHeight: Int) {
            val appContext = context.applicationContext
            val pattern = NoteBackgroundProvider.findBackgroundById(backgroundId)
            if (pattern !is NoteBackground.Pattern) return

            val displaySize = computeDisplaySize(appContext, screenWidth, screenHeight)
            val file = previewFile(appContext, pattern.id, displaySize.first, displaySize.second)
            queueRender(appContext, pattern, file, displaySize.first, displaySize.second, ::previewRefreshCallback)
        }

        /**
         * If the directory is missing, listFiles returns null and nothing is deleted. Temporary
         * ".png.tmp" files do not end in ".png", so they are never selected.
         */
        fun deleteUnusedPreviews(context: Context, inUse: Set<String>) {
            val dir = getPreviewCacheDir(context)
            dir.listFiles()
                ?.filter { isUnusedPreviewFile(it.name, inUse) && !pendingRenders.contains(it.name) }
                ?.forEach(File::delete)
        }

        private fun queueRender(
            context: Context,
            pattern: NoteBackground.Pattern,
            file: File,
            width: Int,
            height: Int,
            onSuccess: (Context) -> Unit
        ) {
            val fileName = file.name
            // add returns false when this file is already being rendered, so duplicate requests
            // are dropped.
            if (!pendingRenders.add(fileName)) return

            // Already rendered, so the claim is released and nothing is queued.
            if (file.exists()) {
                pendingRenders.remove(fileName)
                return
            }

            // A new mapper is built for each render.
            val mapper = NoteBackgroundMapper(context, AppSettings(context, DeviceStorage()), false)
            // The drawable is always loaded from the main thread.
            mainHandler.post {
                startDrawableLoad(mapper, pattern, fileName, file, width, height, onSuccess, context)
            }
        }

        private fun startDrawableLoad(
            mapper: NoteBackgroundMapper,
            pattern: NoteBackground.Pattern,
            fileName: String,
            file: File,
            width: Int,
            height: Int,
            onSuccess: (Context) -> Unit,
            context: Context
        ) {
            // The claim is released on every path: the error callback, a synchronous throw here,
            // or the finally block after the write. Any later request can then try again.
            try {
                mapper.loadBackgroundDirect(
                    pattern.id,
                    { drawable: Drawable ->
                        onDrawableLoaded(file, width, height, onSuccess, context, fileName, drawable)
                    },
                    { error: Throwable ->
                        onDrawableError(fileName, error)
                    }
                )
            } catch (_: Exception) {
                pendingRenders.remove(fileName)
            }
        }

        private fun onDrawableLoaded(
            file: File,
            width: Int,
            height: Int,
            onSuccess: (Context) -> Unit,
            context: Context,
            fileName: String,
            drawable: Drawable
        ) {
            // Drawing and compression run off the main thread. Failures are swallowed, and the
            // finally block always frees the name.
            backgroundExecutor.execute {
                try {
                    writePngAtomically(drawable, file, width, height)
                    // Runs only after the PNG has been written.
                    onSuccess(context)
                } catch (_: Throwable) {
                } finally {
                    pendingRenders.remove(fileName)
                }
            }
        }

        private fun onDrawableError(fileName: String, error: Throwable) {
            pendingRenders.remove(fileName)
        }

        private fun computeThumbnailSize(context: Context): Pair<Int, Int> {
            val displayMetrics = context.resources.displayMetrics
            val minimumEdgeLength = clampThumbnailWidth(displayMetrics.widthPixels, displayMetrics.heightPixels)
            // The height is fixed at 250dp in pixels; for example, density 2.625 gives 656.
            val fixedThumbnailHeight = (250 * displayMetrics.density).toInt()
            return minimumEdgeLength to fixedThumbnailHeight
        }

        /**
         * For example, 1080x2400 gives 1080 and 1600x2560 gives 1440.
         */
        fun clampThumbnailWidth(width: Int, height: Int): Int =
            minOf(width, height).coerceAtMost(1440)

        private fun computeDisplaySize(context: Context, width: Int, height: Int): Pair<Int, Int> {
            val displayMetrics = context.resources.displayMetrics
            // The longer screen edge sets the cap used by computeRenderSize.
            val maxDisplayDimension = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
            return computeRenderSize(width, height, maxDisplayDimension)
        }

        // Clamps to [1, max], rounds up to a multiple of 50, and caps at max again.
        private fun computeAlignedSize(value: Int, maxDisplayDimension: Int): Int =
            (((value.coerceIn(1, maxDisplayDimension) + 49) / 50) * 50).coerceAtMost(maxDisplayDimension)

        private fun getPreviewCacheDir(context: Context): File = File(context.cacheDir, "widget_bg")

        fun parseSizeSegment(segment: String): Pair<Int, Int>? {
            val match = sizePattern.matchEntire(segment) ?: return null
            val width = match.groupValues[1].toInt()
            val height = match.groupValues[2].toInt()
            // Zero and values above 2560 are rejected, matching the upper cap in
            // computeRenderSize.
            return if (width in 1..2560 && height in 1..2560) width to height else null
        }

        private fun schedulePreviewRefresh(context: Context) {
            val appContext = context.applicationContext
            // Posts to the main thread because the debounce fields are only touched there.
            mainHandler.post { debouncePreviewRefresh(appContext) }
        }

        private fun executePreviewRefresh(context: Context) {
            // The refresh goes onto the same executor, behind any PNG writes already queued.
            backgroundExecutor.execute { refreshPreviewWidgets(context) }
        }

        private fun refreshPreviewWidgets(context: Context) {
            try {
                EditableNotePreviewWidgetProvider.refresh(context)
            } catch (_: Exception) {
            }
        }

        private fun scheduleNotesRefresh(context: Context) {
            // onSuccess runs on the executor, so this hops to the main thread before debouncing.
            mainHandler.post { debounceNotesRefresh(context) }
        }

        private fun debounceNotesRefresh(context: Context) {
            // Each call cancels the refresh still waiting. For example, three renders that finish
            // 100 ms apart produce a single refresh 300 ms after the last one.
            pendingNotesRunnable?.let { mainHandler.removeCallbacks(it) }
            val runnable = Runnable { refreshNotesWidgets(context) }
            pendingNotesRunnable = runnable
            mainHandler.postDelayed(runnable, 300)
        }

        private fun debouncePreviewRefresh(context: Context) {
            pendingPreviewRunnable?.let { mainHandler.removeCallbacks(it) }
            val runnable = Runnable { executePreviewRefresh(context) }
            pendingPreviewRunnable = runnable
            mainHandler.postDelayed(runnable, 300)
        }

        private fun refreshNotesWidgets(context: Context) {
            // Unlike the preview refresh, this runs directly on the main thread.
            NotesListWidgetProvider.notifyAllWidgets(context)
        }

        private fun notesRefreshCallback(context: Context) = scheduleNotesRefresh(context)

        private fun previewRefreshCallback(context: Context) =
            schedulePreviewRefresh(context)

        private fun previewFile(context: Context, patternId: Int, width: Int, height: Int): File =
            File(getPreviewCacheDir(context), previewFileName(patternId, width, height))

        private fun getPatternFile(context: Context, patternId: Int): File {
            val displaySize = computeThumbnailSize(context)
            val fileName = patternFileName(patternId, displaySize.first, displaySize.second)
            return File(getPreviewCacheDir(context), fileName)
        }

        /**
         * The PNG is written to a temporary file and then renamed, so openFile never opens a
         * partly written PNG.
         */
        private fun writePngAtomically(drawable: Drawable, file: File, width: Int, height: Int) {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            try {
                drawable.setBounds(0, 0, width, height)
                drawable.draw(Canvas(bitmap))

                file.parentFile?.mkdirs()
                val tempFile = File(file.parentFile, "${file.name}.tmp")
                tempFile.outputStream().use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                }
                // If the rename fails, the temporary file is removed, and the call succeeds only
                // if the target file already exists.
                if (!tempFile.renameTo(file)) {
                    tempFile.delete()
                    if (!file.exists()) throw FileNotFoundException(file.path)
                }
            } finally {
                // Recycling in finally frees the pixel memory even when the write fails.
                bitmap.recycle()
            }
        }

        /**
         * For example, "preview_12_400x800.png" counts as unused unless it is in inUse, while
         * "12_1080x656.png" never counts.
         */
        fun isUnusedPreviewFile(fileName: String, inUse: Set<String>): Boolean =
            fileName.startsWith("preview_") && fileName.endsWith(".png") && fileName !in inUse

    }
}
