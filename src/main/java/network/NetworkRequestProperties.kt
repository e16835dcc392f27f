/*
 * Reads the capability and transport-type arrays straight from a network request, only on API 31
 * and above where those getters exist.
 */
package network

import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.S)
internal object NetworkRequestProperties {
    fun getCapabilities(request: NetworkRequest): IntArray = request.getCapabilities()
    fun getTransportTypes(request: NetworkRequest): IntArray = request.getTransportTypes()
}
