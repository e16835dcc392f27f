package app.util

// Keeps the current value's label and action, taking each missing one from the fallback.
object FallbackMerger : (LabeledAction?, LabeledAction) -> LabeledAction {
  fun merge(currentPair: LabeledAction?, optionsPair: LabeledAction): LabeledAction {
    // Each field falls back on its own, so a result can mix the current label with the fallback
    // action.
    val combinedString = currentPair?.label ?: optionsPair.label
    val combinedBundle = currentPair?.action ?: optionsPair.action
    return LabeledAction(combinedString, combinedBundle)
  }

  /**
   * Lets the object be passed wherever a two-argument function is expected.
   */
  override fun invoke(currentPair: LabeledAction?, optionsPair: LabeledAction): LabeledAction {
    return merge(currentPair, optionsPair)
  }
}
