// Stand-in for the GMA Next-Gen SDK's OnAdapterInitializationCompleteListener (not served on Maven
// Central).
package com.google.android.libraries.ads.mobile.sdk.initialization;

public interface OnAdapterInitializationCompleteListener {
    void onAdapterInitializationComplete(InitializationStatus initializationStatus);
}
