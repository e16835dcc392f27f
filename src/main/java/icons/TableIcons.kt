package icons

import AppIcons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

// Plain placeholders for the paywall's feature table: a green disc for a feature a tier has, a red
// square for one it lacks.
private val check = ImageVector.Builder("CheckIcon", 20.dp, 20.dp, 20f, 20f)
    .path(fill = SolidColor(Color(0xFF2E7D32))) {
        moveTo(10f, 2f)
        arcTo(8f, 8f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 10f, y1 = 18f)
        arcTo(8f, 8f, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = 10f, y1 = 2f)
        close()
    }.build()

private val cross = ImageVector.Builder("CrossIcon", 20.dp, 20.dp, 20f, 20f)
    .path(fill = SolidColor(Color(0xFFC62828))) {
        moveTo(4f, 4f)
        horizontalLineTo(16f)
        verticalLineTo(16f)
        horizontalLineTo(4f)
        close()
    }.build()

val AppIcons.CheckIcon: ImageVector get() = check

val AppIcons.CrossIcon: ImageVector get() = cross
