/*
 * Shows the subscription plan picker: PaywallHeaderBody and a PaywallOptionsRow, both at the top
 * centre of a themed box, with the row 10 dp lower. It keeps the chosen product id in local state
 * seeded from the products list, and passes every change both to the row and up through
 * onPlanSelected.
 */
package app.paywall.body

import app.billing.SubscriptionProduct
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.defaults.ColorTokens

@Composable
fun PlansHeader(
    products: List<SubscriptionProduct>,
    onPlanSelected: (String) -> Unit
) {
    // Prefers the first product flagged isSelected, then falls back to the first product. For
    // example, [a, b(selected)] gives b, [a, b] gives a, and an empty list gives null.
    val initial = remember(products) {
        products.firstOrNull { it.isSelected }?.id
            ?: products.firstOrNull()?.id
    }
    // remember has no key here, so a later change to products does not reset the selection already
    // held.
    val selected = remember { mutableStateOf(initial) }

    // Report the current selection to the parent on every composition
    selected.value?.let { onPlanSelected(it) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                if (isSystemInDarkTheme()) ColorTokens.darkBackground() else ColorTokens.lightBackground()
            )
    ) {
        PaywallHeaderBody(modifier = Modifier.align(Alignment.TopCenter))

        PaywallOptionsRow(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 10.dp),
            products = products,
            selectedId = selected.value,
            onPlanSelected = { id ->
                selected.value = id
                onPlanSelected(id)
            }
        )
    }
}
