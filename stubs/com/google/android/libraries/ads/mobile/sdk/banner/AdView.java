// Stand-in for the GMA Next-Gen SDK's banner AdView (not served on Maven Central): a FrameLayout
// that, on loadAd, shows a plain grey placeholder labelled "Ad" of the requested size and then
// reports onAdLoaded to the callback. It never fails and makes no network request.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setTextColor(Color.DKGRAY);
        AdSize size = request.getAdSize();
        int height = LayoutParams.WRAP_CONTENT;
        int width = LayoutParams.MATCH_PARENT;
        if (size != null) {
            height = dp(size.getHeight());
            width = size.getWidth() > 0 ? dp(size.getWidth()) : LayoutParams.MATCH_PARENT;
        }
        addView(placeholder, new LayoutParams(width, height, Gravity.CENTER));
        if (callback != null) {
            callback.onAdLoaded(new BannerAd() {
            });
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
