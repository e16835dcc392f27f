/*
 * Sets Glide's app-wide caches: an LRU memory cache of 10 MB and a 5 MB disk cache in the app's
 * internal cache directory, logging each size. Manifest parsing is turned off, so Glide takes its
 * configuration from this annotated module and not from manifest entries.
 */
package com.calrofen.stickynotes.glide

import android.content.Context
import app.analytics2.ErrorReporter
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule

@GlideModule
public class PatternCacheGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 1024 * 1024 * 10 = 10,485,760 bytes, computed as Int and widened to Long. The log
        // divides by 1024 twice to print 10.
        val memoryCacheSizeBytes: Long = 1024 * 1024 * 10
        builder.setMemoryCache(LruResourceCache(memoryCacheSizeBytes))
        ErrorReporter.log(
            "PatternCacheGlideModule",
            ("Glide memory cache configured: " + (memoryCacheSizeBytes / 1024L / 1024L) + " MB")
        )

        val diskCacheSizeBytes: Long = 1024 * 1024 * 5
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, diskCacheSizeBytes))
        // The logged path assumes the factory's default directory name, because no name is passed
        // to it.
        ErrorReporter.log(
            "PatternCacheGlideModule",
            ("Glide disk cache configured: " + (diskCacheSizeBytes / 1024L / 1024L) + " MB" + " at " + context.getCacheDir() + "/image_manager_disk_cache")
        )
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
