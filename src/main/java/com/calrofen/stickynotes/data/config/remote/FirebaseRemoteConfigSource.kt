/*
 * Wraps one process-wide FirebaseRemoteConfig instance behind RemoteConfigSource. activate()
 * creates the instance once, sets a one-hour minimum fetch interval and the XML defaults, and
 * starts fetchAndActivate, keeping that task for fetch() to return. Each getter reads from the
 * shared instance; if the instance is still null or the read throws, the getter reports the
 * failure and returns false, 0L or an empty string.
 */
package com.calrofen.stickynotes.data.config.remote

import app.analytics2.ErrorReporter
import app.failure.WrappedFailure
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.calrofen.stickynotes.R

class FirebaseRemoteConfigSource : RemoteConfigSource {
    override fun getBoolean(key: String) = try {
        remoteConfig!!.getBoolean(key)
    } catch (e: Exception) {
        ErrorReporter.logger.report(WrappedFailure(e))
        false
    }

    override fun getLong(key: String): Long = try {
        remoteConfig!!.getLong(key)
    } catch (e: Exception) {
        ErrorReporter.logger.report(WrappedFailure(e))
        0L
    }

    override fun activate() {
        if (remoteConfig == null) {
            val instance = FirebaseRemoteConfig.getInstance().also {
                remoteConfig = it
            }
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build()

            instance.setConfigSettingsAsync(configSettings)
            instance.setDefaultsAsync(R.xml.pref_default_remote_config)

            fetchTask = instance.fetchAndActivate()
        }
    }

    override fun getString(key: String): String = try {
        remoteConfig!!.getString(key)
    } catch (e: Exception) {
        ErrorReporter.logger.report(WrappedFailure(e))
        ""
    }

    /**
     * This is null until activate() has run, and RemoteConfig.whenReady treats a null task as
     * already finished.
     */
    override fun fetch() = fetchTask

    companion object {
        /**
         * Both fields live in the companion, so every object of this class shares one instance and
         * one fetch task.
         */
        private var remoteConfig: FirebaseRemoteConfig? = null
        private var fetchTask: Task<Boolean>? = null
    }
}
