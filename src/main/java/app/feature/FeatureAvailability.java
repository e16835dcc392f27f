package app.feature;

/** How much of a feature a tier gets. */
public enum FeatureAvailability {
    AVAILABLE, LIMITED, UNAVAILABLE
}
