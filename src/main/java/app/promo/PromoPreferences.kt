/*
 * Stores one promo version integer in the private FEATURE_PROMO preferences file; getVersion
 * returns -1 until setVersion has saved a value.
 */
package app.promo

import android.content.Context
import android.content.SharedPreferences

class PromoPreferences(
	private var context: Context
) {
	fun getVersion(): Int {
		return this.context.getSharedPreferences("FEATURE_PROMO", Context.MODE_PRIVATE).getInt("VERSION", -1)
	}

	fun setVersion(version: Int) {
		val editor: SharedPreferences.Editor = this.context.getSharedPreferences("FEATURE_PROMO", Context.MODE_PRIVATE).edit()
		editor.putInt("VERSION", version)
		editor.commit()
	}

	companion object
}
