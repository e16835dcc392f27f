/*
 * Describes a fixed set of ten features. Each is a singleton holding a title string id, a summary
 * string id, an icon drawable id, and how available the feature is on the free tier and on the pro
 * tier. Because the class is sealed, a when over its subtypes can be exhaustive without an else
 * branch. As data objects, the singletons compare by identity and print their own name from
 * toString. Every object lists AVAILABLE for pro.
 */
package app.feature

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.calrofen.stickynotes.R
import app.feature.FeatureAvailability.AVAILABLE
import app.feature.FeatureAvailability.LIMITED
import app.feature.FeatureAvailability.UNAVAILABLE

/**
 * The resource annotations let lint flag a drawable id passed where a string is expected, and the
 * reverse. The two tier values are public so callers can read them.
 */
sealed class FeatureInfo(
    @StringRes val titleRes: Int,
    @StringRes private val summaryRes: Int,
    @DrawableRes private val iconRes: Int,
    val freeAvailability: FeatureAvailability,
    val proAvailability: FeatureAvailability,
) {
    /**
     * Title, summary and icon are positional while the tier values are named, so swapping the
     * first two Ints would still compile.
     */
    data object Backup : FeatureInfo(
        R.string.feature_backup_title,
        R.string.feature_backup_summary,
        R.drawable.ic_file_download_line,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object Sync : FeatureInfo(
        R.string.feature_sync_title,
        R.string.feature_sync_summary,
        R.drawable.ic_sync_line,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object NoAdsFeature : FeatureInfo(
        R.string.feature_no_ads_title,
        R.string.feature_no_ads_summary,
        R.drawable.ic_ad_off,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object ReminderFeature : FeatureInfo(
        R.string.feature_reminder_title,
        R.string.feature_reminders_summary_on,
        R.drawable.ic_reminder,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object ScheduleFeature : FeatureInfo(
        R.string.feature_schedule_title,
        R.string.feature_schedule_summary,
        R.drawable.ic_alarm,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object Checklist : FeatureInfo(
        R.string.feature_checklist_title,
        R.string.feature_checklist_summary,
        R.drawable.ic_checklist,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object BackgroundsFeature : FeatureInfo(
        R.string.feature_backgrounds,
        R.string.feature_backgrounds,
        R.drawable.ic_background,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    data object NoteLockFeature : FeatureInfo(
        R.string.feature_note_lock_title,
        R.string.feature_note_lock_summary,
        R.drawable.ic_lock,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )

    /**
     * This is the only object whose free value is LIMITED; every other object here is UNAVAILABLE
     * on the free tier.
     */
    data object FloatingActionsFeature : FeatureInfo(
        R.string.feature_floating_actions_title,
        R.string.feature_floating_actions_summary,
        R.drawable.ic_tune,
        freeAvailability = LIMITED,
        proAvailability = AVAILABLE
    )

    data object IconPacksFeature : FeatureInfo(
        R.string.feature_icon_packs_title,
        R.string.feature_icon_packs_summary,
        R.drawable.ic_package,
        freeAvailability = UNAVAILABLE,
        proAvailability = AVAILABLE
    )
}
