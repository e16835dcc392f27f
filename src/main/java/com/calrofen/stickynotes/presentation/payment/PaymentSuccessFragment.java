/*
 * Shows the thank-you layout after a purchase. Its close button calls navigateToLogin on the host,
 * so the fragment works only while attached to a BuyProActivity.
 */
package com.calrofen.stickynotes.presentation.payment;

import android.os.Bundle;
import android.view.View;

import app.binding.ThankYouBinding;
import app.schedule.BaseFragment;

public class PaymentSuccessFragment extends BaseFragment<ThankYouBinding> {

    private void onContinueClicked(View view) {
        finishPayment();
    }

    public static PaymentSuccessFragment newInstance() {
        // The arguments bundle is empty; the fragment reads no input.
        Bundle extras = new Bundle();
        PaymentSuccessFragment fragment = new PaymentSuccessFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "payment_success";
    }

    @Override
    public ThankYouBinding createBinding() {
        return ThankYouBinding.inflate(getLayoutInflater());
    }

    public void finishPayment() {
        ((BuyProActivity) getActivity()).navigateToLogin();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The close button is the only way this fragment leaves the payment flow.
        binding.closeButton.setOnClickListener(this::onContinueClicked);
    }
}
