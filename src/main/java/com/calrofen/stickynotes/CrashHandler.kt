/*
 * Installs a process-wide uncaught-exception handler that wraps the previously installed one. On a
 * crash it calls NotesService.createStartOnCrashIntent, lets the earlier handler run, then exits
 * with code 10.
 */
package com.calrofen.stickynotes

import android.content.Context
import android.os.Process
import com.calrofen.stickynotes.presentation.floatingnotes.NotesService
import kotlin.system.exitProcess

abstract class CrashHandler {

    companion object {

        fun install(context: Context) {
            // Captured before replacing it, so each crash still reaches the earlier handler.
            val oldHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { paramThread: Thread, paramThrowable: Throwable -> handleCrash(context, oldHandler, paramThread, paramThrowable) }
        }

        private fun handleCrash(
            context: Context,
            oldHandler: Thread.UncaughtExceptionHandler,
            thread: Thread,
            paramThrowable: Throwable
        ) {
            NotesService.createStartOnCrashIntent(context)
            oldHandler.uncaughtException(thread, paramThrowable)
            val errorcode = 10
            Process.myPid()
            // Exits in case the earlier handler returns.
            exitProcess(errorcode)
        }
    }
}
