/*
 * Defines a right-pointing arrow as a vector icon on the Material auto-mirrored filled icon set.
 * It follows the same build-once pattern as the back arrow: the first read of the getter builds a
 * 24 by 24 image and stores it in a private variable, and each later read returns it. With
 * autoMirror set, Compose flips the image in right-to-left layouts.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

// Built on first access and cached afterwards.
private var _ArrowForward: ImageVector? = null

public val Icons.AutoMirrored.Filled.ArrowForward: ImageVector
    get() {
        // Copied to a local because a mutable top-level property can't be smart cast after the
        // null check.
        val cached = _ArrowForward
        if (cached != null) {
            return cached
        }
        val image = ImageVector.Builder(
            name = "AutoMirrored.Filled.ArrowForward",
            defaultWidth = 24.0f.dp,
            defaultHeight = 24.0f.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = true,
        ).path(
            name = "",
            fill = SolidColor(Color.Black),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 1.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1.0f,
            pathFillType = DefaultFillType,
        ) {
            // Outline runs from the head's top at (12,4) to (10.59,5.41), down to (16.17,11), left
            // along the shaft to (4,11), down to (4,13), right to (16.17,13), to (10.59,18.59), to
            // (12,20), out to the tip at (20,12), and closes.
            moveTo(x = 12.0f, y = 4.0f)
            lineToRelative(dx = -1.41f, dy = 1.41f)
            lineTo(x = 16.17f, y = 11.0f)
            horizontalLineTo(x = 4.0f)
            verticalLineToRelative(dy = 2.0f)
            horizontalLineToRelative(dx = 12.17f)
            lineToRelative(dx = -5.58f, dy = 5.59f)
            lineTo(x = 12.0f, y = 20.0f)
            lineToRelative(dx = 8.0f, dy = -8.0f)
            close()
        }.build()
        _ArrowForward = image
        return image
    }
