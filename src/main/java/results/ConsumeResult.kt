package results

import com.calrofen.stickynotes.core.billing.model.BillingException

/** Outcome of syncing (restoring) the owned purchases. */
sealed class ConsumeResult {
    data object Success : ConsumeResult()

    /** Nothing purchased is owned. */
    data object NotOwned : ConsumeResult()

    data class Error(val error: BillingException) : ConsumeResult()
}
