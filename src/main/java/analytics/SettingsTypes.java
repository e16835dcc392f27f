/*
 * Groups nested enums of lowercase constants naming feature limits, service stop reasons, note
 * entry points, gestures, swipe directions, optimization states, tutorial steps and pro actions.
 * The abstract class adds no members of its own beyond what it inherits from EventTypesBase; each
 * nested enum only declares constants and a private static entries list built from values() when
 * the enum is first initialised.
 */
package analytics;

import tracking.EventTypesBase;

public abstract class SettingsTypes extends EventTypesBase {

    public enum FeatureLimit {
        floating_action_limit, banner, ads_banner, backup, sync, remove_ads, reminder, schedule, checklist, notelist_floating_action_limit, ads_consent, background, note_lock, icon;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum ServiceStopReason {
        stop_discarded, min_version_stop, late_callback;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum NoteEntryPoint {
        /**
         * Sixteen entry points; because name() returns each constant as spelled, the widget_
         * prefix stays part of each string.
         */
        floating, app, notification, floating_menu, share, floating_notes, archive, visibility_alert, note_menu, quick_tiles, reminder_notification, shortcut, widget_toolbar, widget_shortcut, widget_notes_list, widget_note_preview;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum GestureType {
        drag, click;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum SwipeDirection {
        right, left;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum OptimizationState {
        optimization_disabled, optimization_enabled;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum TutorialStep {
        tutorial, tutorial_legacy, help;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum ProAction {
        /**
         * cancel is declared last, so it has ordinal 3, after upgrade_to_pro, watch_ad and
         * open_in_app.
         */
        upgrade_to_pro, watch_ad, open_in_app, cancel;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }
}
