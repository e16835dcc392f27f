/*
 * Quick Settings tile that toggles the floating notes and shows whether they are enabled. onClick
 * checks the stored launch setting. When launching is allowed, launchFromTile picks a route by API
 * level; otherwise MainActivity is opened through launchActivity and a toast is shown.
 * onStartListening reads the enabled flag from the application object and writes the tile state,
 * plus the subtitle on API 30 and up.
 */
package com.calrofen.stickynotes.presentation.quicksettings

import analytics.SettingsTypes
import app.intent.NoteIntents
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.calrofen.stickynotes.FloatingNotesApplication
import com.calrofen.stickynotes.R
import com.calrofen.stickynotes.presentation.MainActivity
import settings.AppSettings
import settings.DeviceStorage

class NotesVisibilityTileService : TileService() {

  private val preferences = AppSettings(this, DeviceStorage())
  private val tileSource = SettingsTypes.NoteEntryPoint.quick_tiles
  private val tileType = NoteIntents.RequestSource.quick_tiles

  /**
   * From API 34, startActivityAndCollapse takes a PendingIntent, built immutable with request code
   * 0; older versions use the deprecated Intent overload.
   */
  private fun launchActivity(context: Context, launchIntent: Intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      val pendingIntent =
        PendingIntent.getActivity(
          context,
          0,
          launchIntent,
          PendingIntent.FLAG_IMMUTABLE
        )
      startActivityAndCollapse(pendingIntent)
    } else {
      @Suppress("DEPRECATION") startActivityAndCollapse(launchIntent)
    }
  }

  /**
   * API 34 and up collapse into a PendingIntent, API 31 to 33 into a plain Intent, and below 31
   * the toggle goes straight to a foreground service; for example, an API 33 device takes the
   * inner else branch.
   */
  private fun launchFromTile(context: Context) {
    when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
        when {
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
            startActivityAndCollapse(NoteIntents.dummyToggleVisibilityPendingIntent(this, tileType, tileSource))
          else -> startActivityAndCollapse(NoteIntents.dummyToggleVisibilityIntent(this, tileSource))
        }
      else -> ContextCompat.startForegroundService(this, NoteIntents.serviceToggleVisibilityIntent(this, tileSource))
    }
  }

  override fun onClick() {
    if (preferences.isLaunchAllowed()) {
      launchFromTile(this)
    } else {
      // NEW_TASK is needed because a service, not an activity, starts it.
      val intent =
        Intent(this, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
      launchActivity(this, intent)

      Toast.makeText(
          this,
          getString(R.string.tile_service_not_authorized_launcher_toast_message),
          Toast.LENGTH_SHORT
        )
        .show()
    }
  }

  override fun onStartListening() {
    super.onStartListening()

    val isEnabled = (applicationContext as FloatingNotesApplication).isFloatingEnabled()

    if (isEnabled) {
      qsTile?.state = Tile.STATE_ACTIVE
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        qsTile?.subtitle = getString(R.string.tile_service_subtitle_enabled)
      }
    } else {
      qsTile?.state = Tile.STATE_INACTIVE
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        qsTile?.subtitle = getString(R.string.tile_service_subtitle_disabled)
      }
    }
    // Pushes the state and subtitle set above to the system UI; without this call the tile would
    // not change.
    qsTile?.updateTile()
  }
}
