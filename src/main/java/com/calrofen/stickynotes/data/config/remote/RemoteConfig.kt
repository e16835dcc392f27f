/*
 * Exposes typed app settings read from a shared RemoteConfigSource, which init() installs and
 * activates. Before init() runs, most getters return fixed fallbacks. whenReady() defers a
 * callback until the source's first fetch completes.
 */
package com.calrofen.stickynotes.data.config.remote

import android.content.Context
import com.google.gson.Gson
import com.calrofen.stickynotes.data.model.PaywallConfig
import org.json.JSONArray
import org.json.JSONException

class RemoteConfig {
    fun whenReady(onCompleteListener: Runnable) {
        val task = source?.fetch()
        // A null task means init() has not run, so the callback runs at once rather than being
        // left pending.
        if (task == null || task.isComplete) {
            onCompleteListener.run()
        } else {
            task.addOnCompleteListener {
                onCompleteListener.run()
            }
        }
    }

    fun isCollapsibleBannerEnabled(): Boolean = source?.getBoolean(collapsibleBannerEnabledKey) ?: false

    fun getFeaturedBackgroundIds(): List<String> {
        return source?.getString(featuredBackgroundsIdsKey)?.let { jsonArrayString ->
            val jsonArray = try {
                // Malformed text yields an empty list. This return exits getFeaturedBackgroundIds
                // itself, not just the let block.
                JSONArray(jsonArrayString)
            } catch (e: JSONException) {
                return emptyList()
            }
            val list = mutableListOf<String>()
            for (i in 0 until jsonArray.length()) {
                list.add(jsonArray.getString(i))
            }
            list
        } ?: run {
            emptyList()
        }
    }

    /**
     * The fallback of 20 applies only when there is no source, because the Firebase source returns
     * 0 on errors. Long values outside the Int range wrap when narrowed.
     */
    fun getFloatingActionsRestrictionCounter(): Int = source?.getLong(floatingActionsRestrictionCounterKey)?.toInt() ?: 20

    fun isInterstitialsEnabled(): Boolean = source?.getBoolean(interstitialsEnabledKey) ?: false

    fun getInterstitialsFrequency(): Long = source?.getLong(interstitialsFrequencyKey) ?: 0

    /**
     * Non-positive values fall back as well. For example, 0 fails takeIf, becomes null and gives
     * 153, while 160 stays 160.
     */
    fun getMinVersionCode(): Int = source?.getLong(minVersionCodeKey)?.takeIf { it > 0 }?.toInt() ?: 153

    fun getPaywallConfig(): PaywallConfig {
        val paywallConfigJson: String? = source?.getString(paywallConfigKey)
        // Unlike the other getters, malformed JSON is not caught here, so the exception from Gson
        // reaches the caller.
        return Gson().fromJson(paywallConfigJson, PaywallConfig::class.java)
    }

    fun isRemoveAdsEnabled(): Boolean = source?.getBoolean(removeAdsEnabledKey) ?: false

    fun getFloatingActionsRewardedRestoreDailyLimit(): Int = source?.getLong("floating_actions_rewarded_restore_daily_limit")?.toInt() ?: 3

    fun isScEnabled(): Boolean = source?.getBoolean(scKey) ?: false

    fun isFloatingActionsRewardedEnabled() = source?.getBoolean("floating_actions_rewarded_enabled") ?: false

    fun isFloatingActionsRestrictionEnabled(): Boolean = source?.getBoolean(floatingActionsRestrictionEnabledKey) ?: false

    fun isNewPaywallEnabled(): Boolean = source?.getBoolean(newPaywallEnabledKey) ?: false

    fun isNewTutorialEnabled(): Boolean = source?.getBoolean(newTutorialEnabledKey) ?: false

    fun isUpgradeOfferEnabled(): Boolean = source?.getBoolean("upgrade_offer_enabled") ?: false

    companion object {
        /**
         * Each call replaces source with a new object. Firebase is set up only on the first call,
         * because the wrapped instance is held in a shared companion field.
         */
        fun init(context: Context) {
            source =
                FirebaseRemoteConfigSource()

            source?.activate()
        }

        /**
         * This field is public and mutable, so another RemoteConfigSource can be assigned in its
         * place, and every RemoteConfig object reads it.
         */
        var source: RemoteConfigSource? = null

        /**
         * These are the remote parameter names read by the getters above. A few getters pass their
         * key as a literal instead.
         */
        private var interstitialsEnabledKey = "interstitials_enabled"
        private var interstitialsFrequencyKey = "interstitials_frequency"
        private var minVersionCodeKey = "min_version_code"
        private var removeAdsEnabledKey = "remove_ads_enabled"
        private var floatingActionsRestrictionEnabledKey = "floating_actions_restriction_enabled"
        private var floatingActionsRestrictionCounterKey = "floating_actions_restriction_counter"
        private var scKey = "sc"
        private var collapsibleBannerEnabledKey = "collapsible_banner_enabled"
        private var newPaywallEnabledKey = "new_paywall_enabled"
        private var paywallConfigKey = "paywall_config"
        private var featuredBackgroundsIdsKey = "featured_backgrounds_ids"
        private var newTutorialEnabledKey = "new_tutorial_enabled"
    }
}
