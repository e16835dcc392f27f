package adunits

import android.content.Context
import com.calrofen.stickynotes.R

/** Ad unit ids kept in the app's resources. */
object AdUnits {
    @JvmStatic
    fun getRewardedAdUnitId(context: Context): String = context.getString(R.string.rewarded_ad_unit_id)
}
