/*
 * Turns the purchases reported by BillingManager into two stored entitlement flags, pro and ad
 * removal, and calls an UpdateCallback only when a flag actually changes. The constructor creates
 * the BillingManager with this object as its listener and then connects. A successful setup
 * arrives as onSetupFinished, which starts queryPurchases2, and its results come back through
 * onPurchasesRestored or onPurchasesLoaded into syncEntitlements, which can both grant and revoke.
 * handlePurchases goes through grantEntitlements, which only grants. The error callbacks pass any
 * code outside their own accepted list to the error reporter, and dispose ends the connection and
 * drops the callback.
 */
package app.billing;

import app.analytics2.ErrorReporter;
import app.events.BillingErrorEvent;
import app.billingevents.BillingUnavailableEvent;
import settings.AppSettings;
import settings.DeviceStorage;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.List;

public abstract class BasePurchaseManager implements BillingManager.BillingListener {

    protected BillingManager billingManager;
    protected AppSettings store;
    /**
     * Volatile, and every use copies it into a local before the null check, so a dispose that sets
     * it to null in between cannot turn into a call on null.
     */
    protected volatile UpdateCallback listener;

    public BasePurchaseManager(Context context, UpdateCallback callback) {
        billingManager = new BillingManager(context, this);
        store = new AppSettings(context, new DeviceStorage());
        listener = callback;
        // Connecting comes last so that store and listener are already assigned before setup can
        // lead to callbacks that use them.
        billingManager.connectIfNeeded();
    }

    @Override
    public void onPurchaseError(int error) {
        // Codes in this list are ignored and any other code is reported; for example 7 is not
        // listed, so it produces a BillingErrorEvent.
        boolean accepted = error == -2
                || error == -1
                || error == 1
                || error == 2
                || error == 3;

        if (!accepted) {
            ErrorReporter.logger.report(new BillingErrorEvent(error));
        }
    }

    @Override
    public void onQueryError(int error) {
        // 100 is the code BillingManager sends when building or starting the purchase query
        // throws; that exception is already reported as an ExceptionEvent, so listing 100 here
        // keeps it from being reported a second time.
        boolean accepted = error == -3
                || error == -2
                || error == -1
                || error == 2
                || error == 3
                || error == 6
                || error == 12
                || error == 100;

        if (!accepted) {
            ErrorReporter.logger.report(new BillingErrorEvent(error));
        }
    }

    @Override
    public void onPurchasesRestored(List<Purchase> purchases) {
        // Query results go through syncEntitlements, which can also clear flags, unlike
        // handlePurchases.
        boolean statusChanged = syncEntitlements(purchases);
        UpdateCallback safeListener = listener;

        if (statusChanged && safeListener != null) {
            safeListener.onUpdateRequired();
        }
    }

    @Override
    public void onPurchasesLoaded(List<Purchase> purchases) {
        boolean statusChanged = syncEntitlements(purchases);
        UpdateCallback safeListener = listener;

        if (statusChanged && safeListener != null) {
            safeListener.onUpdateRequired();
        }
    }

    @Override
    public void onBillingUnavailable() {
        ErrorReporter.logger.report(new BillingUnavailableEvent());
    }

    @Override
    public void onSetupFinished() {
        // A finished setup always triggers a full purchase query, so entitlements are refreshed on
        // every connect.
        billingManager.queryPurchases2();
    }

    @Override
    public void onSetupError(int error) {
        boolean accepted = error == -3
                || error == -2
                || error == -1
                || error == 2
                || error == 3
                || error == 6;

        if (!accepted) {
            ErrorReporter.logger.report(new BillingErrorEvent(error));
        }
    }

    /**
     * Grant-only path that never clears a flag. It returns true only when a flag goes from unset
     * to set. For example, a purchase in state 1 with products ["pro_yearly"] while hasPro() is
     * false marks pro and returns true, and the same input a second time returns false.
     */
    protected boolean grantEntitlements(List<Purchase> purchases) {
        boolean changed = false;

        for (Purchase purchase : purchases) {
            // only process the purchase if it has been purchased and not just pending
            if (purchase.getPurchaseState() != 1) {
                continue;
            }

            for (String sku : purchase.getProducts()) {
                if (Arrays.asList(BillingManager.PRODUCT_IDS).contains(sku)) {
                    if (!store.hasPro()) {
                        changed = true;
                    }
                    store.markProPurchased();
                    // A SKU that matched a pro id is not also checked against remove_ads.
                    continue;
                }

                if ("remove_ads".equals(sku)) {
                    if (!store.hasRemoveAds()) {
                        changed = true;
                    }
                    store.markAdsRemoved();
                }
            }
        }

        return changed;
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    public boolean isRemoveAdsPurchased() {
        return store.hasRemoveAds();
    }

    public void dispose() {
        billingManager.endConnection();
        listener = null;
    }

    /**
     * Public grant-only entry; the callback runs only when grantEntitlements reports a newly set
     * flag.
     */
    public void handlePurchases(List<Purchase> purchases) {
        boolean statusChanged = grantEntitlements(purchases);
        UpdateCallback safeListener = listener;

        if (statusChanged && safeListener != null) {
            safeListener.onUpdateRequired();
        }
    }

    public void reconnect() {
        billingManager.connectIfNeeded();
    }

    /**
     * Makes the stored flags mirror the given list and returns whether either flag changed
     * compared with its value before the call. For example, with pro set, ads unset and a list
     * holding only a purchased "remove_ads", ads is marked (adsChanged true), pro is cleared with
     * its features disabled (subChanged true), and the result is true.
     */
    protected boolean syncEntitlements(List<Purchase> purchases) {
        boolean subscription = store.hasPro();
        boolean ads = store.hasRemoveAds();
        boolean subChanged = false;
        boolean adsChanged = false;

        // An empty list clears both flags unconditionally, but only flags that were set count as a
        // change.
        if (purchases.size() == 0) {
            store.clearProPurchase();
            store.clearAdsRemoved();
            store.setProFeaturesEnabled(false);

            adsChanged = ads;
            subChanged = subscription;
        } else {
            boolean isAdsActive = false;
            boolean isSubscriptionActive = false;

            // A non-empty list with only pending purchases marks nothing, so the checks below
            // clear any set flag just as an empty list would.
            for (Purchase purchase : purchases) {
                // only process the purchase if it has been purchased and not just pending
                if (purchase.getPurchaseState() != 1) {
                    continue;
                }

                for (String sku : purchase.getProducts()) {
                    if (Arrays.asList(BillingManager.PRODUCT_IDS).contains(sku)) {
                        isSubscriptionActive = true;
                        store.markProPurchased();
                        // Assigned on every matching SKU; since subscription does not change
                        // inside the loop, repeated matches give the same value.
                        subChanged = !subscription;
                        continue;
                    }

                    if ("remove_ads".equals(sku)) {
                        isAdsActive = true;
                        store.markAdsRemoved();
                        adsChanged = !ads;
                    }
                }
            }

            // Revokes pro only when it was stored before and no purchased item in the list carries
            // a pro id.
            if (!isSubscriptionActive && subscription) {
                store.clearProPurchase();
                store.setProFeaturesEnabled(false);
                subChanged = true;
            }

            if (!isAdsActive && ads) {
                store.clearAdsRemoved();
                adsChanged = true;
            }
        }

        return subChanged || adsChanged;
    }

    public interface UpdateCallback {

        void onUpdateRequired();
    }
}
