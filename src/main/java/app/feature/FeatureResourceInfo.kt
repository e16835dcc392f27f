/*
 * Holds the same ten feature singletons as FeatureInfo, with matching summaries, icons and tier
 * values, but takes most titles from other string resources. Here the three resource ids are
 * public and the tier values private, so callers can read how to present each feature but not its
 * tier values. FeatureSorter builds its ordered list from these objects and tests them by type, so
 * an object added here appears there only once it is also added to that list.
 */
package app.feature

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.calrofen.stickynotes.R
import app.feature.FeatureAvailability.AVAILABLE
import app.feature.FeatureAvailability.LIMITED
import app.feature.FeatureAvailability.UNAVAILABLE

/**
 * Arguments run title, summary, icon, then free and pro values. The first three are all Int, so
 * the compiler cannot catch two of them being swapped.
 */
sealed class FeatureResourceInfo(
    @StringRes val titleRes: Int,
    @StringRes val summaryRes: Int,
    @DrawableRes val iconRes: Int,
    private val freeAvailability: FeatureAvailability,
    private val proAvailability: FeatureAvailability,
) {
    data object Backup : FeatureResourceInfo(
        R.string.backup,
        R.string.feature_backup_summary,
        R.drawable.ic_file_download_line,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object Sync : FeatureResourceInfo(
        R.string.sync,
        R.string.feature_sync_summary,
        R.drawable.ic_sync_line,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object NoAdsFeature : FeatureResourceInfo(
        R.string.remove_ads,
        R.string.feature_no_ads_summary,
        R.drawable.ic_ad_off,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object ReminderFeature : FeatureResourceInfo(
        R.string.attach_reminder,
        R.string.feature_reminders_summary_on,
        R.drawable.ic_reminder,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object ScheduleFeature : FeatureResourceInfo(
        R.string.pref_schedule_title,
        R.string.feature_schedule_summary,
        R.drawable.ic_alarm,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object Checklist : FeatureResourceInfo(
        R.string.title_checklist,
        R.string.feature_checklist_summary,
        R.drawable.ic_checklist,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object BackgroundsFeature : FeatureResourceInfo(
        R.string.feature_backgrounds,
        R.string.feature_backgrounds,
        R.drawable.ic_background,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object NoteLockFeature : FeatureResourceInfo(
        R.string.feature_note_lock,
        R.string.feature_note_lock_summary,
        R.drawable.ic_lock,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    /**
     * FloatingActionsFeature is the only object with LIMITED on the free tier; all the others are
     * UNAVAILABLE there.
     */
    data object FloatingActionsFeature : FeatureResourceInfo(
        R.string.feature_floating_actions,
        R.string.feature_floating_actions_summary,
        R.drawable.ic_tune,
        freeAvailability = LIMITED,
        proAvailability = AVAILABLE
    )

    data object IconPacksFeature : FeatureResourceInfo(
        R.string.icon_packs,
        R.string.feature_icon_packs_summary,
        R.drawable.ic_package,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )
}
