/*
 * Confirms that ads are removed, and onFinishClicked closes it; RemoveAdsActivity finishes itself
 * when opening this screen, so closing it does not lead back to the offer.
 */
package com.calrofen.stickynotes.presentation.removeads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calrofen.stickynotes.R;

/** Shown once ads are removed; its button closes it. */
public class RemoveAdsSuccessActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads_success);
        new RemoveAdsSuccessActivity_ViewBinding(this, getWindow().getDecorView());
    }

    void onFinishClicked() {
        finish();
    }
}
