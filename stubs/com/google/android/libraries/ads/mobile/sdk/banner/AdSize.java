// Stand-in for the GMA Next-Gen SDK's banner AdSize (not served on Maven Central): width and height
// in dp of a banner slot.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;

public final class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored adaptive banner for this width (dp): 50 dp high below 468 dp width, 60 dp up to
     * 728 dp, 90 dp above that.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = width < 468 ? 50 : (width < 728 ? 60 : 90);
        return new AdSize(width, height);
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
