/*
 * Prompts for biometric authentication once the activity's window first gains focus, then reports
 * the outcome and finishes. The result goes out in two ways: a local broadcast of
 * ACTION_AUTH_RESULT carrying a success flag and the note id, and an optional ResultReceiver
 * passed in the starting intent. authStarted keeps later focus changes from showing the prompt
 * again.
 */
package com.calrofen.stickynotes.presentation.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.device.BiometricAuth

class BiometricAuthActivity : FragmentActivity() {
    /**
     * Null when the intent has no EXTRA_RECEIVER, and every send uses ?. for that case.
     */
    private val receiver by lazy {
        intent.getParcelableExtra<ResultReceiver>(EXTRA_RECEIVER)
    }
    private var authStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window focus will trigger the auth
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only start auth once when window gains focus
        if (hasFocus && !authStarted) {
            authStarted = true
            startBiometricAuth()
        }
    }

    private fun startBiometricAuth() {
        // Is -1 when EXTRA_NOTE_ID is absent, and that value is broadcast unchanged.
        val noteId = intent.getLongExtra(EXTRA_NOTE_ID, -1L)
        BiometricAuth.showBiometricPrompt(
            this,
            this,
            object : BiometricAuth.BiometricCallback {
                override fun onSuccess() {
                    broadcastAuthResult(true, noteId)
                    // The receiver gets three distinct codes (RESULT_OK, 100 for error,
                    // RESULT_CANCELED when unavailable), while the broadcast only carries true or
                    // false.
                    receiver?.send(Activity.RESULT_OK, android.os.Bundle())
                    finish()
                }

                override fun onError() {
                    broadcastAuthResult(false, noteId)
                    receiver?.send(100, android.os.Bundle())
                    finish()
                }

                override fun onUnavailable() {
                    broadcastAuthResult(false, noteId)
                    receiver?.send(Activity.RESULT_CANCELED, android.os.Bundle())
                    finish()
                }
            }
        )
    }

    /**
     * Listeners must read the keys "auth_success" and "note_id". Note that the incoming id uses
     * EXTRA_NOTE_ID, a different key.
     */
    private fun broadcastAuthResult(success: Boolean, noteId: Long) {
        val intent = Intent(ACTION_AUTH_RESULT).apply {
            putExtra("auth_success", success)
            putExtra("note_id", noteId)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object {
        const val EXTRA_RECEIVER = "receiver"
        const val EXTRA_NOTE_ID = "note_id_input"
        const val ACTION_AUTH_RESULT = "com.calrofen.stickynotes.AUTH_RESULT"
    }
}
