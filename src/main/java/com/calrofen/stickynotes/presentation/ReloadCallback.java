package com.calrofen.stickynotes.presentation;

import ads.init.ConsentManager;

/**
 * Consent form callback: hides the loading state and, when the form is dismissed, reloads the banner.
 */
class ReloadCallback implements ConsentManager.ConsentFormCallback {
    final MainActivity mainActivity;

    ReloadCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Both outcomes end the loading state; only a dismissed form reloads the banner.
     */
    @Override
    public void onFormError(int code, String message) {
        mainActivity.dismissLoading();
    }

    @Override
    public void onFormDismissed() {
        mainActivity.dismissLoading();
        mainActivity.loadBanner();
    }
}
