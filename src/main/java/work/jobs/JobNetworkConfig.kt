/*
 * Static helper that sets a job's required network from a NetworkRequest, which may be null.
 */
package work.jobs

import android.app.job.JobInfo
import android.net.NetworkRequest

abstract class JobNetworkConfig {
    companion object {
        @JvmStatic
        fun applyRequiredNetwork(builder: JobInfo.Builder, request: NetworkRequest?) {
            builder.setRequiredNetwork(request)
        }
    }
}
