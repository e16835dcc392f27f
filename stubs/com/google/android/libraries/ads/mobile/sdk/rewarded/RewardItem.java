// Stand-in for the GMA Next-Gen SDK's RewardItem (not served on Maven Central): the reward a
// placeholder rewarded ad grants; the app reads nothing from it.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public final class RewardItem {

    RewardItem() {
    }
}
