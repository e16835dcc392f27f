/*
 * Holds no state and cannot be instantiated; each provide call builds a new ProBillingManager for
 * the given context.
 */
package modules;

import android.content.Context;

import app.billing.ProBillingManager;

/** Provides the app-wide purchase manager. */
public final class BillingModule {
    private BillingModule() {
    }

    public static ProBillingManager provide(Context context) {
        return new ProBillingManager(context, null);
    }
}
