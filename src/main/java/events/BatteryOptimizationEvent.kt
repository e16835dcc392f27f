package events

import analytics.SettingsTypes
import app.device.BatteryOptimization

/**
 * Analytics event battery_optimization, carrying where it was asked from and the settings screen
 * that opened.
 */
class BatteryOptimizationEvent(
    step: SettingsTypes.TutorialStep,
    screen: BatteryOptimization.BatteryScreen,
) : SettingsTypes() {
    private val eventName: String = "battery_optimization"

    init {
        put("step", step)
        put("screen", screen)
    }

    override fun getName(): String = eventName
}
