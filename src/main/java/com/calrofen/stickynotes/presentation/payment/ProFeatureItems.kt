/*
 * Turns feature resource descriptions into rows for ProFeatureListAdapter.
 */
package com.calrofen.stickynotes.presentation.payment

import app.feature.FeatureResourceInfo

fun List<FeatureResourceInfo>.toFeatureItems(): List<ProFeatureListAdapter.ProFeatureView> {
    // Maps summaryRes to descriptionRes; three inputs give feature, divider, feature, feature, and
    // an empty list gives an empty result.
    return withIndex().fold(mutableListOf<ProFeatureListAdapter.ProFeatureView>()) { acc, (index, info) ->
        acc.apply {
            add(ProFeatureListAdapter.ProFeatureView.ProProFeature(titleRes = info.titleRes, descriptionRes = info.summaryRes, iconRes = info.iconRes))
            // Only the first feature is followed by a divider
            if (index < 1) {
                add(ProFeatureListAdapter.ProFeatureView.ProFeatureDivider)
            }
        }
    }
}
