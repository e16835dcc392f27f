/*
 * Drives a purchase dialog: it reads two optional origin enums from saved state, loads plans from
 * the billing repository as soon as it is created, and publishes the dialog screen and a success
 * result through two StateFlows. Purchases and restores both post analytics events tagged with the
 * same params. A purchase reports back through a callback into handlePurchaseResult, while a
 * restore runs in viewModelScope. The success result stays set until clearResult nulls it.
 */
package purchase

import analytics.SettingsTypes
import android.app.Activity
import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing2.BillingRepository
import app.dialog.DialogState
import app.dialog.PurchaseParams
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.core.billing.model.BillingException
import events.EventBus
import events.PurchaseCancelledEvent
import events.PurchaseFailedEvent
import events.PurchaseStartedEvent
import events.PurchaseSucceededEvent
import events.RestoreStartedEvent
import events.RestoreSucceededEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import results.ConsumeResult
import results.PurchaseResult
import results.PurchasesResult

class PurchaseViewModel(
  private val repository: BillingRepository,
  savedStateHandle: SavedStateHandle,
) : ViewModel() {
  /**
   * A missing key gives null, but a stored string that names no constant makes valueOf throw while
   * the ViewModel is being built.
   */
  private val origin: SettingsTypes.NoteEntryPoint? =
    savedStateHandle.get<String>("ORIGIN")?.let { SettingsTypes.NoteEntryPoint.valueOf(it) }
  private val purchaseOrigin: SettingsTypes.FeatureLimit? =
    savedStateHandle.get<String>("PURCHASE_ORIGIN")?.let { SettingsTypes.FeatureLimit.valueOf(it) }
  private val purchaseState = MutableStateFlow<DialogState>(DialogState.Loading)
  val purchaseStateFlow: StateFlow<DialogState> = purchaseState.asStateFlow()
  private val resultState = MutableStateFlow<PurchaseOutcome?>(null)
  val resultStateFlow: StateFlow<PurchaseOutcome?> = resultState.asStateFlow()
  /**
   * Built once at construction. Every purchase event reads origin, variant and purchaseOrigin from
   * here.
   */
  val params: PurchaseParams =
    PurchaseParams(origin, purchaseOrigin, repository.getPaywallConfig().variant)

  sealed class PurchaseOutcome {
    data object PurchaseSuccess : PurchaseOutcome()
  }

  /**
   * Property initializers run in declaration order before this block, so the flows and params
   * already exist when loading starts.
   */
  init {
    checkBillingAvailability()
  }

  private fun handlePurchaseResult(productId: String, result: PurchaseResult) {
    when (result) {
      PurchaseResult.Success -> {
        logPurchaseSucceeded(productId)
        resultState.value = PurchaseOutcome.PurchaseSuccess
      }

      // A cancel only logs. The dialog state is left as it was.
      PurchaseResult.Cancelled -> logPurchaseCancelled(productId)
      is PurchaseResult.Error -> {
        logPurchaseFailed(productId)
        showError(R.string.error_message_general)
      }
    }
  }

  private fun logPurchaseCancelled(productId: String) {
    EventBus.post(PurchaseCancelledEvent(params.origin, params.variant, params.purchaseOrigin, productId))
  }

  private fun logPurchaseFailed(productId: String) {
    EventBus.post(PurchaseFailedEvent(params.origin, params.variant, params.purchaseOrigin, productId))
  }

  private fun logPurchaseStarted(productId: String) {
    EventBus.post(PurchaseStartedEvent(params.origin, params.variant, params.purchaseOrigin, productId))
  }

  private fun logPurchaseSucceeded(productId: String) {
    EventBus.post(PurchaseSucceededEvent(params.origin, params.variant, params.purchaseOrigin, productId))
  }

  fun clearResult() {
    resultState.value = null
  }

  /**
   * The catch covers only exceptions thrown while starting the flow, including from logging.
   * Failures reported later arrive through the callback's Error branch.
   */
  fun purchase(activity: Activity, productId: String) {
    try {
      logPurchaseStarted(productId)
      repository.launchPurchaseFlow(activity, productId) { result -> handlePurchaseResult(productId, result) }
    } catch (_: Exception) {
      logPurchaseFailed(productId)
      showError(R.string.error_message_general)
    }
  }

  fun checkBillingAvailability() {
    viewModelScope.launch {
      purchaseState.value = DialogState.Loading
      // Only BillingException.NotSupported gives a non-retryable error (flag false). Any other
      // error offers a retry.
      when (val result = repository.getPlans()) {
        is PurchasesResult.Success -> purchaseState.value =
          DialogState.ShowPlans(result.plans)

        is PurchasesResult.Error -> {
          if (result.error == BillingException.NotSupported)
            purchaseState.value = DialogState.ShowError(R.string.error_message_not_supported, false)
          else
            showRetryableError(R.string.error_message_general)
        }
      }
    }
  }

  fun restorePurchases() {
    viewModelScope.launch {
      EventBus.post(RestoreStartedEvent())
      // On Success the dialog state stays Loading, and resultState alone signals the outcome.
      purchaseState.value = DialogState.Loading
      try {
        when (val consumeResult = repository.syncPurchases()) {
          ConsumeResult.Success -> {
            EventBus.post(RestoreSucceededEvent())
            resultState.value = PurchaseOutcome.PurchaseSuccess
          }

          ConsumeResult.NotOwned ->
            showError(R.string.error_message_nothing_to_restore)

          is ConsumeResult.Error -> showError(R.string.error_message_general)
        }
      } catch (_: Exception) {
        // Any exception from syncPurchases ends up here as the generic message, the same as
        // ConsumeResult.Error.
        showError(R.string.error_message_general)
      }
    }
  }

  /**
   * Shows a plain dialog (ShowDialog), unlike showRetryableError, which uses ShowError with retry
   * enabled.
   */
  fun showError(@StringRes messageRes: Int) {
    purchaseState.value = DialogState.ShowDialog(messageRes)
  }

  fun showRetryableError(@StringRes messageRes: Int) {
    purchaseState.value = DialogState.ShowError(messageRes, true)
  }

  /**
   * Despite the name, this moves the dialog to the thank-you screen rather than back to Loading.
   */
  fun resetState() {
    purchaseState.value = DialogState.ShowThankYou
  }
}
