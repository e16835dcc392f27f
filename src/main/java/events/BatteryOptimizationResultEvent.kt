package events

import analytics.SettingsTypes

/**
 * Analytics event battery_optimization_result, carrying where it was asked from and whether
 * battery optimization is now off for the app.
 */
class BatteryOptimizationResultEvent(
    step: SettingsTypes.TutorialStep,
    ignoringOptimizations: Boolean,
) : SettingsTypes() {
    private val eventName: String = "battery_optimization_result"

    init {
        put("step", step)
        put(
            "state",
            if (ignoringOptimizations) SettingsTypes.OptimizationState.optimization_disabled
            else SettingsTypes.OptimizationState.optimization_enabled
        )
    }

    override fun getName(): String = eventName
}
