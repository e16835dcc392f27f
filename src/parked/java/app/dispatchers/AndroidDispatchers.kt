package app.dispatchers

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * The UI dispatcher for Android, or null if it's not available.
 */
@JvmField
val main: MainDispatcher? =
    runCatching { HandlerDispatcher(createHandler(Looper.getMainLooper(), true)) }.getOrNull()

fun createHandler(looper: Looper, async: Boolean): Handler =
    if (async) {
        // From API 28 createAsync is public. It is static, so it is invoked with a null receiver.
        if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        } else {
            try {
                // Older releases expose the async flag only through the (Looper, Callback,
                // boolean) constructor. Only NoSuchMethodException falls back, and any other
                // reflection error propagates, which makes main null.
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // Falls back to a plain handler when the async constructor is missing.
                Handler(looper)
            }
        }
    } else {
        Handler(looper)
    }

fun createDispatcher(handler: Handler, name: String?): MainDispatcher =
    HandlerDispatcher(handler, name)

@Volatile
private var choreographer: Choreographer? = null
