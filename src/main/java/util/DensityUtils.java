package util;

import android.content.Context;

/** Unit conversions by the screen density. */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** Pixels for the given density-independent pixels, rounded to the nearest pixel. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
