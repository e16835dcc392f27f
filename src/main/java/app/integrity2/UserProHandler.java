package app.integrity2;

import analytics.SettingsTypes.FeatureLimit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Answers whether the user has pro access and shows the upgrade prompt for a locked feature. An
 * implementer supplies hasProAccess and showFeatureLimit; the other names callers use delegate to
 * them.
 */
public interface UserProHandler {

    boolean hasProAccess();

    /**
     * Shows the upgrade prompt for the feature. onDismiss, when not null, runs once the prompt is
     * closed.
     */
    void showFeatureLimit(FeatureLimit feature, Function0<Unit> onDismiss);

    default boolean isPro() {
        return hasProAccess();
    }

    default void requireFeature(FeatureLimit feature, Function0<Unit> onDismiss) {
        showFeatureLimit(feature, onDismiss);
    }

    default void showProDialog(FeatureLimit feature) {
        showFeatureLimit(feature, null);
    }

    default void showUpgrade(FeatureLimit feature) {
        showFeatureLimit(feature, null);
    }
}
