/*
 * Builds the Intents and PendingIntents that trigger note actions: adding a note, sticking notes,
 * opening the menu, toggling visibility, dismissing the visibility alert, scheduling a note and
 * opening MainActivity. Each action goes to one of four targets: DummyActivity, NotesService,
 * MainActivity or CreateNoteActivity. Every builder stores the caller's NoteEntryPoint name under
 * ACTION_KEY_ORIGIN. Each PendingIntent variant wraps either a plain Intent builder or an inline
 * Intent, and uses the RequestSource ordinal as its request code. DummyActivity Intents get
 * new-task and exclude-from-recents flags, while Intents for the other targets get clear-top and
 * single-top.
 */
package app.intent

import analytics.SettingsTypes.NoteEntryPoint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.calrofen.stickynotes.presentation.CreateNoteActivity
import com.calrofen.stickynotes.presentation.MainActivity
import com.calrofen.stickynotes.presentation.dummy.DummyActivity
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService

/**
 * Holds no state or instance members; every builder lives in the companion object and is called as
 * NoteIntents.name(...).
 */
abstract class NoteIntents {

    /**
     * Source Of a request by pending intent. This is used as a part of the pending intent request
     * code to differentiate pending intent from the same type.
     */
    enum class RequestSource {
        /**
         * Each entry's ordinal is passed as the request code, so floating yields 0 and
         * widget_notes_list_home yields 16; inserting or reordering entries shifts the code of
         * every entry after the change.
         */
        floating, app, notification_toolbar, floating_menu,
        share, floating_notes, archive, visibility_alert,
        note_menu, quick_tiles, reminder_notification, shortcut,
        widget_toolbar, widget_shortcut, widget_notes_list, widget_note_preview,
        widget_notes_list_home
    }

    companion object {
        /**
         * Extras key whose value is the String name of the caller's NoteEntryPoint, so a receiver
         * reads it as a string rather than as the enum.
         */
        @VisibleForTesting
        const val ACTION_KEY_ORIGIN = "ACTION_KEY_ORIGIN"

        /**
         * The action strings below tag which operation an Intent asks for; ACTION_ADD_NOTE,
         * ACTION_STICK_NOTES and ACTION_TOGGLE_VISIBILITY each have both a DummyActivity and a
         * NotesService builder.
         */
        @VisibleForTesting
        const val ACTION_ADD_NOTE = "com.calrofen.stickynotes.ACTION_ADD_NOTE"

        @VisibleForTesting
        const val ACTION_STICK_NOTES = "com.calrofen.stickynotes.ACTION_STICK_NOTES"

        @VisibleForTesting
        const val ACTION_OPEN_MENU = "com.calrofen.stickynotes.ACTION_OPEN_MENU"

        @VisibleForTesting
        const val ACTION_TOGGLE_VISIBILITY= "com.calrofen.stickynotes.ACTION_TOGGLE_VISIBILITY"

        @VisibleForTesting
        const val ACTION_SCHEDULE_NOTE = "com.calrofen.stickynotes.ACTION_SCHEDULE_NOTE"

        @VisibleForTesting
        const val ACTION_DISMISS_VISIBILITY_ALERT = "com.calrofen.stickynotes.ACTION_DISMISS_VISIBILITY_ALERT"

        fun dummyAddNoteIntent(context: Context, origin: NoteEntryPoint): Intent {
            return Intent(
                context,
                DummyActivity::class.java
            ).apply {
                // NEW_TASK lets this Intent start an activity from a context that is not an
                // activity, and EXCLUDE_FROM_RECENTS keeps the resulting task out of the recents
                // list.
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                action = ACTION_ADD_NOTE
                putExtra(ACTION_KEY_ORIGIN, origin.name)
            }
        }

        fun dummyAddNotePendingIntent(
            context: Context,
            requestCode: RequestSource,
            origin: NoteEntryPoint
        ): PendingIntent {
            return dummyAddNoteIntent(context, origin).run {
                // With FLAG_UPDATE_CURRENT, a later call using the same request code and an equal
                // Intent reuses the existing PendingIntent and overwrites its extras, so the
                // newest origin wins. Equal means the same action and component; extras and flags
                // are not compared. FLAG_IMMUTABLE stops the sender from filling in or changing
                // the Intent.
                PendingIntent.getActivity(
                    context,
                    requestCode.ordinal,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        fun serviceAddNoteIntent(context: Context, origin: NoteEntryPoint): Intent {
            return Intent(context, NotesService::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                action = ACTION_ADD_NOTE
                // replaceExtras on a brand-new Intent gives the same result as putExtra, since
                // there are no earlier extras to discard.
                replaceExtras(Bundle().apply { putString(ACTION_KEY_ORIGIN, origin.name) })
            }
        }

        fun serviceAddNotePendingIntent(
            context: Context,
            requestCode: RequestSource,
            origin: NoteEntryPoint
        ): PendingIntent {
            return serviceAddNoteIntent(context, origin).run {
                // getService hands the Intent to startService when the PendingIntent fires, so
                // NotesService receives it through its start command rather than as an activity
                // launch.
                PendingIntent.getService(
                    context,
                    requestCode.ordinal,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        fun mainActivityPendingIntent(
            context: Context,
            requestCode: RequestSource,
            origin: NoteEntryPoint
        ): PendingIntent {
            // The Intent has no action, so PendingIntents from this method are told apart only by
            // request code; reusing a RequestSource replaces the stored origin extra.
            return PendingIntent.getActivity(
                context,
                requestCode.ordinal,
                Intent(context, MainActivity::class.java).apply {
                    // When a MainActivity instance already exists in the task, CLEAR_TOP with
                    // SINGLE_TOP removes the activities above it and delivers the Intent through
                    // onNewIntent instead of creating a second instance.
                    flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    replaceExtras(Bundle().apply { putString(ACTION_KEY_ORIGIN, origin.name) })
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        fun dismissVisibilityAlertPendingIntent(
            context: Context,
            requestCode: RequestSource,
            origin: NoteEntryPoint
        ): PendingIntent {
            // Built inline rather than through a plain Intent builder, so this action is only
            // available in PendingIntent form.
            return Intent(context, NotesService::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                action = ACTION_DISMISS_VISIBILITY_ALERT
                putExtra(ACTION_KEY_ORIGIN, origin.name)
            }.run {
                PendingIntent.getService(
                    context,
                    requestCode.ordinal,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        /**
         * Carries no NEW_TASK flag, so it fits starting from an activity;
         * scheduleNoteNewTaskPendingIntent adds that flag for callers outside one.
         */
        fun scheduleNoteIntent(context: Context, origin: NoteEntryPoint): Intent {
            return Intent(context, CreateNoteActivity::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                action = ACTION_SCHEDULE_NOTE
                replaceExtras(Bundle().apply { putString(ACTION_KEY_ORIGIN, origin.name) })
            }
        }

        fun dummyOpenMenuPendingIntent(
            context: Context,
            requestCode: RequestSource,
            origin: NoteEntryPoint
        ): PendingIntent {
            // Uses the same DummyActivity flags as the add-note Intent; like the dismiss action,
            // ACTION_OPEN_MENU exists only as a PendingIntent.
            return Intent(
                context,
                DummyActivity::class.java
            ).apply {
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                action = ACTION_OPEN_MENU
                putExtra(ACTION_KEY_ORIGIN, origin.name)
            }.run {
                PendingIntent.getActivity(
                    context,
                    requestCode.ordinal,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        /**
         * Produces an Intent equal to serviceStickNotesIntent, so given the same request code this
         * method and serviceStickNotesPendingIntent return the same PendingIntent.
         */
        fun stickNotesServicePendingIntent(
            context: Context,
            requestCode: RequestSource,
            origin: NoteEntryPoint
        ): PendingIntent {
            return Intent(context, NotesService::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                action = ACTION_STICK_NOTES
                putExtra(ACTION_KEY_ORIGIN, origin.name)
            }.run {
                PendingIntent.getService(
                    context,
                    requestCode.ordinal,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        /**
         * DummyActivity counterpart of serviceStickNotesIntent: it has the same action and origin
         * extra but targets an activity, so dummyStickNotesPendingIntent wraps it with
         * getActivity.
         */
        fun dummyStickNotesIntent(context: Context, origin: NoteEntryPoint): Intent {
            return Intent(
                context,
                DummyActivity::class.java
            ).apply {
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                action = ACTION_STICK_NOTES
                putExtra(ACTION_KEY_ORIGIN, origin.name)
            }
        }

        fun serviceStickNotesIntent(context: Context, origin: NoteEntryPoint): Intent {
            return Intent(context, NotesService::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                action = ACTION_STICK_NOTES
                putExtra(ACTION_KEY_ORIGIN, origin.name)
            }
        }

        fun dummyStickNotesPendingIntent(
            context: Context,
            requestCode: RequestSource,
            origin: NoteEntryPoint
        ): PendingIntent {
            return dummyStickNotesIntent(context, origin).run {
                PendingIntent.getActivity(
                    context,
                    requestCode.ordinal,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        fun serviceStickNotesPendingIntent(
            context: Context,
            requestCode: RequestSource,
            origin: NoteEntryPoint
        ): PendingIntent {
            return serviceStickNotesIntent(context, origin).run {
                PendingIntent.getService(
                    context,
                    requestCode.ordinal,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        /**
         * The toggle-visibility builders mirror the stick-notes ones: one activity Intent and one
         * service Intent, each with its own PendingIntent wrapper.
         */
        fun dummyToggleVisibilityIntent(context: Context, origin: NoteEntryPoint): Intent {
            return Intent(
                context,
                DummyActivity::class.java
            ).apply {
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                action = ACTION_TOGGLE_VISIBILITY
                putExtra(ACTION_KEY_ORIGIN, origin.name)
            }
        }

        fun serviceToggleVisibilityIntent(context: Context, origin: NoteEntryPoint): Intent {
            return Intent(context, NotesService::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                action = ACTION_TOGGLE_VISIBILITY
                putExtra(ACTION_KEY_ORIGIN, origin.name)
            }
        }

        /**
         * DummyActivity and NotesService are different components, so this PendingIntent stays
         * distinct from serviceToggleVisibilityPendingIntent even with the same request code.
         */
        fun dummyToggleVisibilityPendingIntent(
            context: Context,
            requestCode: RequestSource,
            origin: NoteEntryPoint
        ): PendingIntent {
            return dummyToggleVisibilityIntent(context, origin).run {
                PendingIntent.getActivity(
                    context,
                    requestCode.ordinal,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        fun serviceToggleVisibilityPendingIntent(
            context: Context,
            requestCode: RequestSource,
            origin: NoteEntryPoint
        ): PendingIntent {
            return serviceToggleVisibilityIntent(context, origin).run {
                PendingIntent.getService(
                    context,
                    requestCode.ordinal,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        fun scheduleNotePendingIntent(
            context: Context,
            requestCode: RequestSource,
            origin: NoteEntryPoint
        ): PendingIntent {
            return scheduleNoteIntent(context, origin).run {
                PendingIntent.getActivity(
                    context,
                    requestCode.ordinal,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        fun scheduleNoteNewTaskPendingIntent(
            context: Context,
            requestCode: RequestSource,
            origin: NoteEntryPoint
        ): PendingIntent {
            return scheduleNoteIntent(context, origin).run {
                // addFlags ORs NEW_TASK onto the CLEAR_TOP and SINGLE_TOP flags already set. Flags
                // are ignored when Intents are matched, so with the same request code this and
                // scheduleNotePendingIntent resolve to one PendingIntent, and FLAG_UPDATE_CURRENT
                // then updates only its extras.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                PendingIntent.getActivity(
                    context,
                    requestCode.ordinal,
                    this,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }
    }
}
