/*
 * Runs the screen for creating a new sticky note. The static launchers open it for a result and
 * post a creation-start event. onCreate then prefills text from a plain-text share, or prepares a
 * scheduled note. createNote builds the starting note from the last icon and background the user
 * saved. Saving persists the note, remembers those choices, posts an end event and refreshes
 * widgets, and the result intent tells the caller whether a schedule was added.
 */
package com.calrofen.stickynotes.presentation;

import analytics.SettingsTypes.NoteEntryPoint;
import app.analytics2.ErrorReporter;
import app.binding.NoteEditorBinding2;
import app.device.KeyboardUtil;
import app.notes.actions.NoteCreateEndAction;
import app.notes.actions.NoteCreateStartAction;
import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.NoteBackgroundProvider;
import com.calrofen.stickynotes.data.model.NoteText;
import com.calrofen.stickynotes.presentation.note.BaseNoteActivity;
import com.calrofen.stickynotes.widget.appwidget.WidgetCoroutineScope;
import pelnenix.NoteIconProvider;
import events.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

public class CreateNoteActivity extends BaseNoteActivity {


 /**
  * The intent has no action, so onCreate logs the open and returns before any share or schedule
  * handling.
  */
 public static void start(Activity activity, int resultCode, NoteEntryPoint entryPoint) {
  Intent intent = new Intent(activity, CreateNoteActivity.class);

  activity.startActivityForResult(intent, resultCode);
  EventBus.INSTANCE.post(new NoteCreateStartAction(entryPoint));
 }

 /**
  * No extras are attached here, so onCreate skips its origin branch and only this call posts the
  * start event.
  */
 public static void startScheduled(Activity activity, int resultCode, NoteEntryPoint entryPoint) {
  Intent intent = new Intent(activity, CreateNoteActivity.class);
  intent.setAction("com.calrofen.stickynotes.ACTION_SCHEDULE_NOTE");
  activity.startActivityForResult(intent, resultCode);
  EventBus.INSTANCE.post(new NoteCreateStartAction(entryPoint));
 }


 @Override
 protected boolean saveNote() {
  // Only after the base class reports success is the note stamped, stored, and its background and
  // icon remembered for the next createNote.
  boolean saved = super.saveNote();
  if (saved) {
   note.setModifiedDate(System.currentTimeMillis());
   noteRepository.saveNote(note);
   proFeatures.setLastBackgroundId(note.getBackgroundId());
   proFeatures.setLastIconId(note.getIconId());

   // The end event always reports the app entry point, whatever entry point the start event used.
   NoteCreateEndAction action = new NoteCreateEndAction(NoteBackgroundProvider.INSTANCE.findBackgroundById(note.getBackgroundId()).getName(), NoteIconProvider.INSTANCE.resolveIconName(note.getIconId()), NoteEntryPoint.app);
   EventBus.INSTANCE.post(action);
   WidgetCoroutineScope.Companion.refreshWidgets(this);
  }
  return saved;
 }

 @Override
 protected void setupPresenter() {
  getIntent().getExtras();
 }

 @Override
 protected int getMenuResId() {
  return 2131689474;
 }

 @Override
 protected Note createNote() {
  // A new note starts with empty text at position 100,100, using the icon and background recorded
  // by the last successful save.
  final Note note = new Note(4);
  final NoteText noteText = new NoteText();
  noteText.setText("");

  note.setPosX(100);
  note.setPosY(100);
  note.setNoteText(noteText);
  note.setIconId(proFeatures.getLastIconId());
  note.setBackgroundId(proFeatures.getLastBackgroundId());
  return note;
 }

 @Override
 protected Intent buildResultIntent() {
  final Intent result = new Intent();
  // The caller gets "addedSchedule" only when a schedule is attached; otherwise the result intent
  // carries no extras.
  if (note.getNoteSchedule() != null) {
   result.putExtra("addedSchedule", true);
  }
  return result;
 }

 @Override
 public String getScreenName() {
  return "create_note";
 }

 @Override
 public void onBackPressed() {
  // A note with empty text and no checklist items (a null checklist counts as empty) closes
  // without saving; anything else goes to the base back handling.
  if (note.getNoteText().getText().isEmpty() && (note.getChecklist() == null || note.getChecklist().getItems().isEmpty())) {
   finish();
  } else {
   super.onBackPressed();
  }
 }

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  ErrorReporter.INSTANCE.log("CreateNote", "Open");

  Intent intent = getIntent();
  if (intent == null || intent.getAction() == null) {
   return;
  }

  // Only shared text of type text/plain fills the editor; other share types leave it empty and
  // post no event.
  if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getType() != null) {
   if ("text/plain".equals(intent.getType())) {
    String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
    if (sharedText != null) {
     ((NoteEditorBinding2) binding).noteEditText.setText(sharedText);
     EventBus.INSTANCE.post(new NoteCreateStartAction(NoteEntryPoint.share));
    }
   }
  } else if ("com.calrofen.stickynotes.ACTION_SCHEDULE_NOTE".equals(intent.getAction())) {
   if (intent.getExtras() != null) {
    NoteEntryPoint noteOrigin = NoteEntryPoint.valueOf(intent.getExtras().getString("ACTION_KEY_ORIGIN"));
    EventBus.INSTANCE.post(new NoteCreateStartAction(noteOrigin));
   }
   setupScheduledNote();
  }

 }

 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
  switch (item.getItemId()) {
   case android.R.id.home:
    // falls through: going back saves the note like the done action
   case R.id.action_done:
    // The screen stays open when saveNote returns false.
    if (saveNote()) {
     finish();
    }
    return true;
   default:
    return super.onOptionsItemSelected(item);
  }
 }

 @Override
 protected void onResume() {
  super.onResume();
  // This runs on every resume, so focus and the keyboard return each time the screen comes back.
  if (proFeatures.shouldFocusEditor()) {
   ((NoteEditorBinding2) binding).noteEditText.requestFocus();
   KeyboardUtil.INSTANCE.showKeyboard(this, ((NoteEditorBinding2) binding).noteEditText);
  }
 }

 @Override
 protected void onEditorReady() {

 }
}
