package app.dispatchers

import coroutines.IncludedItemBinding
import coroutines.MainCoroutineDispatcher

/**
 * Base for the dispatchers backed by an Android [android.os.Handler].
 */
public sealed class MainDispatcher : MainCoroutineDispatcher(), IncludedItemBinding {
    /**
     * Sealed, so every subclass, such as HandlerDispatcher, must be declared in this package and
     * module.
     */
    public abstract fun immediate(): MainDispatcher
}
