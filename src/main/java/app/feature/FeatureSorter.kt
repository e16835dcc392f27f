/*
 * Builds the list of features to show for a limit origin, with the feature tied to that origin
 * placed first. A local extension maps each FeatureLimit value to at most one FeatureResourceInfo
 * subtype. Sorting on its negated result moves that match ahead, and because the sort is stable
 * the rest keep the fixed list order.
 */
package app.feature

import analytics.SettingsTypes.FeatureLimit

class FeatureSorter {
    /**
     * Example: for origin checklist every key is true except Checklist's. Since false sorts before
     * true, the result is Checklist, ScheduleFeature, Sync, Backup, ReminderFeature,
     * NoteLockFeature, NoAdsFeature, FloatingActionsFeature, BackgroundsFeature, IconPacksFeature.
     */
    fun sortedFeaturesFor(origin: FeatureLimit): List<FeatureResourceInfo> {
        fun FeatureResourceInfo.isFocusedFeature(): Boolean {
            // This when is an expression with no else branch, so it must cover every FeatureLimit
            // value; a new value stops compilation until it gets a branch.
            return when (origin) {
                FeatureLimit.backup -> this is FeatureResourceInfo.Backup
                FeatureLimit.sync -> this is FeatureResourceInfo.Sync
                FeatureLimit.remove_ads -> this is FeatureResourceInfo.NoAdsFeature
                FeatureLimit.reminder -> this is FeatureResourceInfo.ReminderFeature
                FeatureLimit.schedule -> this is FeatureResourceInfo.ScheduleFeature
                FeatureLimit.checklist -> this is FeatureResourceInfo.Checklist
                FeatureLimit.background -> this is FeatureResourceInfo.BackgroundsFeature
                FeatureLimit.note_lock -> this is FeatureResourceInfo.NoteLockFeature
                // ads_banner and banner match nothing, so for them the list keeps its default
                // order with ScheduleFeature first.
                FeatureLimit.ads_banner -> false
                FeatureLimit.ads_consent -> this is FeatureResourceInfo.NoAdsFeature
                FeatureLimit.notelist_floating_action_limit -> this is FeatureResourceInfo.FloatingActionsFeature
                FeatureLimit.floating_action_limit -> this is FeatureResourceInfo.FloatingActionsFeature
                FeatureLimit.banner -> false
                FeatureLimit.icon -> this is FeatureResourceInfo.IconPacksFeature
            }
        }

        // The feature matching the origin comes first; the rest keep their order
        return listOf(
            FeatureResourceInfo.ScheduleFeature,
            FeatureResourceInfo.Sync,
            FeatureResourceInfo.Backup,
            FeatureResourceInfo.Checklist,
            FeatureResourceInfo.ReminderFeature,
            FeatureResourceInfo.NoteLockFeature,
            FeatureResourceInfo.NoAdsFeature,
            FeatureResourceInfo.FloatingActionsFeature,
            FeatureResourceInfo.BackgroundsFeature,
            FeatureResourceInfo.IconPacksFeature
        ).sortedBy { it.isFocusedFeature().not() }
    }
}
