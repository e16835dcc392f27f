/*
 * Opens a note from a widget tap, putting an authentication prompt in front of locked notes.
 * onCreate reads the note id from the intent and loads the note on the IO dispatcher. It finishes
 * at once if the id or the note is missing. An unlocked note starts NoteActivity immediately. A
 * locked note's id is stored in noteId, and openWhenFocused runs the biometric prompt once both
 * window focus and that id are present. The opened flag keeps the prompt to a single showing.
 * createIntent builds the intent that starts this activity.
 */
package com.calrofen.stickynotes.widget.appwidget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.device.BiometricAuth
import app.dialogs.NoDeviceCredentialDialog
import app.notes3.NoteRepository
import com.calrofen.stickynotes.presentation.note.NoteActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WidgetNoteOpenerActivity : FragmentActivity() {

  /**
   * -1 means no locked note is waiting for authentication. It is set only after the note is known
   * to be locked.
   */
  private var noteId: Long = -1L
  /**
   * Becomes true before the prompt is shown, so later focus gains do not show the prompt a second
   * time.
   */
  private var opened: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A missing extra also yields -1 and closes the activity.
    val id = intent.getLongExtra(EXTRA_NOTE_ID, -1L)
    if (id == -1L) {
      finish()
      return
    }

    lifecycleScope.launch {
      val note = withContext(Dispatchers.IO) {
        NoteRepository(this@WidgetNoteOpenerActivity).getNote(id)
      }

      if (note == null) {
        finish()
        return@launch
      }

      // Locked notes wait for window focus so the authentication prompt can be shown
      if (note.isLocked) {
        noteId = id
        // The window may have gained focus before the read came back; then no focus change follows.
        openWhenFocused(hasWindowFocus())
      } else {
        launchNote(id)
        finish()
      }
    }
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    openWhenFocused(hasFocus)
  }

  /**
   * Called from both onCreate's coroutine and onWindowFocusChanged. Whichever comes second finds
   * focus and an id together, so the order of the two does not matter.
   */
  private fun openWhenFocused(hasFocus: Boolean) {
    if (hasFocus && noteId != -1L && !opened) {
      opened = true
      openNoteWithAuth(noteId)
    }
  }

  /**
   * CLEAR_TOP clears activities above an existing NoteActivity in its task instead of stacking
   * another copy.
   */
  private fun launchNote(id: Long) {
    val intent = Intent(this, NoteActivity::class.java)
    intent.putExtra("EXTRA_ID", id)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    startActivity(intent)
  }

  /**
   * This activity is passed twice, as the host for the prompt and for its callbacks. Success opens
   * the note and finishes, and an error only finishes.
   */
  private fun openNoteWithAuth(id: Long) {
    BiometricAuth.showBiometricPrompt(
      this,
      this,
      object : BiometricAuth.BiometricCallback {
        override fun onSuccess() {
          launchNote(id)
          finish()
        }

        override fun onError() {
          finish()
        }

        // Unlike the other two outcomes, this one leaves the activity open behind the dialog.
        override fun onUnavailable() {
          NoDeviceCredentialDialog.newInstance().show(supportFragmentManager, "NoDeviceCredentialDialog")
        }
      }
    )
  }

  companion object {

    private const val EXTRA_NOTE_ID: String = "extra_note_id"

    /**
     * NEW_TASK lets callers start this from a non-activity context. NO_ANIMATION suppresses the
     * transition for this screen.
     */
    fun createIntent(context: Context, noteId: Long): Intent {
      val intent = Intent(context, WidgetNoteOpenerActivity::class.java)
      intent.putExtra(EXTRA_NOTE_ID, noteId)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
      return intent
    }
  }
}
