/*
 * Keeps the app settings up to date by running a fetch once in the background at initialization
 * and again after each scheduled delay. Every fetch must first win a claim taken under the mutex,
 * which checks the in-progress flag, the app state, a throttle interval and a refresh interval. A
 * claimed fetch builds a request from the app id, package name, version code and experiment ids.
 * It then either passes the request to the JavaScript engine or, when the native flag is on,
 * builds a query URL, calls the HTTP client with retries and rewrites the JSON response into the
 * stored settings layout. Successful results are saved in the app state with a refresh timestamp,
 * and the consent manager is told whether the fetch succeeded or failed.
 */
package dramerex

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.SystemClock
import cld.CldRequest
import com.google.android.libraries.ads.mobile.sdk.common.o_2
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Fetches the app settings (CLD), either through the JavaScript engine or natively over HTTP,
 * normalizes the response and stores it in the [AppState].
 */
class CldConfigLoader(
  private val backgroundContext: CoroutineContext,
  private val backgroundScope: CoroutineScope,
  private val context: Context,
  private val initializationConfigWrapper:
    InitializationConfigDataWrapper,
  private val afmaVersion: String,
  private val javascriptEngine: JavascriptEngineWrapper,
  private val appState: AppState,
  private val adapterInitializer: AdapterInitializer,
  private val traceLogger: TraceLogger,
  private val clock: Clock,
  private val flags: StterosFlags,
  private val rootTraceCreator: RootTraceCreator,
  private val consentManager: ConsentManagerWrapper,
  private val httpClient: HttpClientWrapper,
  private val gmaUtil: GmaUtil,
  private val inspectorManager: InspectorManager,
) : InitializableComponent(), CldFetchTrigger {
  /**
   * Guards fetchInProgress, lastFetchTime and lastRefreshTime, so the claim check and the
   * timestamp updates cannot interleave between coroutines.
   */
  private val mutex = Mutex()
  var fetchInProgress = false
  /**
   * Elapsed-realtime moment of the last claimed fetch, whether it succeeded or not. Duration.ZERO
   * means no fetch has been claimed yet, and the throttle check is then skipped.
   */
  private var lastFetchTime = Duration.ZERO
  /**
   * Elapsed-realtime moment of the last successful fetch. Duration.ZERO means none has succeeded,
   * which skips the refresh check and makes timeSinceLastRefresh report 0.
   */
  private var lastRefreshTime = Duration.ZERO

  /**
   * Fetches the app settings with retries. Errors are only retried for fetches started during
   * initialization; the wait between attempts triples after each attempt.
   */
  private suspend fun fetchWithRetries(request: CldRequest): GmaResult<JsonObject> {
    // When this flag is negative the loop is skipped entirely and the method returns the failure
    // below without making any request.
    val maxRetries = flags.getFlag("gads:cld_request_retries", 0, BaseFlags.INT)
    var backoff =
      flags.getFlag("gads:cld_request_throttle_interval_ms", 5.seconds, BaseFlags.DURATION_MILLIS)
    var attempt = 0
    // Example with the default 5 s backoff, maxRetries 2 and an init-time fetch that keeps
    // failing: attempt 0 fails and waits 5 s, attempt 1 fails and waits 15 s, and attempt 2
    // returns its error because attempt equals maxRetries.
    if (maxRetries >= 0) {
      while (true) {
        val result = fetchAndParseConfig(request)
        // A fetch that did not start during initialization returns its first error at once, so
        // only init-time fetches are retried.
        if (
          result is GmaResult.Success ||
            (result is GmaResult.Error && (!request.isCalledFromInit || attempt == maxRetries))
        ) {
          return result
        }
        delay(backoff)
        // The wait triples after each failed attempt, so successive waits are 5 s, 15 s, 45 s and
        // so on.
        backoff *= 3
        if (attempt == maxRetries) break
        attempt++
      }
    }
    return GmaResult.Failure(
      "Failed to successfully fetch app settings after all retries.",
      ErrorCode.INTERNAL_ERROR,
    )
  }

  /**
   * Schedules a delayed settings fetch for the ad unit of the given request.
   */
  override suspend fun scheduleCldFetch(adRequest: o_2) {
    // The string from n() is used as the ad unit id. This call suspends through the whole delay
    // and the fetch that follows it.
    fetchForRequest(adRequest.n())
  }

  /**
   * Checks whether a fetch may start: none is in progress, the app state allows it, and both the
   * throttle interval since the last fetch and the refresh interval since the last successful
   * fetch have passed.
   */
  private suspend fun shouldFetchSettings(): Boolean {
    // The checks run in this order, and the first one that fails returns false. The time checks
    // compare milliseconds since boot, so changes to the wall clock have no effect on them.
    if (fetchInProgress) return false
    if (appState.shouldSkipCldFetch()) return false
    if (lastFetchTime != Duration.ZERO) {
      val sinceLastFetch = SystemClock.elapsedRealtime().milliseconds - lastFetchTime
      val throttleInterval =
        flags.getFlag(
          "gads:fetch_app_settings_using_cld:throttle_interval_ms",
          5.seconds,
          BaseFlags.DURATION_MILLIS,
        )
      // Example: a claim at 100 s since boot followed by a check at 103 s gives a 3 s gap, which
      // is below the 5 s default, so the fetch is refused.
      if (sinceLastFetch < throttleInterval) return false
    }
    if (lastRefreshTime != Duration.ZERO) {
      val sinceLastRefresh = SystemClock.elapsedRealtime().milliseconds - lastRefreshTime
      val refreshInterval =
        flags.getFlag(
          "gads:fetch_app_settings_using_cld:refresh_interval_ms",
          2.hours,
          BaseFlags.DURATION_MILLIS,
        )
      // With the 2 h default, a fetch that succeeded 30 minutes ago blocks any new fetch, even
      // when the throttle interval has already passed.
      if (sinceLastRefresh < refreshInterval) return false
    }
    return true
  }

  /**
   * Checks and claims a fetch under the mutex, so two callers cannot both pass the check. The claim
   * is cleared at the end of fetchSettings.
   */
  private suspend fun claimFetch(): Boolean =
    mutex.withLock {
      // The timestamp is set at claim time, so a fetch that fails still throttles the next attempt
      // for the full throttle interval.
      shouldFetchSettings().also {
        if (it) {
          fetchInProgress = true
          lastFetchTime = SystemClock.elapsedRealtime().milliseconds
        }
      }
    }

  /**
   * Builds the settings request and fetches it either through the JavaScript engine or natively.
   * Returns whether the fetch succeeded.
   */
  private suspend fun fetchSettings(isCalledFromInit: Boolean, adUnitId: String?): Boolean {
    // Without an initialization config the app id is empty. An init-time fetch then has no ad unit
    // id to fall back on, so URL building in the native path depends only on the app id patterns.
    val appId = initializationConfigWrapper.config?.applicationId ?: ""
    val packageName: String = context.packageName
    val versionCode: Int? =
      try {
        val applicationInfo: ApplicationInfo? = context.applicationInfo
        if (applicationInfo != null) {
          // The package manager call uses the package name from applicationInfo. A missing package
          // yields a null version code, and the vnm query parameter is then left out.
          context.packageManager.getPackageInfo(applicationInfo.packageName, 0).versionCode
        } else {
          null
        }
      } catch (e: PackageManager.NameNotFoundException) {
        null
      }
    val request =
      CldRequest(
        appId,
        adUnitId,
        isCalledFromInit,
        packageName,
        versionCode,
        afmaVersion,
        flags.experimentIdProvider.experimentIds(),
      )
    // Only the JavaScript path uses this JSON copy. The native path reads the CldRequest object
    // directly.
    val requestJson = Gson().toJsonTree(request).asJsonObject
    val success =
      if (!flags.getFlag("gads:fetch_cld_in_native:enabled", false, BaseFlags.BOOLEAN)) {
        executeCldFetch { javascriptEngine.fetchAppSettings(requestJson) }
      } else {
        // Any non-success result, including the retry-exhausted failure, becomes null here, and
        // executeCldFetch treats null as a failed fetch.
        executeCldFetch { (fetchWithRetries(request) as? GmaResult.Success<JsonObject>)?.value }
      }
    // Adapters are re-initialized only after a successful fetch that was not started by
    // initialize. They run in the background scope, so this method does not wait for them.
    if (
      (flags.adapterReinitializationEnabled || flags.adapterReinitializationRate > 0.0) &&
        success &&
        !isCalledFromInit
    ) {
      backgroundScope.launchSafely { adapterInitializer.initializeAdapters() }
    }
    // This releases the claim taken by claimFetch. Until this line runs, shouldFetchSettings
    // refuses every new fetch.
    mutex.withLock { fetchInProgress = false }
    return success
  }

  /**
   * Time in milliseconds since the last successful fetch, or 0 if there was none.
   */
  suspend fun timeSinceLastRefresh(): Long =
    mutex.withLock {
      if (lastRefreshTime == Duration.ZERO) {
        0L
      } else {
        // The result is elapsed realtime in milliseconds since boot minus the stored refresh
        // moment. Example: a refresh at 50 000 ms and a call at 80 000 ms return 30 000.
        SystemClock.elapsedRealtime() - lastRefreshTime.inWholeMilliseconds
      }
    }

  /**
   * Converts the raw settings response into the app settings format and wraps it together with
   * the success state.
   */
  private fun parseSettingsResponse(jsonObject: JsonObject): GmaResult<JsonObject> {
    val status = jsonObject.get("status")
    // Only an integer status of exactly 1 is accepted. A missing status or any other value ends
    // parsing with a failure.
    if (status == null || status.asInt != 1) {
      return GmaResult.Failure("Response status not OK - ${jsonObject.get("status")}")
    }
    val truthyValues = flags.truthyValues()
    // common_settings collects values lifted out of other parts of the response, such as app_id,
    // loeid, the permission flags and gmp_app_id.
    val commonSettings = JsonUtil.getOrCreateObject(jsonObject, "common_settings")
    JsonUtil.addIfNotNull(commonSettings, "app_id", jsonObject.get("app_id"))
    jsonObject.remove("prefetch_directive")
    jsonObject.remove("persistable_banner_ad_unit_ids")

    val expParam = JsonUtil.getObject(jsonObject, "exp_param", null)
    val loeidArray = if (expParam != null) JsonUtil.getArray(expParam, "loeid") else null
    // A LinkedHashSet drops duplicate ids while keeping the order from the response. exp_param is
    // removed only when at least one id was found.
    val experimentIds = LinkedHashSet<String>()
    if (loeidArray != null) {
      for (element in loeidArray) {
        experimentIds.add(element.asString)
      }
    }
    if (experimentIds.isNotEmpty()) {
      commonSettings.add("loeid", Gson().toJsonTree(experimentIds.toList()))
      jsonObject.remove("exp_param")
    }

    if (!jsonObject.has("cache_ttl_sec")) {
      // The default TTL of 3 days is stored as 259200 seconds. A TTL already present in the
      // response is left as it is.
      jsonObject.addProperty(
        "cache_ttl_sec",
        flags.getFlag("gads:default_cld_ttl_secs", 3.days, BaseFlags.DURATION_SECONDS).inWholeSeconds,
      )
    }

    val adUnitSettings = JsonUtil.getArray(jsonObject, "ad_unit_settings")
    if (adUnitSettings != null) {
      // The array is moved to the ad_unit_id_settings key, replacing any array already stored
      // there, so the loops below see a single key.
      jsonObject.add("ad_unit_id_settings", adUnitSettings)
      jsonObject.remove("ad_unit_settings")
    }

    val adUnitIdSettings = JsonUtil.getArray(jsonObject, "ad_unit_id_settings")
    if (adUnitIdSettings != null) {
      for (element in adUnitIdSettings) {
        if (element.isJsonObject) {
          val settings = element.asJsonObject
          val isMediation = settings.get("is_mediation")
          if (JsonUtil.isTrue(isMediation, truthyValues)) {
            // A truthy is_mediation value is copied into that entry's request_signals object,
            // which is created if it is missing.
            JsonUtil.getOrCreateObject(settings, "request_signals").add("is_mediation", isMediation)
          }
        }
      }
      // With the default pattern an id must start with a slash and digits. "/1234/home" matches
      // and is grouped, while an id without a leading slash is skipped.
      val inventoryUnitRegex =
        Regex(
          flags.getFlag(
            "gads:ad_manager_inventory_unit_regex",
            "^/(\\d+)(/.*)?$",
            BaseFlags.STRING,
          )
        )
      // Ad Manager inventory unit ids grouped by ad format.
      val adUnitIdsByFormat = LinkedHashMap<String, MutableList<String>>()
      for (element in adUnitIdSettings) {
        if (element.isJsonObject) {
          val settings = element.asJsonObject
          val adUnitId = settings.get("ad_unit_id")?.asString
          val format = settings.get("format")?.asString
          if (
            !adUnitId.isNullOrEmpty() &&
              !format.isNullOrEmpty() &&
              inventoryUnitRegex.matches(adUnitId)
          ) {
            adUnitIdsByFormat.getOrPut(format) { ArrayList() }.add(adUnitId)
          }
        }
      }
      if (adUnitIdsByFormat.isNotEmpty()) {
        val matchChildAdUnits =
          flags.getFlag("gads:match_child_ad_unit_regex:enabled", true, BaseFlags.BOOLEAN)
        val adUnitPatterns = JsonObject()
        for ((format, adUnitIds) in adUnitIdsByFormat) {
          val patterns = JsonArray()
          // Ids are sorted with AdUnitIdComparator before the patterns are built, so the order of
          // patterns within each format comes from that comparator and not from the response.
          for (adUnitId in adUnitIds.sortedWith(AdUnitIdComparator())) {
            val including = JsonArray()
            // Each pattern object has one regex in including, an empty excluding list and the
            // source id as effective_ad_unit_id.
            including.add(buildAdUnitRegex(adUnitId, matchChildAdUnits))
            val pattern = JsonObject()
            pattern.add("including", including)
            pattern.add("excluding", JsonArray())
            pattern.addProperty("effective_ad_unit_id", adUnitId)
            patterns.add(pattern)
          }
          adUnitPatterns.add(format, patterns)
        }
        jsonObject.add("ad_unit_patterns", adUnitPatterns)
      }
    }

    // Keep only AdColony entries that carry zone ids and an app id.
    val initializerConfig =
      JsonUtil.getOrCreateObject(
        JsonUtil.getOrCreateObject(jsonObject, "initializer_settings"),
        "config",
      )
    // This is the list of adapter keys under initializer_settings.config whose data entries are
    // filtered below.
    val adColonyAdapterNames =
      flags.getFlag(
        "gads:ad_colony_adapters_name_list_for_cld",
        listOf(
          "GADMediationAdapterAdColony",
          "GADMAdapterAdColony",
          "com.google.ads.mediation.adcolony.AdColonyMediationAdapter",
          "com.jirbo.adcolony.AdColonyAdapter",
        ),
        BaseFlags.STRING_LIST,
      )
    for (adapterName in adColonyAdapterNames) {
      val adapterConfig = JsonUtil.getObject(initializerConfig, adapterName, null) ?: continue
      val data = JsonUtil.getArray(adapterConfig, "data") ?: continue
      val validData = JsonArray()
      for (element in data) {
        if (element.isJsonObject) {
          val entry = element.asJsonObject
          val entryData = JsonUtil.getObject(entry, "data", null) ?: continue
          // These two calls copy zone_id and zone_ids into each other, so an entry that carries
          // either key can pass the check that follows.
          JsonUtil.addIfNotNull(entryData, "zone_ids", entryData.get("zone_id"))
          JsonUtil.addIfNotNull(entryData, "zone_id", entryData.get("zone_ids"))
          // Entries that are not objects, have no data object, or still lack zone_id, zone_ids or
          // app_id are left out. The adapter's data array is then replaced by the surviving
          // entries.
          if (entryData.has("zone_id") && entryData.has("zone_ids") && entryData.has("app_id")) {
            validData.add(entry)
          }
        }
      }
      adapterConfig.add("data", validData)
    }

    val publisherPermissions = JsonUtil.getArray(jsonObject, "publisher_permissions")
    jsonObject.remove("publisher_permissions")
    val sameAppKeyOptOutPlatforms = ArrayList<String>()
    val sameAppKeyP13nDisabledPlatforms = ArrayList<String>()
    // eoid_opt_in is true only for a non-empty permissions array where every object entry has a
    // truthy eoid_enabled. For example, one false entry among three makes it false, and an absent
    // array also gives false.
    var eoidOptIn = publisherPermissions != null && publisherPermissions.size() > 0
    for (element in publisherPermissions ?: JsonArray()) {
      if (element.isJsonObject) {
        val permission = element.asJsonObject
        eoidOptIn = eoidOptIn && JsonUtil.isTrue(permission.get("eoid_enabled"), truthyValues)
        // Entries without a platform still count toward eoid_opt_in, because that check runs
        // before this skip.
        val platform = permission.get("platform")?.asString ?: continue
        if (JsonUtil.isTrue(permission.get("same_app_key_opt_out"), truthyValues)) {
          sameAppKeyOptOutPlatforms.add(platform)
        }
        if (JsonUtil.isTrue(permission.get("same_app_key_p13n_disabled"), truthyValues)) {
          sameAppKeyP13nDisabledPlatforms.add(platform)
        }
      }
    }
    commonSettings.addProperty("eoid_opt_in", eoidOptIn)
    if (sameAppKeyOptOutPlatforms.isNotEmpty()) {
      commonSettings.add(
        "same_app_key_opt_out_platforms",
        Gson().toJsonTree(sameAppKeyOptOutPlatforms),
      )
    }
    if (sameAppKeyP13nDisabledPlatforms.isNotEmpty()) {
      commonSettings.add(
        "same_app_key_p13n_disabled_platforms",
        Gson().toJsonTree(sameAppKeyP13nDisabledPlatforms),
      )
    }

    val platformSettings = JsonUtil.getObject(jsonObject, "platform_settings", null)
    jsonObject.remove("platform_settings")
    val gaSettings =
      if (platformSettings != null) JsonUtil.getObject(platformSettings, "ga_settings", null)
      else null
    // gmp_app_id is lifted into common_settings before platform_settings is dropped. odf_settings
    // is removed from the response unconditionally.
    JsonUtil.addIfNotNull(commonSettings, "gmp_app_id", gaSettings?.get("gmp_app_id"))
    jsonObject.remove("odf_settings")

    // Derive the signal adapters from the adapter settings when none are given.
    var signalAdapters = JsonUtil.getArray(jsonObject, "signal_adapters")
    // Signal adapters are derived from adapter_settings only when the response has no
    // signal_adapters or an empty array.
    if (signalAdapters == null || signalAdapters.size() == 0) {
      val adapterSettings = JsonUtil.getArray(jsonObject, "adapter_settings")
      if (adapterSettings != null && adapterSettings.size() > 0) {
        signalAdapters = JsonArray()
        for (element in adapterSettings) {
          if (element.isJsonObject) {
            val adapterSetting = element.asJsonObject
            val signalAdapter = JsonObject()
            JsonUtil.addIfNotNull(
              signalAdapter,
              "adapter_class_name",
              adapterSetting.get("adapter_class_name"),
            )
            val permissionSet = JsonUtil.getArray(adapterSetting, "permission_set")
            if (permissionSet != null) {
              signalAdapter.addProperty(
                "collect_signals",
                permissionSet.all {
                  !it.isJsonObject ||
                    it.asJsonObject.get("collect_secure_signals")?.asBoolean == true
                },
              )
              signalAdapter.addProperty(
                "keep_for_rendering",
                permissionSet.all {
                  !it.isJsonObject || it.asJsonObject.get("enable_rendering")?.asBoolean == true
                },
              )
            }
            signalAdapters.add(signalAdapter)
          }
        }
        jsonObject.add("signal_adapters", signalAdapters)
      }
    }
    // This filter also runs on signal_adapters supplied by the response. Adapters marked
    // keep_for_rendering and any non-object elements are removed.
    if (signalAdapters != null && signalAdapters.size() != 0) {
      val remainingAdapters = JsonArray()
      for (element in signalAdapters) {
        if (element.isJsonObject) {
          val signalAdapter = element.asJsonObject
          if (!JsonUtil.isTrue(signalAdapter.get("keep_for_rendering"), truthyValues)) {
            remainingAdapters.add(signalAdapter)
          }
        }
      }
      jsonObject.add("signal_adapters", remainingAdapters)
    }

    // The settings are wrapped as a JSON string together with a success flag and an empty error
    // reason. This wrapper is what executeCldFetch stores.
    val result = JsonObject()
    result.addProperty("isSuccessful", true)
    result.addProperty("appSettingsJson", jsonObject.toString())
    result.addProperty("errorReason", "")
    return GmaResult.Success(result)
  }

  /**
   * Runs the given fetch and, on success, records the refresh time and stores the settings.
   * Returns whether the fetch succeeded.
   */
  private suspend fun executeCldFetch(fetch: suspend () -> JsonObject?): Boolean {
    try {
      // A null result from either fetch path counts as a failure, just like a thrown exception.
      val appSettings = fetch()
      if (appSettings != null) {
        // The refresh time is recorded under the mutex because claimFetch and timeSinceLastRefresh
        // read it from other coroutines.
        mutex.withLock { lastRefreshTime = SystemClock.elapsedRealtime().milliseconds }
        // The saved settings are stamped with wall-clock time, while the refresh interval check
        // uses elapsed realtime.
        appState.saveAppSettings(appSettings, System.currentTimeMillis())
        backgroundScope.launchSafely { consentManager.onAppSettingsUpdated() }
        return true
      }
    } catch (e: Exception) {
      // Exceptions are reported with rethrow turned off and then fall through to the failure
      // notification below, so this method returns false instead of throwing.
      val reporter = ErrorReporter.instance()
      reporter.config().rethrow = false
      reporter.report(e)
      (traceLogger as TraceLoggerImpl).logError("ConfigLoader.executeCldFetch", e)
    }
    backgroundScope.launchSafely { consentManager.onAppSettingsFetchFailed() }
    return false
  }

  /**
   * Builds the settings request URL, identifying the app by app id or, failing that, by ad unit
   * id.
   */
  private suspend fun buildCldUrl(request: CldRequest): GmaResult<HttpRequest> {
    // The host is chosen by useMediationHost. Both hosts use the same path and query parameters.
    val host =
      if (gmaUtil.useMediationHost()) "https://mediation.goog"
      else "https://googleads.g.doubleclick.net"
    val builder =
      HttpRequestBuilder()
        .url("$host/getconfig/pubsetting")
        .addQueryParameter("app_name", request.packageName)
        .addQueryParameter("eid", request.experimentIds)
        .addQueryParameter("js", request.afmaVersion)
    val versionCode: Number? = request.versionCode
    if (versionCode != null) {
      // versionCode goes into the URL as the vnm parameter only when it is known.
      builder.addQueryParameter("vnm", versionCode.toInt().toString())
    }
    val inspector = inspectorManager.get()
    if (inspector.isAdInspectorEnabled()) {
      builder.addQueryParameter("aie", "1")
    }
    val appId = request.appId
    val adUnitId = request.adUnitId
    // The patterns are tried in order: the admobAppIdRegex pattern on the app id, then the
    // adManagerAppIdRegex pattern on the app id, then the adUnitIdRegex pattern on the ad unit id.
    // The first one that matches decides the identifying parameters.
    val admobMatch = Regex(flags.admobAppIdRegex()).find(appId)
    // groupValues includes the whole match at index 0, so a size above 2 means at least two
    // capture groups. Groups 1 and 2 supply the two identifying parameters.
    if (admobMatch != null && admobMatch.groupValues.size > 2) {
      builder.addQueryParameter(UrlParameter.CLIENT.firstUrlKey, admobMatch.groupValues[1])
      builder.addQueryParameter("admob_appcc", admobMatch.groupValues[2])
      return GmaResult.Success(builder.build())
    }
    val adManagerMatch = Regex(flags.adManagerAppIdRegex()).find(appId)
    if (adManagerMatch != null && adManagerMatch.groupValues.size > 2) {
      builder.addQueryParameter("iu", adManagerMatch.groupValues[1])
      builder.addQueryParameter("msid", adManagerMatch.groupValues[2])
      return GmaResult.Success(builder.build())
    }
    if (adUnitId != null) {
      val adUnitMatch = Regex(flags.adUnitIdRegex()).find(adUnitId)
      if (adUnitMatch != null && adUnitMatch.groupValues.size > 2) {
        builder.addQueryParameter("client", adUnitMatch.groupValues[1])
        builder.addQueryParameter("slotname", adUnitMatch.groupValues[2])
        return GmaResult.Success(builder.build())
      }
      // An ad unit id that does not match its pattern fails here instead of falling back to the
      // no-client failure below.
      return GmaResult.Failure("No ad unit id match found.", ErrorCode.INVALID_REQUEST)
    }
    return GmaResult.Failure("No client id found.", ErrorCode.INVALID_REQUEST)
  }

  /**
   * Escapes the flag-configured regex special characters in [adUnitId] as `\x{hex}` sequences.
   */
  private fun escapeRegexChars(adUnitId: String): String {
    val specialChars = flags.regexSpecialChars()
    return buildString {
      for (current in adUnitId) {
        if (current in specialChars) {
          // Example: if '.' is a special character, "a.b" becomes "a\x{2e}b". The hex code is
          // lowercase and has no padding.
          val hexCode = current.code.toString(16)
          append("\\x{$hexCode}")
        } else {
          append(current)
        }
      }
    }
  }

  /**
   * Builds a regex matching the ad unit id itself or its child ad units. When
   * [matchChildAdUnits] is set, the first number in the pattern may be followed by
   * comma-separated numbers.
   */
  fun buildAdUnitRegex(adUnitId: String, matchChildAdUnits: Boolean): String {
    val escaped = escapeRegexChars(adUnitId)
    // Example, assuming no characters of "/123/app" are special: the exact part is "^/123/app/?$"
    // and the child part is "^/123/app/(//)*[^/]". The child part matches ids that continue after
    // a slash with a non-slash character.
    var exactPattern = "^$escaped/?$"
    var childPattern = "^$escaped/(//)*[^/]"
    if (matchChildAdUnits) {
      val digits = Regex("\\d+")
      val exactMatch = digits.find(exactPattern)
      if (exactMatch != null) {
        // Only the first run of digits is widened. For example, "^/123/app/?$" becomes
        // "^/123(,\d+)?/app/?$", so "/123,456/app" also matches.
        exactPattern = exactPattern.replaceRange(exactMatch.range, exactMatch.value + "(,\\d+)?")
      }
      val childMatch = digits.find(childPattern)
      if (childMatch != null) {
        childPattern = childPattern.replaceRange(childMatch.range, childMatch.value + "(,\\d+)?")
      }
    }
    return "$exactPattern|$childPattern"
  }

  /**
   * Executes fetching and parsing of config.
   */
  private suspend fun fetchAndParseConfig(request: CldRequest): GmaResult<JsonObject> {
    val urlResult = buildCldUrl(request)
    if (urlResult is GmaResult.Error) {
      return urlResult
    }
    val httpRequest = (urlResult as GmaResult.Success<HttpRequest>).value
    val responseResult = httpClient.execute(httpRequest)
    if (responseResult is GmaResult.Error) {
      return responseResult
    }
    val body = (responseResult as GmaResult.Success<HttpResponse>).value.body
    // A missing body becomes an empty string, which Gson parses to null, so it ends in the parse
    // failure below.
    val responseString = if (body != null) ResponseBody.asString(body) else ""
    return try {
      val response =
        Gson().fromJson(responseString, JsonObject::class.java)
          ?: return GmaResult.Failure("Failed to parse CLD response.", ErrorCode.INTERNAL_ERROR)
      // Only a response that parses as a JSON object reaches parseSettingsResponse, where its
      // status and contents are checked.
      parseSettingsResponse(response)
    } catch (e: JsonSyntaxException) {
      GmaResult.Failure("Failed to parse CLD response.", ErrorCode.INTERNAL_ERROR)
    }
  }

  /**
   * Waits for the cache-hit delay and then fetches the settings for the given ad unit on the
   * background context.
   */
  private suspend fun fetchForRequest(adUnitId: String): Boolean {
    // The delay comes before the claim, so the in-progress, throttle and refresh checks see the
    // state at the end of the wait.
    delay(flags.getFlag("gads:cld_fetch_delay_on_cache_hit", 60.seconds, BaseFlags.DURATION_SECONDS))
    return withContext(backgroundContext) {
      if (claimFetch()) {
        fetchSettings(isCalledFromInit = false, adUnitId = adUnitId)
      } else {
        false
      }
    }
  }

  override suspend fun initialize(): GmaResult<Unit> {
    // The fetch runs in the background and this method returns success immediately, so the outcome
    // of the init-time fetch never reaches the caller.
    backgroundScope.launchSafely {
      if (claimFetch()) {
        fetchSettings(isCalledFromInit = true, adUnitId = null)
      }
    }
    return GmaResult.Success(Unit)
  }
}
