package app.billing;

import android.content.Context;

/**
 * Adds a subscription check, which reads the stored pro flag, to the shared purchase handling.
 */
public class ProBillingManager extends BasePurchaseManager {

    public ProBillingManager(Context context, UpdateCallback callback) {
        super(context, callback);
    }

    public boolean isSubscribed() {
        return store.hasPro();
    }
}
