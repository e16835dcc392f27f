// Stand-in for the GMA Next-Gen SDK's RewardedAd (not served on Maven Central): load always gives a
// plain placeholder ad. show presents nothing on screen: it grants the reward to the listener and
// then reports the dismissal to the event callback. Callbacks are posted to the main looper (the
// real SDK also calls back asynchronously).
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public final class RewardedAd {

    private RewardedAdEventCallback adEventCallback;

    private RewardedAd() {
    }

    public static void load(AdRequest adRequest, AdLoadCallback<RewardedAd> adLoadCallback) {
        post(() -> adLoadCallback.onAdLoaded(new RewardedAd()));
    }

    public void setAdEventCallback(RewardedAdEventCallback adEventCallback) {
        this.adEventCallback = adEventCallback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        post(() -> {
            if (onUserEarnedRewardListener != null) {
                onUserEarnedRewardListener.onUserEarnedReward(new RewardItem());
            }
            RewardedAdEventCallback callback = adEventCallback;
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    private static void post(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
