/*
 * Asks the user for the post-notifications runtime permission from a two-button screen. onCreate
 * registers a permission launcher whose result callback closes the activity. The positive button
 * launches the request through that launcher, and the negative button closes the screen without
 * asking.
 */
package com.calrofen.stickynotes.presentation.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.intent.BaseActivity
import app.binding.DialogButtonsBinding

class NotificationPermissionActivity : BaseActivity<DialogButtonsBinding>() {

  companion object Launcher {
    fun start(context: Context) {
      val intent = Intent(context, NotificationPermissionActivity::class.java)
      context.startActivity(intent)
    }
  }

  override val toolbarTitle: String?
    get() = "notification_permission"

  override fun inflateBinding(): DialogButtonsBinding {
    return DialogButtonsBinding.inflate(layoutInflater)
  }

  override fun setupWindowInsets() {
    setupActionBarMargin()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Registration has to happen while the activity is being created, before it starts, so the
    // launcher is made here and handed to the click listener rather than created on click.
    val permissionLauncher =
      registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        finishOnPermissionResult(it)
      }

    binding.positiveButton?.setOnClickListener { requestNotificationPermission(permissionLauncher) }
    binding.negativeButton?.setOnClickListener { closeOnClick() }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // The action-bar up arrow acts as back, and the event is consumed by returning true.
      android.R.id.home -> {
        onBackPressed()
        return true
      }
    }

    return super.onOptionsItemSelected(item)
  }

  private fun requestNotificationPermission(permissionLauncher: ActivityResultLauncher<String>) {
    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
  }

  /**
   * Closes the screen whatever the answer was.
   */
  private fun finishOnPermissionResult(isGranted: Boolean) {
    finish()
  }

  private fun closeOnClick() {
    finish()
  }
}
