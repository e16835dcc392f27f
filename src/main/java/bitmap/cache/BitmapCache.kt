/*
 * Caches ImageVector entries per theme and resource id behind weak references, so collected
 * entries read as misses. evictForConfig drops collected entries and those whose recorded config
 * flags need new resources for the given change.
 */
package bitmap.cache

import android.content.res.Configuration
import android.content.res.Resources
import androidx.compose.ui.graphics.vector.ImageVector
import java.lang.ref.WeakReference
import java.util.HashMap

class BitmapCache {

    data class Key(val theme: Resources.Theme, val id: Int)

    data class ImageVectorEntry(val imageVector: ImageVector, val configFlags: Int)

    private val cache = HashMap<Key, WeakReference<ImageVectorEntry>>()

    fun get(key: Key): ImageVectorEntry? {
        return cache[key]?.get()
    }

    fun put(key: Key, entry: ImageVectorEntry) {
        cache[key] = WeakReference(entry)
    }

    fun clear() {
        cache.clear()
    }

    fun evictForConfig(configFlags: Int) {
        val keyIterator = cache.iterator()

        while (keyIterator.hasNext()) {
            keyIterator.next().apply {
                // A null value means the entry was garbage collected. Removing through the
                // iterator avoids a ConcurrentModificationException.
                value.get().let { value ->
                    if (value == null || Configuration.needNewResources(configFlags, value.configFlags)) {
                        keyIterator.remove()
                    }
                }
            }
        }
    }
}
