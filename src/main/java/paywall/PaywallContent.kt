package paywall

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.billing.SubscriptionProduct
import app.dialog.DialogState
import app.dialog.PurchaseParams
import app.feature.FeatureInfo
import app.paywall.body.ErrorHeader
import app.paywall.body.FeatureItem
import app.paywall.body.LoadingHeader
import app.paywall.body.PaywallFooter
import app.paywall.body.PlansHeader
import app.paywall.body.showHeader
import com.calrofen.stickynotes.R

/** The feature table's rows, in FeatureInfo's order. */
private val features = listOf(
    FeatureInfo.Backup, FeatureInfo.Sync, FeatureInfo.NoAdsFeature, FeatureInfo.ReminderFeature,
    FeatureInfo.ScheduleFeature, FeatureInfo.Checklist, FeatureInfo.BackgroundsFeature,
    FeatureInfo.NoteLockFeature, FeatureInfo.FloatingActionsFeature, FeatureInfo.IconPacksFeature,
)

/**
 * The paywall body (app/paywall/body) for the Loading, ShowPlans and ShowError states: the header
 * with its close button, then a spinner, the plan cards with the feature table and a buy button
 * for the selected plan, or the error (with retry when it allows one); the footer and restore
 * at the bottom.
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
        modifier = Modifier.fillMaxSize().systemBarsPadding().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        showHeader(onClose = onFinish)
        when (state) {
            is DialogState.ShowPlans -> {
                // PlansHeader reports its selection (the preselected plan first) while it composes.
                val selected = remember { mutableStateOf<String?>(null) }
                PlansHeader(state.plans.filterIsInstance<SubscriptionProduct>()) { selected.value = it }
                features.forEach { FeatureItem(stringResource(it.titleRes), it.freeAvailability, it.proAvailability) }
                Button(onClick = { selected.value?.let(onPurchase) }, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(stringResource(R.string.paywall_buy))
                }
            }

            is DialogState.ShowError -> ErrorHeader(state.message, state.showRetry, onRetry = onReloadPlans)
            else -> LoadingHeader()
        }
        PaywallFooter()
        TextButton(onClick = onRestore) { Text(stringResource(R.string.paywall_restore)) }
    }
}
