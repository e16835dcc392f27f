/*
 * Defines a left-pointing arrow as a vector icon on the Material auto-mirrored filled icon set.
 * The getter builds the 24 by 24 image on first read and keeps it in a private file-level
 * variable, so later reads return that same instance. Setting autoMirror lets Compose flip the
 * image in right-to-left layouts.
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
private var _ArrowBack: ImageVector? = null

public val Icons.AutoMirrored.Filled.ArrowBack: ImageVector
    get() {
        // Copied to a local because a mutable top-level property can't be smart cast after the
        // null check.
        val cached = _ArrowBack
        if (cached != null) {
            return cached
        }
        val image = ImageVector.Builder(
            name = "AutoMirrored.Filled.ArrowBack",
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
            // Traces one closed outline: from the shaft's right end at (20,11) left to 7.83, up
            // the upper head edge to (12,4), down to the tip at (4,12), out to (12,20), in to
            // (13.41,18.59), back to (7.83,13), across to (20,13), then up 2 to the start.
            moveTo(x = 20.0f, y = 11.0f)
            horizontalLineTo(x = 7.83f)
            lineToRelative(dx = 5.59f, dy = -5.59f)
            lineTo(x = 12.0f, y = 4.0f)
            lineToRelative(dx = -8.0f, dy = 8.0f)
            lineToRelative(dx = 8.0f, dy = 8.0f)
            lineToRelative(dx = 1.41f, dy = -1.41f)
            lineTo(x = 7.83f, y = 13.0f)
            horizontalLineTo(x = 20.0f)
            verticalLineToRelative(dy = -2.0f)
            close()
        }.build()
        _ArrowBack = image
        return image
    }
