package ads.init

import java.util.concurrent.atomic.AtomicBoolean

internal class OneShotCallbacks(
    private val onLoad: () -> Unit,
    private val onFail: () -> Unit,
    private val onConsentDisabled: () -> Unit
) {
    /**
     * Shared by all three notifiers, so only the first call of any of them runs its callback.
     */
    private val invoked = AtomicBoolean(false)

    /**
     * Invokes [onLoad] unless a callback has already been invoked.
     */
    fun notifyLoad() {
        // The flag is set before invoking, so a callback that throws is never retried.
        if (!invoked.compareAndSet(false, true)) return
        onLoad.invoke()
    }

    /**
     * Invokes [onFail] unless a callback has already been invoked.
     */
    fun notifyFail() {
        if (!invoked.compareAndSet(false, true)) return
        onFail.invoke()
    }

    /**
     * Invokes [onConsentDisabled] unless a callback has already been invoked.
     */
    fun notifyConsentDisabled() {
        if (!invoked.compareAndSet(false, true)) return
        onConsentDisabled.invoke()
    }

}
