/*
 * Adds a static ImageBitmap factory for drawable resources. The cast throws ClassCastException
 * unless the drawable is a BitmapDrawable.
 */
package bitmap.cache

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

abstract class ResourceBitmaps {

    companion object {
        @JvmStatic
        fun ImageBitmap.Companion.fromResource(resources: Resources, id: Int): ImageBitmap =
            (resources.getDrawable(id, null) as BitmapDrawable).bitmap.asImageBitmap()
    }
}
