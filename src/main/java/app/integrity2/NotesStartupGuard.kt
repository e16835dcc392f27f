package app.integrity2

import android.app.Service
import app.integrity.IntegrityChecker
import com.calrofen.stickynotes.data.config.remote.RemoteConfig

/**
 * Integrity check at the notes service's start: while the remote flag turns the checks on, the
 * app's integrity is checked and reported from the service as it is from the application.
 */
class NotesStartupGuard {
    fun startIfEnabled(service: Service, remoteConfig: RemoteConfig) {
        if (remoteConfig.isScEnabled()) {
            IntegrityChecker().reportIntegrity(service, remoteConfig)
        }
    }
}
