/*
 * Shows a Compose paywall driven by two view-model state flows: the dialog state chooses what to
 * render, and the purchase outcome drives a reset effect. Loading, plan list and error states
 * render PaywallContent. The thank-you state opens ThankYouActivity and finishes the host
 * activity. A dialog state shows an alert with a message resource. Back presses and the content's
 * finish callback take the same path, which posts a PaywallClosedEvent and then finishes the
 * activity.
 */
package paywall

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.activity.compose.BackHandler
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dialog.DialogState
import com.calrofen.stickynotes.presentation.payment.ThankYouActivity
import events.EventBus
import events.PaywallClosedEvent
import purchase.PurchaseViewModel

@Composable
fun PaywallScreen(
    viewModel: PurchaseViewModel = viewModel(),
) {
    val uiState = viewModel.purchaseStateFlow.collectAsState()
    val plansState = viewModel.resultStateFlow.collectAsState()
    // Null when the composition's context is not an Activity; purchase, restore, thank-you
    // navigation and finishing then all do nothing.
    val activity = (LocalContext.current as? Activity)

    BackHandler {
        dismiss(viewModel, activity)
    }

    // Keyed on the outcome value, so the effect restarts each time the outcome changes, and a
    // success is reset once per emission.
    LaunchedEffect(readPlansState(plansState)) {
        if (getPlansState(plansState) is PurchaseViewModel.PurchaseOutcome.PurchaseSuccess) {
            viewModel.resetState()
        }
    }

    Scaffold {
        Box(contentAlignment = Alignment.Center) {
            val state = getUiState(uiState)
            when (state) {
                is DialogState.Loading, is DialogState.ShowPlans, is DialogState.ShowError -> PaywallContent(state = getUiState(uiState),
                    params = viewModel.params,
                    onPurchase = { productId -> activity?.let { viewModel.purchase(it, productId) } },
                    onRestore = {
                        if (activity != null) {
                            viewModel.restorePurchases()
                        }
                    },
                    onReloadPlans = viewModel::checkBillingAvailability,
                    onFinish = { finishPaywall(viewModel, activity) })

                is DialogState.ShowThankYou -> {
                    // Starts the thank-you screen before finishing this one; both steps are
                    // skipped when there is no activity.
                    activity?.let { ThankYouActivity.start(it) }
                    activity?.finish()
                }

                is DialogState.ShowDialog -> {
                    // The cast cannot fail here because this branch matched ShowDialog.
                    val messageRes = (getUiState(uiState) as DialogState.ShowDialog).message
                    // Dismissing the alert and pressing OK do the same thing: clear the result,
                    // then re-query billing, which moves the state away from ShowDialog.
                    AlertDialog(onDismissRequest = { viewModel.clearResult(); viewModel.checkBillingAvailability() },
                        confirmButton = {
                            TextButton(onClick = { viewModel.clearResult(); viewModel.checkBillingAvailability() }) { Text(text = stringResource(android.R.string.ok)) }
                        },
                        title = { },
                        text = { Text(text = stringResource(messageRes)) }
                    )
                }
            }
        }
    }
}

/**
 * Posts the close event with no product id and with origin and source taken from the view model's
 * params, then finishes the activity if there is one.
 */
private fun trackAndFinish(viewModel: PurchaseViewModel, activity: Activity?) {
    EventBus.instance.post(
        PaywallClosedEvent(
        productId = null,
        origin = viewModel.params.origin,
        source = viewModel.params.purchaseOrigin
    ))

    activity?.finish()
}

private fun readUiState(state: State<DialogState>): DialogState = state.value

private fun readPlansState(state: State<PurchaseViewModel.PurchaseOutcome?>): PurchaseViewModel.PurchaseOutcome? = state.value

private fun dismiss(viewModel: PurchaseViewModel, activity: Activity?) {
    trackAndFinish(viewModel, activity)
}

fun finishPaywall(viewModel: PurchaseViewModel, activity: Activity?) {
    trackAndFinish(viewModel, activity)
}

/**
 * Reading the value during composition subscribes the caller, so a new state recomposes
 * PaywallScreen.
 */
fun getUiState(state: State<DialogState>): DialogState = readUiState(state)

fun getPlansState(state: State<PurchaseViewModel.PurchaseOutcome?>): PurchaseViewModel.PurchaseOutcome? =
    readPlansState(state)
