/*
 * Declares preference key names as lowercase enum constants, plus nested enums listing the values
 * some of those preferences can take. Every enum here, outer and nested, holds only constants and
 * a private static entries list built from values(), so name() yields each constant exactly as
 * spelled, such as is_pro_user or very_low.
 */
package analytics;

public enum PreferenceKey {
    /**
     * Renaming or reordering a constant changes its name() string or its ordinal, so any value
     * compared against either would no longer match.
     */
    stick_side, stick_size, jump_bars, toolbar_theme, list_mode, reminder_type, device_theme, is_pro_user, floating_notes_active, app_theme_mode, transparency_level, tutorial_variant;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public enum AppTheme {
        light, dark;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum ToolbarTheme {
        light, dark;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum TransparencyLevel {
        /**
         * Ordinals rise with declaration order, from none at 0 to full at 6, so compareTo ranks a
         * level by its place in this list.
         */
        none, very_low, low, medium, high, very_high, full;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum CountOption {
        none, one, two;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum DisplayScope {
        device, floating_only, all_notes, override_system;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum ListSelectionMode {
        single, multi, unset;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum InteractionMode {
        legacy, new_interactive;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum ReminderChannel {
        alarm, notification;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum SizeOption {
        big, medium, small;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum StickSide {
        right, left;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }
}
