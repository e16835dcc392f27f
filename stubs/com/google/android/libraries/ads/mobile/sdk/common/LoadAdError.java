// Stand-in for the GMA Next-Gen SDK's LoadAdError (not served on Maven Central). The placeholder ads
// always load, so the stand-in never creates one; it exists for AdLoadCallback's signature.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class LoadAdError {

    private LoadAdError() {
    }
}
