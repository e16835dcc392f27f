/*
 * Hosts a banner ad inside a FrameLayout. loadAd tags a request builder with j53.BANNER, feeds it
 * the given BannerAdRequest, hands a suspend block to the loader taken from zz0.a(), and stores
 * the job from requestThread.c() in loadJob; the next loadAd launches that stored job first via
 * startPendingJob. attachAd swaps in the ad's view and records the ad and its size, after which
 * updateSize sets the minimum dimensions.
 */
package banner

import dramerex.bd
import dramerex.cd
import dramerex.cm1
import dramerex.f01
import dramerex.j53
import dramerex.qo
import dramerex.vf0
import dramerex.xh0
import dramerex.zz0
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.common.g_2
import com.google.android.libraries.ads.mobile.sdk.common.h_2
import com.google.android.libraries.ads.mobile.sdk.common.o_2
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A Banner Ad Placeholder
 */
public class BannerAdView @JvmOverloads constructor(context: Context) : FrameLayout(context) {
  private var adSize: AdSize? = null
  private var loadJob: R9.g_2? = null

  /** The active [BannerAd] corresponding to this [BannerAdView]. */
  public var bannerAd: BannerAd? = null
    private set

  /** Launches the handling of the pending load job, if there is one. */
  private fun startPendingJob() {
    loadJob?.let {
      ((zz0.a() as vf0).u.get() as CoroutineScope).launch(
        block = cd(it, null) as suspend CoroutineScope.() -> Unit
      )
    }
  }

  internal fun attachAd(ad: BannerAd, activity: Activity?) {
    // Clears any earlier child so only this ad's view remains.
    removeAllViews()

    bannerAd = ad
    adSize = ad.adSize
    // bannerAd is assigned first, so this call resets the minimum size to zero rather than
    // reserving space.
    updateSize()

    val view =
      if (activity != null) {
        ad.getView(activity)
      } else {
        ad.getView()
      }

    // A view may have only one parent; addView throws IllegalStateException for a view that still
    // has one, so it is detached first.
    if (view.parent is ViewGroup) {
      f01.c(
        "Banner view provided from ${ad.responseInfo.b()} already has a parent view. Removing its" +
          " old parent."
      )
      (view.parent as ViewGroup).removeView(view)
    }

    addView(view)
  }

  private fun updateSize() {
    val maxAdSize = adSize
    // The dp size is reserved only while no ad is attached and adSize is known.
    if (bannerAd != null) {
      setMinimumHeight(0)
      setMinimumWidth(0)
    } else if (maxAdSize == null) {
      setMinimumHeight(0)
      setMinimumWidth(0)
    } else {
      val displayMetrics: DisplayMetrics = context.resources.displayMetrics
      // Converts dp to pixels and rounds up, e.g. 50 dp at density 2.75 gives 137.5, so 138 px.
      val height =
        ceil(
            TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP,
              maxAdSize.height.toFloat(),
              displayMetrics,
            )
          )
          .toInt()
      val width =
        ceil(
            TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP,
              maxAdSize.width.toFloat(),
              displayMetrics,
            )
          )
          .toInt()
      setMinimumHeight(height)
      setMinimumWidth(width)
    }
    requestLayout()
  }

  /**
   * Loads a banner ad for this [BannerAdView].
   */
  @JvmName("loadAd")
  public fun loadAd(adRequest: BannerAdRequest, adLoadCallback: g_2<BannerAd>) {
    startPendingJob()
    val wrappedCallback = bd(adLoadCallback, this)

    val bannerAdLoader = (zz0.a() as vf0).q3.get() as cm1
    val requestBuilder = xh0((zz0.a() as vf0).c)
    requestBuilder.d = j53.BANNER
    // Each cast gives adRequest a different static type, so each a call resolves to a different
    // overload.
    val requestThread =
      requestBuilder
        .a(adRequest as h_2)
        .a(adRequest as o_2)
        .a(adRequest as BannerRequest)
        .a(adRequest)
        .b(false)
        .a(false)
        .a()
    bannerAdLoader.a(
      qo(
        requestThread,
        wrappedCallback,
        this,
        true,
        null,
      ) as suspend () -> Unit
    )
    // Kept so that the next loadAd launches it through startPendingJob.
    loadJob = requestThread.c()
  }
}
