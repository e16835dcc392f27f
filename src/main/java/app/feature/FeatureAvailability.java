package app.feature;

/** How much of a feature a tier gets; CUSTOM leaves its cell of the paywall's table empty. */
public enum FeatureAvailability {
    AVAILABLE, LIMITED, UNAVAILABLE, CUSTOM
}
