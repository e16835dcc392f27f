/*
 * Base for dialog fragments built from a view binding. onCreateDialog asks the subclass for the
 * binding and wraps its root in a themed AlertDialog. The binding is dropped when the view is
 * destroyed, and a callback set through setOnDismissCallback runs after each dismissal.
 */
package app.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.calrofen.stickynotes.R

abstract class BaseBindingDialog<T: ViewBinding> : DialogFragment() {
    var binding: T? = null
        private set
    private var dismissCallback: (() -> Unit)? = null

    abstract fun createBinding() : T
    abstract val dialogTag: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Subclasses may read binding only after calling super.onCreateDialog, since it stays null
        // until this line.
        binding = createBinding()
        val builder = AlertDialog.Builder(activity, R.style.AppTheme_Dialog)
        builder.setView(binding?.root)
        return builder.create()
    }

    fun setOnDismissCallback(callback : () -> Unit) {
        dismissCallback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }
}
