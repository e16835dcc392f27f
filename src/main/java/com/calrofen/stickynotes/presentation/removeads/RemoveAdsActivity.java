/*
 * Sells the one-time remove_ads in-app product through ProBillingManager, which onCreate creates
 * with this activity as its update callback and onDestroy disposes. Tapping pay queries the
 * product, then either launches the purchase flow or, if no product comes back, shows the
 * billing-unsupported text. Each update callback checks ownership and, once the product is owned,
 * swaps this screen for RemoveAdsSuccessActivity.
 */
package com.calrofen.stickynotes.presentation.removeads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.calrofen.stickynotes.R;

import java.util.List;

import analytics.SettingsTypes;
import app.billing.BasePurchaseManager;
import app.billing.ProBillingManager;
import com.calrofen.stickynotes.core.features.paywall.PaywallActivity;

/**
 * Offers the one-time "remove_ads" purchase, or Pro instead. Once the purchase is owned, the
 * success screen opens.
 */
public class RemoveAdsActivity extends AppCompatActivity implements BasePurchaseManager.UpdateCallback {
    private ProBillingManager billingManager;
    ProgressBar progressBar;
    TextView retryTextView;
    TextView promoLabel;
    TextView labelPending;
    TextView billingUnsupportedTextView;
    Button retryButton;
    Button payButton;
    View syncPromo;
    View backupPromo;
    View remindersPromo;
    View promoButtons;
    LinearLayout promoContainer;
    View promoMissingContainer;
    View buttonUpgradeToPro;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RemoveAdsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        new RemoveAdsActivity_ViewBinding(this, getWindow().getDecorView());
        payButton.setOnClickListener(v -> onPay());
        // The activity serves as both the context and the UpdateCallback, so billing updates
        // arrive in onUpdateRequired.
        billingManager = new ProBillingManager(this, this);
    }

    @Override
    public void onUpdateRequired() {
        // An update while the product is not owned leaves the screen unchanged; finish after
        // opening the success screen keeps back from returning to the offer.
        if (billingManager.isRemoveAdsPurchased()) {
            startActivity(new Intent(this, RemoveAdsSuccessActivity.class));
            finish();
        }
    }

    void onAcceptPro() {
        PaywallActivity.launcher.start(this, SettingsTypes.NoteEntryPoint.app, SettingsTypes.FeatureLimit.remove_ads);
    }

    void onRejectPro() {
        finish();
    }

    private void onPay() {
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar stays visible until this callback hides it, whatever the result.
        billingManager.getBillingManager().querySkuDetails(BillingClient.ProductType.INAPP, "remove_ads", (result, details) -> {
            progressBar.setVisibility(View.GONE);
            List<ProductDetails> products = details == null ? null : details.getProductDetailsList();
            // A null result and an empty list are treated the same: the unsupported text shows and
            // the offer container is hidden.
            if (products == null || products.isEmpty()) {
                billingUnsupportedTextView.setVisibility(View.VISIBLE);
                promoContainer.setVisibility(View.GONE);
            } else {
                // The query asked for the single id remove_ads, so the first product returned is
                // the one bought.
                billingManager.getBillingManager().launchPurchaseFlow(this, products.get(0));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingManager.dispose();
    }
}
