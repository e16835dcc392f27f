package app.floating.widgets

import android.app.DatePickerDialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.DatePickerDialogBinding
import app.floating.FloatingView
import app.floating.FloatingWindow
import com.calrofen.stickynotes.presentation.floatingnotes.view.BackHandlerChain

/**
 * Full-window date dialog. The listener gets year, month and day exactly as the DatePicker
 * callback reports them.
 */
class FloatingDatePicker(
    floatingWindow: FloatingWindow,
    listener: DatePickerDialog.OnDateSetListener?,
    val year: Int,
    val month: Int,
    val dayOfMonth: Int,
    private var backKeyHandler: BackHandlerChain?
) : FloatingView(floatingWindow, Gravity.CENTER), BackHandlerChain.BackHandler {

    var listener: DatePickerDialog.OnDateSetListener? = listener

    var binding: DatePickerDialogBinding? = null

    private var selectedYear: Int = year
    private var selectedMonth: Int = month
    private var selectedDay: Int = dayOfMonth

    init {
        binding = DatePickerDialogBinding.inflate(LayoutInflater.from(context), this, true)
        // Set the size of the dialog to match the parent view
        val layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT
        setSize(layoutWidth, layoutHeight)
        // Sets date picker settings
        binding?.datePicker?.minDate = System.currentTimeMillis() - 1000
        binding?.datePicker?.init(
            year, month, dayOfMonth
        ) { _, newYear, newMonth, newDayOfMonth ->
            selectedYear = newYear
            selectedMonth = newMonth
            selectedDay = newDayOfMonth
        }
        // Set buttons listeners
        binding?.negativeButton?.setOnClickListener { dismiss() }
        binding?.positiveButton?.setOnClickListener {
            // These start at the preset date and follow the user's changes, so confirming without
            // a change reports the preset date.
            this.listener?.onDateSet(binding?.datePicker, selectedYear, selectedMonth, selectedDay)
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
     * Dismisses the DatePicker dialog by removing the FloatingDatePicker from the floating window.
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
     * Adds the FloatingDatePicker to the floating window.
     */
    fun show() {
        floatingWindow.addView(this)
    }

}
