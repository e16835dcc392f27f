/*
 * Declares an activity whose onCreate only calls the superclass, so it sets no content view, with
 * a companion helper that opens it.
 */
package com.calrofen.stickynotes.presentation.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Debug entry point; currently shows no content. */
class DebugFloatingNotesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        @JvmField
        val launcher = this

        /**
         * Launches it through an explicit intent aimed at this class.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DebugFloatingNotesActivity::class.java))
        }
    }
}
