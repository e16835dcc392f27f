/*
 * Runs the pro-subscription purchase through a BillingManager. It picks a BuyProView state from
 * each billing callback and keeps a locally stored pro flag in AppSettings in line with the
 * purchases reported. Construction starts the connection, and a finished setup triggers a
 * purchases query. Purchase results, whether restored or loaded, first update the stored flag. On
 * the restore path, a result without pro and without a pending yearly purchase leads to a
 * product-details query. The yearly plan's formatted price and feature list are then shown, and
 * its details are kept for launchPurchaseFlow. Analytics events mark the paywall request, the
 * purchase start and the purchase success, and unexpected codes go to ErrorReporter.
 */
package com.calrofen.stickynotes.presentation.payment;

import analytics.SettingsTypes;
import app.billing.BillingManager;
import events.EventBus;
import errors.BillingResultError;
import events.ProPurchaseRequestEvent;
import events.ProPurchaseStartedEvent;
import events.ProPurchaseSuccessEvent;
import exceptions.BillingDisconnectedEvent;
import app.feature.FeatureSorter;
import app.feature.PriceFormatter;
import app.analytics2.ErrorReporter;
import settings.AppSettings;
import settings.DeviceStorage;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.Iterator;
import java.util.List;

public class BuyProPresenter implements BillingManager.BillingListener {

    private String tag = "BuyProPresenter";
    private final BuyProView view;
    private Context context;
    private BillingManager billingClient;
    /**
     * Set only in onSkuDetails and read by launchPurchaseFlow and onPurchasesLoaded. It stays null
     * until the yearly product's price parses, and goes back to null if parsing fails.
     */
    private ProductDetails skuDetails;
    private AppSettings proStore;
    private final FeatureSorter skuProvider = new FeatureSorter();
    private SettingsTypes.NoteEntryPoint origin;
    private SettingsTypes.FeatureLimit purchaseOrigin;

    public BuyProPresenter(Context context,
                           SettingsTypes.NoteEntryPoint origin,
                           SettingsTypes.FeatureLimit purchaseOrigin,
                           BuyProPresenter.BuyProView view) {
        this.context = context;
        this.billingClient = new BillingManager(context, this);
        this.proStore = new AppSettings(context, new DeviceStorage());
        this.view = view;
        this.origin = origin;
        this.purchaseOrigin = purchaseOrigin;
        // Connecting here means setup callbacks can reach the view as soon as the constructor
        // returns.
        this.billingClient.connectIfNeeded();
    }

    /**
     * Features are ordered for the limit that led to the paywall, then converted into list items.
     */
    private List getProSkus() {
        return ProFeatureItemsKt.toFeatureItems(skuProvider.sortedFeaturesFor(this.purchaseOrigin));
    }

    /**
     * True only when some purchase includes pro_yearly and is in state 2; an empty list gives
     * false. For example, one pending pro_yearly purchase gives true, and the same purchase in
     * state 1 gives false.
     */
    private boolean hasYearlyPurchase(List list) {
        if (list.size() > 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                Iterator it2 = purchase.getProducts().iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    // purchase state 2 is pending
                    if ("pro_yearly".equals((String) it2.next()) && purchase.getPurchaseState() == 2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void onSkuDetails(BillingResult billingResult, QueryProductDetailsResult skuDetailsList) {
        // These are BillingClient response codes. -2 (feature not supported) shows the empty
        // state. -1 (disconnected), 2, 3 and 6 are reported, then show pricing. 12 (network error)
        // shows pricing without a report. 0 (OK) parses the details. Any other code is reported
        // and leaves the view as it is.
        int c = billingResult.getResponseCode();
        ErrorReporter.INSTANCE.log(this.tag, "queryskudetails received: " + c);
        if (c != -2) {
            if (c != -1) {
                if (c == 0) {
                    // Only pro_yearly is used. Its price is the first phase of its first offer,
                    // joined to that phase's billing period; for example, a price of 4.99 with
                    // period P1Y becomes "4.99/" followed by PriceFormatter's text for P1Y.
                    for (ProductDetails skuDetails : skuDetailsList.getProductDetailsList()) {
                        if ("pro_yearly".equals(skuDetails.getProductId())) {
                            this.skuDetails = skuDetails;
                            try {
                                String value = skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "/" + new PriceFormatter().format(this.context, skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod());
                                view.showPriceAndFeatures(value, getProSkus());
                            } catch (NullPointerException | IndexOutOfBoundsException unused) {
                                this.skuDetails = null;
                            }
                        }
                    }
                    // The request event is posted only when a usable yearly product was found.
                    if (this.skuDetails != null) {
                        EventBus.INSTANCE.post(new ProPurchaseRequestEvent(origin, purchaseOrigin));
                        return;
                    } else {
                        view.showPricing();
                        return;
                    }
                }
                if (c == 2 || c == 3 || c == 6) {
                    ErrorReporter.INSTANCE.report(new BillingResultError(c));
                    view.showPricing();
                    return;
                } else if (c != 12) {
                    ErrorReporter.INSTANCE.report(new BillingResultError(c));
                    return;
                } else {
                    view.showPricing();
                    return;
                }
            }
            ErrorReporter.INSTANCE.report(new BillingResultError(c));
            view.showPricing();
            return;
        }
        ErrorReporter.INSTANCE.report(new BillingResultError(c));
        view.showEmptyState();
    }

    // Returns whether the stored pro state changed.
    private boolean updatePurchases(List list) {
        // Read before any change, so the return value can compare the old state with the new one.
        boolean isProStored = this.proStore.isProStored();
        // An empty list clears the flag and returns true exactly when it was set before; for
        // example, stored true with [] clears it and returns true.
        if (list.size() == 0) {
            this.proStore.clearProStored();
            return isProStored;
        }
        Iterator it = list.iterator();
        boolean z = false;
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            // purchase state 2 is pending
            if (purchase.getPurchaseState() == 2) {
                continue;
            }
            Iterator it2 = purchase.getProducts().iterator();
            while (it2.hasNext()) {
                String sku = (String) it2.next();
                // Either the monthly or the yearly product grants pro; a non-empty list with
                // neither leaves the stored flag as it was.
                if ("pro_monthly_final".equals(sku) || "pro_yearly".equals(sku)) {
                    this.proStore.markProStored();
                    if (!isProStored) {
                        z = true;
                    }
                }
            }
        }
        return z;
    }

    @Override
    public void onPurchaseError(int errorCode) {
        // Code 1 shows retry. Codes -2, 2, 3 and 6 show plans without a report. Code 7 stores pro
        // and reports a restore. Every other code is reported and then shows plans.
        if (errorCode == -2) {
            view.showPlans();
            return;
        }
        if (errorCode != 1) {
            if (errorCode == 2 || errorCode == 3 || errorCode == 6) {
                view.showPlans();
                return;
            } else if (errorCode == 7) {
                this.proStore.markProStored();
                view.onProRestored();
                return;
            } else {
                ErrorReporter.INSTANCE.report(new BillingResultError(errorCode));
                view.showPlans();
                return;
            }
        }
        view.showRetry();
    }

    @Override
    public void onQueryError(int errorCode) {
        // Codes -3, 2 and 3 show pricing without a report, -2 shows the empty state, and 100
        // returns with no view change. Every other code is reported, then shows pricing.
        if (errorCode != -3) {
            if (errorCode == -2) {
                view.showEmptyState();
                return;
            } else if (errorCode != 2 && errorCode != 3) {
                if (errorCode == 100) {
                    return;
                }
                ErrorReporter.INSTANCE.report(new BillingResultError(errorCode));
            }
        }
        view.showPricing();
    }

    @Override
    public void onPurchasesRestored(List purchases) {
        // The flag is updated before isPro reads it, so the choice below uses the state just
        // stored.
        updatePurchases(purchases);
        if (isPro()) {
            view.onProRestored();
        } else if (hasYearlyPurchase(purchases)) {
            view.showUnavailable();
        } else {
            // Neither pro nor a pending yearly purchase, so the yearly subscription's details are
            // fetched to show a price.
            this.billingClient.querySkuDetails("subs", "pro_yearly", (r, h) -> onSkuDetails(r, h));
        }
    }

    @Override
    public void onPurchasesLoaded(List purchases) {
        updatePurchases(purchases);
        if (isPro()) {
            // The success event needs product details loaded by this presenter, so it fires only
            // after this paywall showed a price.
            if (this.skuDetails != null) {
                EventBus.INSTANCE.post(new ProPurchaseSuccessEvent(origin, purchaseOrigin));
            }
            view.onPurchaseComplete();
        } else if (hasYearlyPurchase(purchases)) {
            view.showUnavailable();
        }
    }

    @Override
    public void onBillingUnavailable() {
        ErrorReporter.INSTANCE.report(new BillingDisconnectedEvent());
        view.showPricing();
    }

    @Override
    public void onSetupFinished() {
        // Purchases are queried only once setup has finished.
        this.billingClient.queryPurchases2();
    }

    @Override
    public void onSetupError(int errorCode) {
        // Codes -3, -1, 2 and 3 show pricing without a report, and -2 shows the empty state; every
        // other code is reported, then shows pricing.
        if (errorCode != -3) {
            if (errorCode == -2) {
                view.showEmptyState();
                return;
            } else if (errorCode != -1 && errorCode != 2 && errorCode != 3) {
                ErrorReporter.INSTANCE.report(new BillingResultError(errorCode));
            }
        }
        view.showPricing();
    }

    public void reconnect() {
        this.billingClient.connectIfNeeded();
    }

    public void launchPurchaseFlow(Activity activity) {
        ProductDetails skuDetails = this.skuDetails;
        if (skuDetails != null) {
            // Buys through the first subscription offer's token; when no details are held, nothing
            // is launched and no event is posted.
            this.billingClient.launchPurchaseFlowWithTag(activity, skuDetails, skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
            EventBus.INSTANCE.post(new ProPurchaseStartedEvent(this.origin, this.purchaseOrigin));
        }
    }

    public boolean isPro() {
        return this.proStore.isProStored();
    }

    public void onDestroy() {
        // Called from the fragment's onDestroyView.
        this.billingClient.endConnection();
    }

    public void refreshPurchases() {
        this.billingClient.queryPurchases2();
    }

    /**
     * Callbacks can arrive from billing after the view has been destroyed, so implementations must
     * handle calls with no live layout.
     */
    public interface BuyProView {
        void onProRestored();
        void onPurchaseComplete();
        void showEmptyState();
        void showPlans();
        void showPriceAndFeatures(String price, List list);
        void showPricing();
        void showRetry();
        void showUnavailable();
    }
}
