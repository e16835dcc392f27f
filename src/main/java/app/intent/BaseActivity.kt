package app.intent

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.floating.widgets.ProgressDialog
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.data.config.remote.RemoteConfig
import events.EventBus
import settings.AppSettings
import settings.DeviceStorage

/**
 * Base of the app's screens. onCreate builds the binding, shows its root, applies the window
 * insets and calls initialize; onStart reports the screen's name to analytics. The screens were
 * written against two generations of this class, so a hook that has two names calls the other name
 * by default: overriding either one works.
 */
abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {

    lateinit var binding: B

    /** The user's settings, under the names both generations use (one object). */
    lateinit var settings: AppSettings
    protected lateinit var userPreferences: AppSettings

    @JvmField
    protected val remoteConfig = RemoteConfig()

    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settings = AppSettings(this, DeviceStorage())
        userPreferences = settings
        binding = inflateBinding()
        initContent()
        setupWindowInsets()
        initialize()
    }

    override fun onStart() {
        super.onStart()
        toolbarTitle?.let { EventBus.tracker.trackScreen(it) }
    }

    // Binding: inflateBinding -> createViewBinding -> createBinding.
    open fun inflateBinding(): B = createViewBinding()

    open fun createViewBinding(): B = createBinding()

    open fun createBinding(): B =
        throw IllegalStateException("${javaClass.simpleName} builds no view binding")

    // Content view: initContent -> setContentFromBinding.
    open fun initContent() = setContentFromBinding()

    fun setContentFromBinding() = setContentView(binding.root)

    // Window insets: setupWindowInsets -> applyWindowInsets -> applyDefaultInsets.
    open fun setupWindowInsets() = applyWindowInsets()

    open fun applyWindowInsets() = applyDefaultInsets()

    /** Pads the root by the system bars, on top of the padding its layout gives it. */
    fun applyDefaultInsets() {
        val root = binding.root
        val left = root.paddingLeft
        val top = root.paddingTop
        val right = root.paddingRight
        val bottom = root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom)
            insets
        }
        ViewCompat.requestApplyInsets(root)
    }

    /**
     * For screens under the theme's action bar: the window places the content below the action
     * bar, so the root only keeps clear of the system bars.
     */
    fun setupActionBarMargin() = applyDefaultInsets()

    // Screen name for analytics ("credits", "tutorial"): toolbarTitle (getToolbarTitle) ->
    // getScreenName; null reports nothing.
    open val toolbarTitle: String?
        get() = getScreenName()

    open fun getScreenName(): String? = null

    // Set-up after the content: initialize -> initializeBase -> setUpActionBar -> setUpDefaultToolbar.
    open fun initialize() = initializeBase()

    fun initializeBase() = setUpActionBar()

    open fun setUpActionBar() = setUpDefaultToolbar()

    /**
     * Uses the layout's R.id.toolbar as the action bar when it is a Toolbar (the screen's theme
     * must then have no window action bar), and shows the Up arrow.
     */
    fun setUpDefaultToolbar() {
        (findViewById<android.view.View>(R.id.toolbar) as? Toolbar)?.let { setSupportActionBar(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // Up: navigateBack -> onNavigationBack -> closeScreen.
    override fun onSupportNavigateUp(): Boolean {
        navigateBack()
        return true
    }

    open fun navigateBack() = onNavigationBack()

    open fun onNavigationBack() = closeScreen()

    open fun closeScreen() = finish()

    /** Starts the app again from its launcher screen in a fresh task, so a new theme applies. */
    fun restartApp() {
        val launch = packageManager.getLaunchIntentForPackage(packageName) ?: return
        startActivity(Intent.makeRestartActivityTask(launch.component))
        finish()
    }

    /** Asks to confirm: OK runs the listener, Cancel just closes the dialog. */
    fun showConfirmDialog(message: String, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun showDialog(
        message: String, negativeText: String, positiveText: String,
        negativeListener: DialogInterface.OnClickListener?, positiveListener: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setNegativeButton(negativeText, negativeListener)
            .setPositiveButton(positiveText, positiveListener)
            .show()
    }

    fun showDialogWithTag(dialog: DialogFragment, tag: String) = dialog.show(supportFragmentManager, tag)

    fun showMessage(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    /** Shows a spinner that blocks the screen until hideProgress or dismissLoading. */
    fun showProgress() {
        val dialog = progressDialog ?: ProgressDialog.create(this).also { progressDialog = it }
        dialog.show()
    }

    fun hideProgress() {
        progressDialog?.dismiss()
    }

    fun dismissLoading() = hideProgress()

    /** The consent form takes a moment to load: the spinner shows until its callback dismisses it. */
    fun prepareConsentFlow() = showProgress()

    override fun onDestroy() {
        hideProgress()
        super.onDestroy()
    }
}
