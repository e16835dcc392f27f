/*
 * Carries the settings for collecting a banner signal payload: Builder starts from a signal type,
 * and build passes the values from the inherited q_2 accessors to the b_2 superclass and the
 * banner fields to the BannerRequest overrides. Unlike BannerAdRequest, adSize may be null and no
 * timeout is passed.
 */
package banner

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.C_2
import com.google.android.libraries.ads.mobile.sdk.common.q_2
import Z4.b_2

/** Signal collection configuration options to be used when requesting signal payload. */
public class BannerSignalRequest
private constructor(
  signalType: String,
  adUnitId: String,
  keywords: LinkedHashSet<String>,
  contentUrl: String?,
  customTargeting: LinkedHashMap<String, List<String>>,
  extras: Bundle?,
  testDeviceIds: HashSet<String>,
  categoryExclusions: HashSet<String>,
  customParams: LinkedHashMap<String, Any?>,
  requestAgent: String?,
  sessionId: String?,
  public override val adSize: AdSize?,
  public override val sizes: List<AdSize>,
  public override val videoOptions: C_2?,
  public override val isEnabled: Boolean,
) :
  b_2(
    signalType,
    adUnitId,
    keywords,
    contentUrl,
    customTargeting,
    extras,
    testDeviceIds,
    categoryExclusions,
    customParams,
    requestAgent,
    sessionId,
  ),
  BannerRequest {

  /** Android Signal Request builder for [BannerSignalRequest]. */
  public class Builder(signalType: String) : q_2(signalType) {
    /**
     * Without further changes, build yields a null adSize, an empty sizes list, no video options
     * and isEnabled false.
     */
    private var adSize: AdSize? = null
    private var sizes: List<AdSize> = listOf()
    private var videoOptions: C_2? = null
    private var isEnabled = false

    /**
     * Values are passed positionally, so their order must match the private constructor.
     */
    public fun build(): BannerSignalRequest {
      return BannerSignalRequest(
        u(),
        d(),
        e(),
        f(),
        g(),
        h(),
        i(),
        j(),
        a(),
        l(),
        m(),
        adSize,
        sizes,
        videoOptions,
        isEnabled,
      )
    }

    override fun p(): Builder {
      return this
    }
  }
}
