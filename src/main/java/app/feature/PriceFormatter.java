package app.feature;

import android.content.Context;

import com.calrofen.stickynotes.R;

/** Names a Play billing period (ISO 8601, e.g. P1M, P1Y) as the unit a price is paid per. */
public class PriceFormatter {
    public String format(Context context, String billingPeriod) {
        switch (billingPeriod) {
            case "P1W":
            case "P7D":
                return context.getString(R.string.price_period_week);
            case "P1M":
            case "P4W":
                return context.getString(R.string.price_period_month);
            case "P3M":
                return context.getString(R.string.price_period_3_months);
            case "P6M":
                return context.getString(R.string.price_period_6_months);
            case "P1Y":
            case "P12M":
                return context.getString(R.string.price_period_year);
            default:
                return billingPeriod;
        }
    }
}
