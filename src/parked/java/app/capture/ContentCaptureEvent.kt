/*
 * Immutable record of one captured event: id, timestamp and type.
 */
package app.capture

internal data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: ContentCaptureType,
    val structureCompat: I0.e_2?,
)
