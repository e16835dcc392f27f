/*
 * Exposes a fixed app-wide set of feature ids through a companion object.
 */
package app.config

abstract class FeatureIds {
    companion object {

        private const val VERSION = 1
        val featureIds: Set<Int> = setOf(
            7,
            20,
        )
    }
}
