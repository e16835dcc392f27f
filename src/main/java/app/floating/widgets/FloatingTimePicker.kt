package app.floating.widgets

import android.app.TimePickerDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.TimePickerDialogBinding
import app.floating.FloatingView
import app.floating.FloatingWindow
import com.calrofen.stickynotes.presentation.floatingnotes.view.BackHandlerChain

/**
 * Full-window time dialog. The listener gets the hour and minute as reported by the TimePicker.
 */
class FloatingTimePicker(
    floatingWindow: FloatingWindow,
    listener: TimePickerDialog.OnTimeSetListener?,
    val hourOfDay: Int,
    val minute: Int,
    private val is24HourView: Boolean,
    var backKeyHandler: BackHandlerChain?
) : FloatingView(floatingWindow, Gravity.CENTER), BackHandlerChain.BackHandler {

    var listener: TimePickerDialog.OnTimeSetListener? = listener

    var binding: TimePickerDialogBinding? = null

    var newHour: Int = hourOfDay
    var newMinute: Int = minute

    init {
        binding = TimePickerDialogBinding.inflate(LayoutInflater.from(context), this, true)
        // Set the size of the dialog to match the parent view
        val layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT
        setSize(layoutWidth, layoutHeight)
        // Sets time picker settings
        binding?.timePicker?.let {
            it.setIs24HourView(is24HourView)
            it.setCurrentHour(hourOfDay)
            it.setCurrentMinute(minute)
            it.setOnTimeChangedListener { timePicker, hour, minute ->
                newHour = hour
                newMinute = minute
            }
        }
        // Set buttons listeners
        binding?.negativeButton?.setOnClickListener { dismiss() }
        val dialogBinding = binding
        dialogBinding?.positiveButton?.setOnClickListener {
            // These start at the preset time, so confirming without a change reports that time.
            this.listener?.onTimeSet(dialogBinding?.timePicker, newHour, newMinute)
            dismiss()
        }
        // Registering here lets back close the dialog. dismiss unregisters it again.
        backKeyHandler?.addHandler(this)
    }

    /**
     * Handles the back key.
     * @return a Boolean value indicating whether the back key was handled or not.
     */
    override fun handleBack(): Boolean {
        // Always returns true, so the back press is consumed here.
        dismiss()
        return true
    }

    /**
     * Dismisses the TimePicker dialog by removing the FloatingTimePicker from the floating window.
     */
    fun dismiss() {
        // The handler is removed before the view, so back is unregistered even if window removal
        // throws. Any exception is swallowed.
        try {
            backKeyHandler?.removeHandler(this)
            floatingWindow.removeView(this)
        } catch (e: Exception) {
            // ignore exceptions related to dismiss dialog
        }
    }

    /**
     * Adds the FloatingTimePicker to the floating window.
     */
    fun show() {
        floatingWindow.addView(this)
    }

}
