package app.promo2

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.promo.PromoPreferences

/**
 * A controller that manages and controls whether a generic dialogue must be shown for the specified version.
 */
class PromoVersionController(private val activity: FragmentActivity, private val featurePromo: FeaturePromo) {

    private val store: PromoPreferences

    init {
        store = PromoPreferences(this.activity)
    }

    private fun showDialog() {
        val transaction: FragmentManager = activity.getSupportFragmentManager()

        PromoFragment.newInstance(featurePromo).show(transaction, "PromoVersionFragment")
    }

    /**
     * Checks if this dialog is due to be opened to the user for a particular version.
     * If this is the first time the dialog is encountered, it does not open the dialog.
     * It simply sets the version tracking.
     */
    val isDue: Boolean
        get() {
            // -1 means no version is stored yet; the first read only records the promo's version.
            if (store.getVersion() == -1) {
                store.setVersion(featurePromo.requestCode)
                return false
            }
            // Due only for a strictly newer promo version; an equal version is never shown again.
            return store.getVersion() < featurePromo.requestCode
        }

    /**
     * Shows the promo dialog when the stored version is older than the promo's version and then
     * stores the promo's version. When no version is stored yet, it only stores the promo's version.
     */
    fun checkAndShow() {
        if (store.getVersion() == -1) {
            store.setVersion(featurePromo.requestCode)
        } else {
            // isDue reads the store again; the -1 case was already handled above.
            if (this.isDue) {
                showDialog()
                // Stored after showing, so the same version is not due again.
                store.setVersion(featurePromo.requestCode)
            }
        }
    }
}
