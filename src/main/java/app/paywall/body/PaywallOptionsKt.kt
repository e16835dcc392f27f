/*
 * Renders a paywall row of subscription plan cards and builds their text labels. PaywallOptionsRow
 * draws one PlanCard per product and marks a card selected when its product id equals selectedId.
 * A tap only reports that id through onPlanSelected, so the caller owns the selection and must
 * pass the new id back in before the highlight moves. Each card takes its top label from
 * getPeriodLabel, which keys on the product id, and its price badge from formatPriceLabel, which
 * keys on billingPeriod. Highlighted products get a taller card with an overlapping "Best value"
 * tag.
 */
package app.paywall.body

import com.calrofen.stickynotes.R
import app.billing.BillingPeriod
import app.billing.SubscriptionProduct
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.defaults.ColorTokens
import java.text.NumberFormat
import java.util.Locale

@Composable
fun PaywallOptionsRow(
    modifier: Modifier = Modifier,
    products: List<SubscriptionProduct>,
    selectedId: String?,
    onPlanSelected: (String) -> Unit
) {
    // Bottom alignment keeps the 120dp cards and the taller 150dp highlighted card level along
    // their lower edges, so the extra height rises above the row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Bottom
    ) {
        // A null selectedId matches no product id, so no card is selected; products that share an
        // id are selected together.
        products.forEach { product ->
            PlanCard(
                isSelected = product.id == selectedId,
                product = product,
                onClick = { onPlanSelected(product.id) }
            )
        }
    }
}

@Composable
fun PlanCard(
    isSelected: Boolean,
    product: SubscriptionProduct,
    onClick: () -> Unit
) {

    // Selected cards use primaryContainer in both themes; unselected cards switch between
    // surfaceVariant and surface with the system dark setting.
    val cardColor = if (isSelected) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        if (isSystemInDarkTheme()) {
            MaterialTheme.colorScheme.surfaceVariant
        } else {
            MaterialTheme.colorScheme.surface
        }
    }

    // Selected cards get fixed white text, while unselected text follows the scheme's onSurface.
    val textColor = if (isSelected) {
        Color.White
    } else {
        MaterialTheme.colorScheme.onSurface
    }

    // The context is read here, inside composition, because formatPriceLabel and getPeriodLabel
    // are plain functions that need it to resolve string resources.
    val context = LocalContext.current

    // Box stacks its children, so the Best value card declared after the plan card is drawn on top
    // of it.
    Box {

        // Highlighted products get 30dp more height, which leaves room at the top for the
        // overlapping Best value tag.
        Card(
            modifier = Modifier
                .padding(4.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(8.dp)
                )
                .width(112.dp)
                .height(if (product.isHighlighted) 150.dp else 120.dp)
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = cardColor),
            elevation = CardDefaults.cardElevation()
        ) {

            // For highlighted cards the content is pushed to the bottom with 20dp of padding so it
            // stays clear of the tag; other cards start at the top.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(start = 16.dp, end = 16.dp, bottom = if (product.isHighlighted) 20.dp else 0.dp),
                verticalArrangement = if (product.isHighlighted) Arrangement.Bottom else Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Text(
                    text = getPeriodLabel(context, product),
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = textColor,
                        textAlign = TextAlign.Center
                    )
                )

                Text(
                    text = product.name,
                    style = if (isSelected) {
                        MaterialTheme.typography.titleMedium.copy(
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                    } else {
                        // Unselected names override titleMedium with 18.sp while the selected
                        // style keeps the theme size, so the name's size changes when selection
                        // changes.
                        MaterialTheme.typography.titleMedium.copy(
                            color = if (isSystemInDarkTheme()) {
                                MaterialTheme.colorScheme.onSurfaceVariant
                            } else {
                                MaterialTheme.colorScheme.primaryContainer
                            },
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center
                        )
                    },
                    modifier = Modifier.padding(vertical = 6.dp)
                )

                // Monthly plans show no price badge; every other period, lifetime included, gets
                // one.
                if (product.billingPeriod != BillingPeriod.MONTHLY) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(
                                if (isSelected) {
                                    ColorTokens.periodSelected
                                } else {
                                    MaterialTheme.colorScheme.tertiaryContainer
                                }
                            )
                            .fillMaxWidth()
                            .padding(4.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The badge text sets no color of its own, so it does not follow
                        // textColor.
                        Text(
                            text = formatPriceLabel(context, product),
                            style = MaterialTheme.typography.bodySmall.copy(
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }
            }
        }

        // With the Box's default top-start alignment, the tag overlaps the upper-left part of the
        // plan card, 16dp from the top.
        if (product.isHighlighted) {
            Card(
                modifier = Modifier
                    .padding(
                        top = 16.dp
                    )
                    .wrapContentWidth(),
                shape = RoundedCornerShape(6.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (isSelected) {
                        ColorTokens.bestValueSelected
                    } else {
                        MaterialTheme.colorScheme.primary
                    }
                ),
                elevation = CardDefaults.cardElevation()
            ) {
                Text(
                    text = "Best value",
                    modifier = Modifier.padding(
                        start = 8.dp,
                        top = 4.dp,
                        end = 8.dp,
                        bottom = 4.dp
                    ),
                    style = MaterialTheme.typography.labelSmall.copy(
                        color = if (isSelected) {
                            // Black text pairs with the ColorTokens.bestValueSelected container
                            // when selected; otherwise onPrimary matches the primary container.
                            Color.Black
                        } else {
                            MaterialTheme.colorScheme.onPrimary
                        },
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }
}

// Price per month (from micros) followed by the period suffix; lifetime products get a fixed label.
fun formatPriceLabel(
    context: Context,
    product: SubscriptionProduct
): String {
    // Lifetime returns before the month lookup, so it never reaches the division below.
    if (product.billingPeriod == BillingPeriod.LIFETIME) {
        return context.getString(R.string.one_time_purchase)
    }
    // The month count turns the total price into a per-month figure; for example, a yearly price
    // of 59_990_000 micros divided by 12 gives about 4_999_166 micros, or about 4.999 units,
    // before currency formatting rounds it.
    val months = when (product.billingPeriod) {
        BillingPeriod.MONTHLY -> 1
        BillingPeriod.QUARTERLY -> 3
        BillingPeriod.SEMIANNUAL -> 6
        BillingPeriod.YEARLY -> 12
        else -> 0
    }
    val monthlyPriceMicros = product.priceMicros / months
    val monthlyPrice = monthlyPriceMicros / 1_000_000.0
    // The currency and its symbol come from the device's default locale, not from any field of the
    // product.
    val formattedPrice = NumberFormat
        .getCurrencyInstance(Locale.getDefault())
        .format(monthlyPrice)
    // The period_price suffix is appended directly, with no separator added here.
    return formattedPrice + context.getString(R.string.period_price)
}

// Maps the product id to a localized period label, falling back to the id itself.
fun getPeriodLabel(context: Context, product: SubscriptionProduct): String {
    // Matching ignores case, so an id such as "Yearly" still maps to the yearly label; the id
    // checked for the semiannual string is "semiyearly".
    return when {
        product.id.equals("monthly", ignoreCase = true) ->
            context.getString(R.string.monthly)
        product.id.equals("quarterly", ignoreCase = true) ->
            context.getString(R.string.quarterly)
        product.id.equals("semiyearly", ignoreCase = true) ->
            context.getString(R.string.semiannual)
        product.id.equals("yearly", ignoreCase = true) ->
            context.getString(R.string.yearly)
        product.id.equals("lifetime", ignoreCase = true) ->
            context.getString(R.string.lifetime)
        else ->
            product.id
    }
}
