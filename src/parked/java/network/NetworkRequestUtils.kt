package network

import android.net.NetworkRequest
import android.os.Build

/**
 * On API 31 and later the list is read directly; earlier, it is built from the probed values that
 * hasCapability accepts, kept in probe order.
 */
fun NetworkRequest.readCapabilities(): IntArray {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        return NetworkRequestProperties.getCapabilities(this)
    }
    // Before API 31 every known capability is probed one by one
    return intArrayOf(
        17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 36, 23, 0, 33,
        20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16, 6, 9
    ).fold(intArrayOf()) { acc, cap ->
        if (NetworkCapabilityChecks.hasCapability(this, cap))
            // Each hit copies the array; with at most thirty entries the cost stays small.
            acc + cap else acc
    }
}

/**
 * Same scheme as readCapabilities, over ten transport values.
 */
fun NetworkRequest.readTransportTypes(): IntArray {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        return NetworkRequestProperties.getTransportTypes(this)
    }
    // Before API 31 every known transport type is probed one by one
    return intArrayOf(
        2, 0, 3, 6, 10, 9, 8, 4, 1, 5
    ).fold(intArrayOf()) { acc, capability ->
        if (NetworkCapabilityChecks.hasTransport(this, capability))
            acc + capability else acc
    }
}

val capabilityOrder = intArrayOf(13, 15, 14)
