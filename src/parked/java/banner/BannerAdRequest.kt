/*
 * Carries the settings for loading a banner ad: the general targeting values go to the h_2
 * superclass, while adSize, sizes, videoOptions and isEnabled implement BannerRequest. The private
 * constructor is reached only through Builder, whose build reads the values gathered by the
 * inherited m_2 accessors and passes them positionally.
 */
package banner

import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.C_2
import com.google.android.libraries.ads.mobile.sdk.common.h_2
import com.google.android.libraries.ads.mobile.sdk.common.m_2

/** Ad configuration options to be used when loading an ad. */
public class BannerAdRequest
private constructor(
  adUnitId: String,
  keywords: Set<String>,
  contentUrl: String?,
  customTargeting: Map<String, List<String>>,
  extras: Bundle?,
  testDeviceIds: Set<String>,
  categoryExclusions: Set<String>,
  customParams: Map<String, Any?>,
  requestAgent: String?,
  sessionId: String?,
  timeoutMillis: Long,
  override val adSize: AdSize,
  override val sizes: List<AdSize>,
  override val videoOptions: C_2?,
  override val isEnabled: Boolean,
  nonPersonalizedAdsSet: Boolean,
) :
  h_2(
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
    timeoutMillis,
    nonPersonalizedAdsSet,
  ),
  BannerRequest {

  /** Android Ad request builder for [BannerAd]. */
  public class Builder
  private constructor(
    adUnitId: String,
    private val adSize: AdSize,
    private val sizes: List<AdSize>,
  ) : m_2(adUnitId) {
    private var videoOptions: C_2? = null
    private var isEnabled = false

    // The public constructor makes sizes a one-element list holding adSize.
    public constructor(adUnitId: String, adSize: AdSize) : this(adUnitId, adSize, listOf(adSize))

    // Arguments must keep the constructor's order, since several neighbouring parameters share a
    // type and a swap would still compile; build throws IllegalArgumentException when d() is null.
    public fun build(): BannerAdRequest {
      return BannerAdRequest(
        requireNotNull(d()) { "Ad unit ID cannot be null." },
        e(),
        f(),
        g(),
        h(),
        i(),
        j(),
        a(),
        l(),
        m(),
        k(),
        adSize,
        sizes,
        videoOptions,
        isEnabled,
        n(),
      )
    }

    override fun p(): Builder {
      return this
    }

    // Returns the same builder through p(), so calls can be chained.
    public fun setVideoOptions(videoOptions: C_2): Builder {
      this.videoOptions = videoOptions
      return p()
    }
  }
}
