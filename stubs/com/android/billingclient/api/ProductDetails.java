// Stand-in for Play Billing's ProductDetails (not served on Maven Central). The stand-in
// BillingClient makes one for any product id asked for: a name taken from the id, a plausible USD
// price, and for subscriptions one offer (token "offer-<id>") with one pricing phase whose billing
// period is read from the id (week / month / quarter / half year / year, month otherwise).
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {

    private final String productId;
    private final String productType;
    private final String name;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    private ProductDetails(String productId, String productType, String name,
                           List<SubscriptionOfferDetails> subscriptionOfferDetails,
                           OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
        this.oneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
    }

    /** Builds the plausible details the stand-in serves for productId. */
    static ProductDetails forProduct(String productId, String productType) {
        String id = productId == null ? "" : productId;
        // The name is made from the id, "pro_monthly" giving "Pro Monthly"; Play Billing returns
        // the name configured for the product.
        String name = nameFromId(id);
        String lower = id.toLowerCase(Locale.US);
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            String period;
            long micros;
            // Fixed prices and periods are picked by id substring and the first match wins, so
            // "week_year" is weekly; Play Billing returns what is configured for the product.
            if (lower.contains("week")) {
                period = "P1W";
                micros = 1_990_000L;
            } else if (lower.contains("quarter")) {
                period = "P3M";
                micros = 11_990_000L;
            } else if (lower.contains("semi") || lower.contains("half")) {
                period = "P6M";
                micros = 19_990_000L;
            } else if (lower.contains("year") || lower.contains("annual")) {
                period = "P1Y";
                micros = 29_990_000L;
            } else {
                period = "P1M";
                micros = 4_990_000L;
            }
            PricingPhase phase = new PricingPhase(formatUsd(micros), micros, period);
            // One offer, token "offer-<id>", with one phase; Play Billing's offers come from the
            // product's configuration and can carry several phases.
            SubscriptionOfferDetails offer = new SubscriptionOfferDetails(
                    "offer-" + id, new PricingPhases(Collections.singletonList(phase)));
            return new ProductDetails(id, productType, name, Collections.singletonList(offer), null);
        }
        long micros = lower.contains("lifetime") ? 49_990_000L : 2_990_000L;
        return new ProductDetails(id, productType, name, null,
                new OneTimePurchaseOfferDetails(formatUsd(micros), micros));
    }

    private static String nameFromId(String id) {
        StringBuilder out = new StringBuilder();
        for (String word : id.split("[_.\\-\\s]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.length() == 0 ? id : out.toString();
    }

    private static String formatUsd(long micros) {
        // Always US dollars, 4_990_000 micros giving "$4.99"; Play Billing formats prices in the
        // buyer's currency.
        return NumberFormat.getCurrencyInstance(Locale.US).format(micros / 1_000_000.0);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    /** Null for in-app products. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    /** Null for subscriptions. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String billingPeriod;

        PricingPhase(String formattedPrice, long priceAmountMicros, String billingPeriod) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.billingPeriod = billingPeriod;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        /** ISO 8601 period, e.g. "P1M" or "P1Y". */
        public String getBillingPeriod() {
            return billingPeriod;
        }
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }
}
