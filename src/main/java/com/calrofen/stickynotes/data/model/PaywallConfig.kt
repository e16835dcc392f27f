/*
 * Holds a paywall variant with its subscription and in-app product ids.
 */
package com.calrofen.stickynotes.data.model

import androidx.annotation.Keep

@Keep
data class PaywallConfig(
    val variant: String,
    val subsIds: List<String>,
    val inAppIds: List<String>
)
