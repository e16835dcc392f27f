/*
 * Measures text on an executor during composition. measureInBackground reads the executor from
 * executorLocal and, if it is present and shouldMeasureInBackground accepts the text length, hands
 * it a remembered Runnable. measureTextSnapshot performs the measurement inside a trace section
 * and a snapshot taken from g_2.e.o(). shouldMeasureInBackground combines the API level, a length
 * window and a processor-count check that is cached in backgroundEnabled after first use.
 */
package app.text.compose

import android.os.Build
import android.os.Trace
import androidx.compose.runtime.snapshots.g_2
import androidx.compose.ui.platform.n0_2
import font.FontFamily
import runtime.ComposeTracing
import runtime.Composer
import runtime.CompositionLocalFactory
import typography.TextStyle
import typography.TextStyleDefaults
import typography.ThemeTokens
import unit.Density
import unit.LayoutDirection
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/**
 * Stays null until the first call to isBackgroundMeasurementEnabled, then holds its result.
 */
private var backgroundEnabled: Boolean? = null

private val executorLocal = CompositionLocalFactory.staticLocalOf { createExecutor() }

fun measureInBackground(
    text: String,
    style: TextStyle,
    fontFamilyResolver: FontFamily.Resolver,
    composer: Composer,
    changed: Int
) {
    if (ComposeTracing.isTraceInProgress()) {
        ComposeTracing.traceEventStart(1589371739, changed, -1, "androidx.compose.foundation.text.BackgroundTextMeasurement (BasicText.android.kt:68)")
    }
    // When the local yields null, as createExecutor returns, the empty else group runs and nothing
    // is measured.
    val executor = composer.consume(executorLocal) as Executor?
    if (executor != null && shouldMeasureInBackground(text.length)) {
        composer.startReplaceGroup(1254328095)
        val layoutDirection = composer.consume(n0_2.i()) as LayoutDirection
        val density = composer.consume(n0_2.d()) as Density
        // The bits in changed 0x70 carry style's flags and the bits in 0xe carry text's. A value
        // of 32 means changed and 16 means unchanged. Only when both style bits are 0 does
        // styleDirty exceed 32, so composer.changed(style) is asked just in that case. The text
        // test works the same way: a value of 0 gives 6 > 4 and asks composer.
        val styleDirty = (changed and 0x70) xor 0x30
        try {
            // The non-short-circuiting or runs the layoutDirection, density and resolver checks on
            // every pass, so the sequence of composer calls stays fixed.
            val inputsChanged = ((styleDirty > 32 && composer.changed(style)) || (changed and 0x30) == 32) or
                composer.changed(layoutDirection.ordinal) or
                ((((changed and 0xe) xor 6) > 4 && composer.changed(text)) || (changed and 6) == 4) or
                composer.changed(density) or
                composer.changedInstance(fontFamilyResolver)
            var rememberedValue = composer.rememberedValue()
            if (inputsChanged || rememberedValue === Composer.Empty) {
                val runnable = Runnable { measureTextSnapshot(style, layoutDirection, text, density, fontFamilyResolver) }
                composer.updateRemembered(runnable)
                rememberedValue = runnable
            }
            // The Runnable is executed on every pass that reaches this line, not only when it is
            // rebuilt.
            executor.execute(rememberedValue as Runnable)
        } catch (e: RejectedExecutionException) {
            // The measurement is skipped when the executor refuses the task.
        }
        composer.endReplaceGroup()
    } else {
        composer.startReplaceGroup(1255196839)
        composer.endReplaceGroup()
    }
    if (ComposeTracing.isTraceInProgress()) {
        ComposeTracing.traceEventEnd()
    }
}

private fun measureTextSnapshot(
    style: TextStyle,
    layoutDirection: LayoutDirection,
    text: String,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver
) {
    // endSection sits in finally, so the trace section closes even when measuring throws.
    Trace.beginSection("BackgroundTextMeasurement")
    try {
        // On success, C().a() and then d() run. On a throw, only d() runs before the rethrow.
        // s(previous) always follows the measurement.
        val snapshot = g_2.e.o()
        try {
            val previous = snapshot.l()
            try {
                // Text with no annotations (emptyList) and the direction-resolved style are
                // measured. The result of measure() is discarded.
                ThemeTokens.create(
                    text,
                    TextStyleDefaults.resolve(style, layoutDirection),
                    emptyList(),
                    density,
                    fontFamilyResolver
                ).measure()
            } finally {
                snapshot.s(previous)
            }
        } catch (th: Throwable) {
            snapshot.d()
            throw th
        }
        snapshot.C().a()
        snapshot.d()
    } finally {
        Trace.endSection()
    }
}

private fun createExecutor(): Executor? {
    return null
}

fun isBackgroundMeasurementEnabled(): Boolean {
    if (backgroundEnabled == null) {
        // Example: with 8 processors this caches true, and with 2 it caches false. Later calls
        // return the cached value.
        backgroundEnabled = Runtime.getRuntime().availableProcessors() >= 4
    }
    return backgroundEnabled!!
}

/**
 * All of these must hold: API 28 or newer, length from 8 to 999, and the processor check. For
 * example, 7 characters or 1000 characters return false.
 */
fun shouldMeasureInBackground(length: Int): Boolean =
    Build.VERSION.SDK_INT >= 28 && length >= 8 && length < 1000 && isBackgroundMeasurementEnabled()
