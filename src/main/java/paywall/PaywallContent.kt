package paywall

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.billing.BillingPeriod
import app.billing.SubscriptionProduct
import app.dialog.DialogState
import app.dialog.PurchaseParams
import com.calrofen.stickynotes.R
import java.text.NumberFormat
import java.util.Locale

/**
 * The paywall body for the Loading, ShowPlans and ShowError states: a title, then a spinner, the
 * plans to choose from with a buy button, or the error (with a retry button when it allows one);
 * restore and close buttons at the bottom. The preselected plan is the one flagged isSelected,
 * else the first.
 */
@Composable
fun PaywallContent(
    state: DialogState,
    params: PurchaseParams,
    onPurchase: (String) -> Unit,
    onRestore: () -> Unit,
    onReloadPlans: () -> Unit,
    onFinish: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(R.string.unlock_full_benefits),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        when (state) {
            is DialogState.ShowPlans -> {
                val plans = state.plans.filterIsInstance<SubscriptionProduct>()
                val selected = remember(plans) {
                    mutableStateOf((plans.firstOrNull { it.isSelected } ?: plans.firstOrNull())?.id)
                }
                plans.forEach { plan ->
                    PlanRow(plan, plan.id == selected.value) { selected.value = plan.id }
                }
                Button(
                    onClick = { selected.value?.let(onPurchase) },
                    enabled = selected.value != null,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(R.string.paywall_buy))
                }
            }

            is DialogState.ShowError -> {
                Text(text = stringResource(state.message), textAlign = TextAlign.Center)
                if (state.showRetry) {
                    Button(onClick = onReloadPlans) {
                        Text(stringResource(R.string.paywall_error_retry))
                    }
                }
            }

            else -> {
                CircularProgressIndicator()
                Text(stringResource(R.string.generic_loading))
            }
        }
        Spacer(Modifier.height(8.dp))
        TextButton(onClick = onRestore) { Text(stringResource(R.string.paywall_restore)) }
        TextButton(onClick = onFinish) { Text(stringResource(R.string.paywall_close)) }
    }
}

@Composable
private fun PlanRow(plan: SubscriptionProduct, selected: Boolean, onClick: () -> Unit) {
    OutlinedCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        border = BorderStroke(
            if (selected) 2.dp else 1.dp,
            if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
        ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(plan.name, style = MaterialTheme.typography.titleMedium)
            Text(priceLabel(plan), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
private fun priceLabel(plan: SubscriptionProduct): String {
    val price = NumberFormat.getCurrencyInstance(Locale.getDefault()).format(plan.priceMicros / 1_000_000.0)
    val period = when (plan.billingPeriod) {
        BillingPeriod.MONTHLY -> R.string.monthly
        BillingPeriod.QUARTERLY -> R.string.quarterly
        BillingPeriod.SEMIANNUAL -> R.string.semiannual
        BillingPeriod.YEARLY -> R.string.yearly
        BillingPeriod.LIFETIME -> R.string.one_time_purchase
    }
    return "$price · ${stringResource(period)}"
}
