package com.calrofen.stickynotes.presentation.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import analytics.SettingsTypes.NoteEntryPoint;
import app.device.NoteTextFormatter;
import app.dialogs.NoDeviceCredentialDialog;
import app.notes.actions.NoteDeleteAction;
import app.notes.actions.NoteEditEndAction;
import app.notes.actions.NoteEditStartAction;
import app.notes.actions.NoteShareAction;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.NoteDiff;
import com.calrofen.stickynotes.presentation.auth.AuthReceiver;
import com.calrofen.stickynotes.presentation.auth.BiometricAuthActivity;
import com.calrofen.stickynotes.widget.appwidget.WidgetCoroutineScope;
import events.EventBus;
import kotlin.Unit;

/**
 * The screen of one stored note, opened by its id (extra EXTRA_ID) from the note list or a
 * widget. Changes are saved when the screen is left; the note can be shared as text or deleted.
 */
public class NoteActivity extends BaseNoteActivity {

    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_ORIGIN = "EXTRA_ORIGIN";

    private long noteId;
    private NoteEntryPoint origin;
    /**
     * The note as stored, to tell whether anything was changed.
     */
    private Note storedNote;

    /**
     * Opens the note for editing; the result comes back to the activity under requestCode. With
     * sharedTransition, the note's text and reminder views in the list move into the screen.
     */
    public static void open(Activity activity, Note note, View textView, View reminderView,
                            int requestCode, boolean sharedTransition, NoteEntryPoint entryPoint) {
        // A locked note opens only after BiometricAuthActivity reports success through its
        // receiver; without a device credential the dialog offers the security settings.
        if (note.isLocked()) {
            Intent auth = new Intent(activity, BiometricAuthActivity.class);
            auth.putExtra(BiometricAuthActivity.EXTRA_NOTE_ID, note.getId());
            auth.putExtra(BiometricAuthActivity.EXTRA_RECEIVER, new AuthReceiver(success -> {
                if (success) {
                    launch(activity, note, textView, reminderView, requestCode, false, entryPoint);
                }
                return Unit.INSTANCE;
            }, () -> {
                NoDeviceCredentialDialog.Companion.newInstance().show(
                        ((FragmentActivity) activity).getSupportFragmentManager(), "NoDeviceCredentialDialog");
                return Unit.INSTANCE;
            }));
            activity.startActivity(auth);
            return;
        }
        launch(activity, note, textView, reminderView, requestCode, sharedTransition, entryPoint);
    }

    private static void launch(Activity activity, Note note, View textView, View reminderView,
                               int requestCode, boolean sharedTransition, NoteEntryPoint entryPoint) {
        Intent intent = new Intent(activity, NoteActivity.class);
        intent.putExtra(EXTRA_ID, note.getId());
        intent.putExtra(EXTRA_ORIGIN, entryPoint.name());
        Bundle options = null;
        if (sharedTransition) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    Pair.create(textView, "note_text"), Pair.create(reminderView, "note_reminder")).toBundle();
        }
        activity.startActivityForResult(intent, requestCode, options);
        EventBus.INSTANCE.post(new NoteEditStartAction(entryPoint));
    }

    @Override
    protected void setupPresenter() {
        noteId = getIntent().getLongExtra(EXTRA_ID, -1L);
        // Widgets start the screen with the id alone.
        String originName = getIntent().getStringExtra(EXTRA_ORIGIN);
        origin = originName != null ? NoteEntryPoint.valueOf(originName) : NoteEntryPoint.app;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_note;
    }

    /**
     * The stored note. A note that no longer exists throws, and the base then closes the screen.
     */
    @Override
    protected Note createNote() {
        storedNote = noteRepository.loadNote(noteId);
        Note note = noteRepository.loadNote(noteId);
        if (note == null) {
            throw new IllegalStateException("No note with id " + noteId);
        }
        return note;
    }

    @Override
    protected void onEditorReady() {
        binding.shareButton.setVisibility(View.VISIBLE);
        binding.shareButton.setOnClickListener(view -> shareNote());
    }

    /**
     * Stores the note when it differs from the stored one, so a note that was only looked at
     * keeps its modified date. A screen rebuilt from saved state has no stored copy and saves.
     */
    @Override
    protected boolean saveNote() {
        boolean saved = super.saveNote();
        if (saved && (storedNote == null || !new NoteDiff(storedNote, note).isEquivalent())) {
            note.setModifiedDate(System.currentTimeMillis());
            noteRepository.updateNote(note);
            EventBus.INSTANCE.post(new NoteEditEndAction(origin));
            WidgetCoroutineScope.Companion.refreshWidgets(this);
        }
        return saved;
    }

    /**
     * Sends the note's text, checklist included, to an app the user picks.
     */
    private void shareNote() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, NoteTextFormatter.INSTANCE.toPlainText(this, note));
        startActivity(Intent.createChooser(send, getString(R.string.note_share_title)));
        EventBus.INSTANCE.post(new NoteShareAction(origin));
    }

    /**
     * After the user confirms, the note is deleted with its reminder and schedule, and the
     * screen closes without saving.
     */
    private void deleteNote() {
        showConfirmDialog(getString(R.string.note_delete_confirm), (dialog, which) -> {
            noteRepository.deleteNote(note);
            EventBus.INSTANCE.post(new NoteDeleteAction(origin));
            WidgetCoroutineScope.Companion.refreshWidgets(this);
            setResult(RESULT_OK, buildResultIntent());
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Going up saves the note like going back.
                onBackPressed();
                return true;
            case R.id.action_delete:
                deleteNote();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public String getScreenName() {
        return "note";
    }
}
