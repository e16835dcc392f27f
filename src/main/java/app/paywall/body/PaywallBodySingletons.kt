/*
 * Keeps two composable lambdas in one object, each delegating to a function of a nested object.
 * content receives a caller's ColumnScope and lays out a column pushed down by 100 dp that holds
 * HeaderFeaturesList. features draws PaywallHeaderBody followed by a left-aligned column of
 * FeaturesHeader and four FeatureItem rows.
 */
package app.paywall.body

import androidx.compose.foundation.layout.ColumnScope
import app.feature.FeatureAvailability
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object PaywallBodySingletons {
    val content: @Composable (ColumnScope) -> Unit = { scope ->
        PaywallBodyCard.renderCard(scope)
    }

    val features: @Composable () -> Unit = {
        PaywallBodyFeatures.renderFeatures()
        }

    object PaywallBodyCard {
        @Composable
        fun renderCard(scope: ColumnScope) {
            // The 100 dp top padding applies to this inner column, so HeaderFeaturesList starts
            // 100 dp below wherever the caller places it.
            Column(
                    modifier = Modifier.padding(top = 100.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    HeaderFeaturesList()
                }
        }
    }

    object PaywallBodyFeatures {
        @Composable
        fun renderFeatures() {
            // PaywallHeaderBody is emitted outside the Column, so its position depends on the
            // layout that calls features, not on this column's Start alignment.
            PaywallHeaderBody()
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                FeaturesHeader()
                // Each of the four rows passes the same name, with UNAVAILABLE given before
                // AVAILABLE in FeatureItem's argument order.
                FeatureItem("Feature Name", FeatureAvailability.UNAVAILABLE, FeatureAvailability.AVAILABLE)
                FeatureItem("Feature Name", FeatureAvailability.UNAVAILABLE, FeatureAvailability.AVAILABLE)
                FeatureItem("Feature Name", FeatureAvailability.UNAVAILABLE, FeatureAvailability.AVAILABLE)
                FeatureItem("Feature Name", FeatureAvailability.UNAVAILABLE, FeatureAvailability.AVAILABLE)
            }
        }
    }
}
