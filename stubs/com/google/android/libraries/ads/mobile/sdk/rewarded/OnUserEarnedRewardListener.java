// Stand-in for the GMA Next-Gen SDK's OnUserEarnedRewardListener (not served on Maven Central).
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
