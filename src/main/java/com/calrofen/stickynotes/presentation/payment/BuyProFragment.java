/*
 * Renders the purchase screen and passes button presses to a BuyProPresenter, which answers
 * through the BuyProView callbacks implemented here. Arguments from newInstance are parsed in
 * onCreate. The binding is wired in onViewCreated, with a spinner that stays until a callback
 * decides what to show. The presenter is built in onActivityCreated, once the origins are known.
 * Each callback sets the visibility of the progress bar, content, retry controls and message
 * views. Most callbacks return early once onDestroyView has cleared the binding, and
 * showPriceAndFeatures catches the resulting exception instead. When the presenter reports pro
 * after a purchase, a restore or a resume, the host BuyProActivity is told to show the success
 * screen.
 */
package com.calrofen.stickynotes.presentation.payment;

import android.os.Bundle;
import android.view.View;

import analytics.SettingsTypes;
import app.binding.RecyclerScreenBinding;
import app.device.AppSettingsOpener;
import app.schedule.BaseFragment;


import java.util.List;

public class BuyProFragment extends BaseFragment<RecyclerScreenBinding> implements BuyProPresenter.BuyProView {

    private SettingsTypes.NoteEntryPoint origin;
    private SettingsTypes.FeatureLimit purchaseOrigin;
    private BuyProPresenter presenter;
    private ProFeatureListAdapter adapter;

    /**
     * Hides the content and shows progress while the billing purchase flow runs; the presenter
     * launches nothing if no product details have loaded.
     */
    private void onProClicked(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        presenter.launchPurchaseFlow(getActivity());
    }

    /**
     * Hides the retry controls and asks the presenter to reconnect billing; a later callback
     * decides what reappears.
     */
    private void onRetryClicked(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.retryButton.setVisibility(View.GONE);
        binding.captionText.setVisibility(View.GONE);
        presenter.reconnect();
    }

    /**
     * Starts a new purchases query; the view changes again when the presenter reports the result.
     */
    private void onRefreshClicked(View view) {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        presenter.refreshPurchases();
    }

    private void onContactSupportClicked(View view) {
        showMessage();
    }

    /**
     * The enums are stored by name, and onCreate turns them back with valueOf; both arguments must
     * be non-null, because name() is called on them.
     */
    public static BuyProFragment newInstance(SettingsTypes.NoteEntryPoint origin, SettingsTypes.FeatureLimit purchaseOrigin) {
        Bundle extras = new Bundle();
        extras.putString("ORIGIN", origin.name());
        extras.putString("PURCHASE_ORIGIN", purchaseOrigin.name());
        BuyProFragment fragment = new BuyProFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "buy_pro";
    }

    @Override
    public RecyclerScreenBinding createBinding() {
        return RecyclerScreenBinding.inflate(getLayoutInflater());
    }

    /**
     * Hands the resource string id to AppSettingsOpener as given.
     */
    public void showMessage() {
        AppSettingsOpener.open(getContext(), getString(2131952587));
    }

    @Override
    public void onPurchaseComplete() {
        // isAdded guards against a billing callback arriving while the fragment is detached; the
        // success screen appears only once the stored pro flag is set.
        if (!isAdded() || !presenter.isPro()) {
            return;
        }

        ((BuyProActivity) getActivity()).showPaymentSuccess();
    }

    @Override
    public void showRetry() {
        // The binding is nulled in onDestroyView, so billing callbacks that arrive late do
        // nothing.
        if (binding == null) {
            return;
        }
        binding.progressBar.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProRestored() {
        if (!isAdded() || !presenter.isPro()) {
            return;
        }

        ((BuyProActivity) getActivity()).showPaymentSuccess();
    }

    @Override
    public void showEmptyState() {
        if (binding == null) {
            return;
        }
        binding.progressBar.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlans() {
        // Unlike showPricing, this also hides the content layout, leaving only the retry button
        // and caption.
        if (binding == null) {
            return;
        }
        binding.progressBar.setVisibility(View.GONE);
        binding.retryButton.setVisibility(View.VISIBLE);
        binding.captionText.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPricing() {
        if (binding == null) {
            return;
        }
        binding.progressBar.setVisibility(View.GONE);
        binding.retryButton.setVisibility(View.VISIBLE);
        binding.captionText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUnavailable() {
        if (binding == null) {
            return;
        }
        // Hides content and shows the name text as the only message.
        binding.progressBar.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.nameText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter constructor starts the billing connection at once, so callbacks can reach
        // this view as soon as it returns.
        this.presenter = new BuyProPresenter(this.getContext(), this.origin, this.purchaseOrigin, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the enum names written by newInstance.
            this.origin = SettingsTypes.NoteEntryPoint.valueOf((String) getArguments().get("ORIGIN"));
            this.purchaseOrigin = SettingsTypes.FeatureLimit.valueOf((String) getArguments().get("PURCHASE_ORIGIN"));
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the view references, then ends the presenter's billing connection.
        super.onDestroyView();
        this.binding = null;
        this.adapter = null;
        this.presenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the stored pro flag again on every resume, so a flag set while the screen was
        // paused leads to the success screen on return.
        if (!isAdded() || !presenter.isPro()) {
            return;
        }

        ((BuyProActivity) getActivity()).showPaymentSuccess();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays visible until a presenter callback hides it.
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.retryButton.setOnClickListener(this::onRetryClicked);
        binding.subtitleText.setOnClickListener(this::onRefreshClicked);
        binding.countText.setOnClickListener(this::onContactSupportClicked);
        adapter = new ProFeatureListAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * A null price shows a fixed resource string instead. The purchase button gets its listener
     * only here, so pressing it does nothing until prices load. Any exception is printed and
     * swallowed, which also covers a call arriving after the binding or adapter has been cleared.
     */
    @Override
    public void showPriceAndFeatures(String price, List featureItems) {
        try {
            if (price == null) {
                binding.detailText.setText(2131952340);
            } else {
                binding.detailText.setText(price);
            }
            binding.progressBar.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.actionButton.setOnClickListener(this::onProClicked);
            adapter.submitList(featureItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
