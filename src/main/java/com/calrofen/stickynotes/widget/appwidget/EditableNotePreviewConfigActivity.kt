/*
 * Configuration screen shown when an editable note preview widget is placed; it lets the user pick
 * the note that instance shows. onCreate first sets a cancelled result, then leaves unless the
 * intent carries a valid widget ID that belongs to EditableNotePreviewWidgetProvider. Notes load
 * from NoteRepository on the IO dispatcher and fill a list whose tap callback records the chosen
 * ID and enables Confirm. Confirm stores the widget-to-note mapping in WidgetPreferences, posts a
 * WidgetSavedEvent, asks the provider to redraw that widget, and finishes with RESULT_OK carrying
 * the widget ID.
 */
package com.calrofen.stickynotes.widget.appwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.calrofen.stickynotes.R
import app.notes.ui.SpacingItemDecoration
import app.notes3.NoteListAdapter
import app.notes3.NoteRepository
import app.notes3.WidgetPreferences
import com.calrofen.stickynotes.data.model.Note
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import events.EventBus
import events.WidgetSavedEvent

/**
 * Configuration activity for the Editable Note Preview Widget. Allows the user to select which note
 * will be displayed in the widget.
 */
class EditableNotePreviewConfigActivity : AppCompatActivity() {

  private lateinit var toolbar: Toolbar
  private lateinit var notesRecyclerView: RecyclerView
  private lateinit var emptyView: LinearLayout
  private lateinit var confirmButton: Button

  private lateinit var repository: NoteRepository
  private lateinit var widgetPreferences: WidgetPreferences
  private lateinit var adapter: NoteListAdapter
  private var notes: List<Note> = emptyList()

  /**
   * Set from the launching intent in onCreate; the 0 default is never used for saving.
   */
  private var appWidgetId = 0
  /**
   * -1 means no note chosen yet; saveWidgetSelection does nothing while it holds.
   */
  private var selectedNoteId: Long = -1L

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Default result is CANCELED until a note is confirmed
    setResult(RESULT_CANCELED)

    setContentView(R.layout.activity_widget_config)

    // Get the App Widget ID from the intent
    appWidgetId =
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

    // Without a widget ID there is nothing to configure, so it finishes with the cancelled result
    // already set.
    if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
      finish()
      return
    }

    // Verify that the provider matches our widget
    val appWidgetManager = AppWidgetManager.getInstance(this)
    val appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId)
    // A null widget info, or one from another provider, also fails this check and ends the
    // activity.
    if (appWidgetInfo?.provider?.className != EditableNotePreviewWidgetProvider::class.java.name) {
      finish()
      return
    }

    repository = NoteRepository(this)
    widgetPreferences = WidgetPreferences(this)

    setupToolbar()
    setupViews()
    loadNotes()
  }

  private fun setupToolbar() {
    toolbar = findViewById<Toolbar>(R.id.toolbar)!!
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setDisplayShowHomeEnabled(true)
    // Up navigation finishes without saving, so the result stays RESULT_CANCELED.
    toolbar.setNavigationOnClickListener { handleNavigationClick(this, it) }
  }

  private fun setupViews() {
    notesRecyclerView = findViewById<RecyclerView>(R.id.notesRecyclerView)!!
    emptyView = findViewById<LinearLayout>(R.id.emptyView)!!
    confirmButton = findViewById<Button>(R.id.confirmButton)!!

    // Setup RecyclerView spacing
    val spacing = resources.getDimensionPixelSize(R.dimen.note_grid_spacing)
    notesRecyclerView.addItemDecoration(SpacingItemDecoration(spacing))

    // Disable confirm button until a note is selected
    confirmButton.isEnabled = false

    confirmButton.setOnClickListener { handleConfirmClick(this, it) }
  }

  private fun loadNotes() {
    // The coroutine is tied to the activity lifecycle; withContext returns to the main thread
    // before any view is touched.
    lifecycleScope.launch {
      notes = withContext(Dispatchers.IO) { repository.getActiveNotes() }

      // When no notes come back, the empty view is shown and the adapter is never assigned.
      if (notes.isEmpty()) {
        notesRecyclerView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
      } else {
        notesRecyclerView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE

        // Create adapter with callback to handle note selection
        adapter =
            NoteListAdapter(this@EditableNotePreviewConfigActivity, notes) { note ->
              selectedNoteId = note.id
              confirmButton.isEnabled = true
            }

        notesRecyclerView.adapter = adapter
      }
    }
  }

  private fun saveWidgetSelection() {
    if (selectedNoteId == -1L) {
      return
    }

    // The mapping is stored first; the event and the widget update follow it.
    widgetPreferences.saveNoteId(appWidgetId, selectedNoteId)

    // Post widget saved event
    EventBus.post(WidgetSavedEvent())

    // Trigger widget update
    val appWidgetManager = AppWidgetManager.getInstance(this)
    EditableNotePreviewWidgetProvider.updateWidget(this, appWidgetManager, appWidgetId)

    // Return success
    val resultValue = Intent()
    // The widget host expects the same widget ID back with RESULT_OK to keep the newly placed
    // widget.
    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
    setResult(RESULT_OK, resultValue)
    finish()
  }

  companion object {
    /**
     * Static helpers take the activity explicitly; the clicked view is not used.
     */
    private fun handleNavigationClick(activity: EditableNotePreviewConfigActivity, v: View) {
      activity.finish()
    }

    private fun handleConfirmClick(activity: EditableNotePreviewConfigActivity, v: View) {
      activity.saveWidgetSelection()
    }
  }
}
