/*
 * Holds a network request as an untyped value, so callers need not reference the platform class.
 * Equality and hashing follow the wrapped object, and two empty wrappers compare equal.
 */
package network

import android.net.NetworkRequest
import logging.tagWithPrefix

class NetworkRequestCompat(private val wrapped: Any? = null) {

    /**
     * A non-null wrapped value of another type makes this cast throw ClassCastException.
     */
    fun unwrap(): NetworkRequest? = wrapped as NetworkRequest?

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is NetworkRequestCompat -> false
        wrapped != other.wrapped -> false
        else -> true
    }

    override fun hashCode(): Int {
        return wrapped?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NetworkRequestCompat(wrapped=$wrapped)"
    }

    companion object {
        val TAG: String = tagWithPrefix("NetworkRequestCompat")

    }
}
