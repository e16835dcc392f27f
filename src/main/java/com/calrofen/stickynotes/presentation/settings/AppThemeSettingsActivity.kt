/*
 * Lets the user choose one of four theme modes from a radio group, stored in AppSettings.themeMode
 * as the strings "0" to "3". onCreate checks the option that matches the stored value and shows
 * its icon. onThemeChecked keeps the icon in step while the user browses. onSaveClicked writes the
 * value, sends a tracking event and asks for a restart, which onRestartConfirmed carries out
 * through restartApp.
 */
package com.calrofen.stickynotes.presentation.settings

import analytics.PreferenceKey
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import app.intent.BaseActivity
import com.calrofen.stickynotes.R
import app.binding.OptionsDialogBinding
import events.EventBus
import settings.AppSettings
import settings.DeviceStorage

class AppThemeSettingsActivity : BaseActivity<OptionsDialogBinding>() {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, AppThemeSettingsActivity::class.java))
        }
    }

    /**
     * Created in onCreate; the safe calls below do nothing while it is still null.
     */
    private var themePrefs: AppSettings? = null

    override fun onNavigationBack() {
        closeScreen()
    }

    override fun getScreenName(): String = "app_theme_settings"

    override fun createBinding(): OptionsDialogBinding {
        return OptionsDialogBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themePrefs = AppSettings(this, DeviceStorage())
        val fromPrefs = themePrefs?.themeMode
        var checkedId = R.id.first_option

        // A missing or unknown stored value leaves the first option checked and shows the app
        // icon.
        when (fromPrefs) {
            "0" -> {
                checkedId = R.id.first_option
                binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_app)
            }

            "1" -> {
                checkedId = R.id.second_option
                binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_light)
            }

            "2" -> {
                checkedId = R.id.third_option
                binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_dark)
            }

            "3" -> {
                checkedId = R.id.fourth_option
                binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_auto)
            }

            else -> binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_app)
        }

        // The listener is attached after check(), so the initial selection does not call
        // onThemeChecked; the icon was already set above.
        binding.optionGroup.check(checkedId)
        binding.optionGroup.setOnCheckedChangeListener { group, checkedId ->
            onThemeChecked(group, checkedId)
        }

        binding.submitButton.setOnClickListener { v ->
            onSaveClicked(v)
        }
    }

    private fun onSaveClicked(v: View?) {
        // Stays device for the first option and also when no option is checked; in that second
        // case themeMode is not written either.
        var displayScope = PreferenceKey.DisplayScope.device

        when (binding.optionGroup.checkedRadioButtonId) {
            R.id.first_option -> {
                binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_app)
                themePrefs?.themeMode = "0"
            }

            R.id.second_option -> {
                binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_light)
                themePrefs?.themeMode = "1"
                displayScope = PreferenceKey.DisplayScope.floating_only
            }

            R.id.third_option -> {
                binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_dark)
                themePrefs?.themeMode = "2"
                displayScope = PreferenceKey.DisplayScope.override_system
            }

            R.id.fourth_option -> {
                binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_auto)
                themePrefs?.themeMode = "3"
                displayScope = PreferenceKey.DisplayScope.all_notes
            }
        }

        // The event carries the scope chosen for each option: floating_only for the second,
        // override_system for the third and all_notes for the fourth.
        EventBus.tracker.track("app_theme_mode", displayScope)

        // The mode is already saved at this point; the dialog only decides whether restartApp runs
        // now.
        showConfirmDialog(
            getString(R.string.dialog_restart_message)
        ) { dialogInterface: DialogInterface?, i: Int ->
            onRestartConfirmed(dialogInterface, i)
        }
    }

    private fun onRestartConfirmed(dialogInterface: DialogInterface?, i: Int) {
        restartApp()
    }

    private fun onThemeChecked(group: RadioGroup?, checkedId: Int) {
        // Changes only the icon; nothing is saved until the submit button is pressed.
        when (checkedId) {
            R.id.first_option -> binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_app)
            R.id.second_option -> binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_light)
            R.id.third_option -> binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_dark)
            R.id.fourth_option -> binding.optionIcon.setImageResource(R.drawable.ic_dialog_options_theme_auto)
        }
    }
}
