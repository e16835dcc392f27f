/*
 * Declares a rewarded ad that can be shown over an activity with a reward listener and can take an
 * event callback. Its companion load builds an mi0 from zz0.a() cast to vf0, the request passed
 * twice, j53.REWARDED and two false flags. It then hands a p63 holding mi0's i value and the load
 * callback to the cm1 taken from q3.
 */
package rewardedads

import dramerex.cm1
import dramerex.j53
import dramerex.mi0
import dramerex.p63
import dramerex.vf0
import dramerex.zz0

import android.app.Activity

import com.google.android.libraries.ads.mobile.sdk.common.a_2
import com.google.android.libraries.ads.mobile.sdk.common.g_2
import com.google.android.libraries.ads.mobile.sdk.common.h_2

interface RewardedAd : a_2 {

  /**
   * Shows the rewarded ad.
   *
   * @param activity The activity to show the ad over.
   */
  fun show(
    activity: Activity,
    onUserEarnedRewardListener: GestureState
  )

  fun setAdEventCallback(adEventCallback: AdEventCallback)

  companion object RewardedAdLoader {
    fun load(adRequest: h_2, adLoadCallback: g_2) {
      val component = zz0.a()
      val handler = ((component as vf0).q3.get() as cm1)

      val adLoaderCreation = mi0(
        (zz0.a() as vf0).c,
        adRequest,
        adRequest,
        j53.REWARDED,
        false,
        false,
      )

      handler.a(
        p63(adLoaderCreation.i.get(), adLoadCallback, null),
      )
    }

  }
}
