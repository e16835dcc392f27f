/*
 * Lazily creates and caches one ImageLoader for the process, using a volatile field for the
 * unlocked fast-path read and a synchronized method for creation.
 */
package imageloader.core;

import android.content.Context;

public final class InstanceHolder {

    public static final InstanceHolder INSTANCE;

    private static volatile ImageLoader imageLoaderInstance;

    static {
        InstanceHolder instanceHolder = new InstanceHolder();
        INSTANCE = instanceHolder;
    }

    private InstanceHolder() {

    }

    public static final ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = imageLoaderInstance;
        return imageLoader == null ? INSTANCE.createImageLoader(context) : imageLoader;
    }

    /**
     * Reads the field again under the lock, so when two threads both pass the unlocked null check,
     * only one loader is created.
     */
    private final synchronized ImageLoader createImageLoader(Context context) {
        ImageLoader imageLoader = imageLoaderInstance;
        if (imageLoader != null) {
            return imageLoader;
        }
        context.getApplicationContext();
        ImageLoader imageLoaderCreate = ImageLoaderFactory.create(context);
        imageLoaderInstance = imageLoaderCreate;
        return imageLoaderCreate;
    }
}
