/*
 * Shows the notes in a RecyclerView and highlights the last tapped row. Each bind reads the note
 * at its position and compares that position with selectedPosition to show or hide the highlight.
 * A tap moves the selection, asks the adapter to rebind the old and new rows, and then passes the
 * note to onNoteClick.
 */
package app.notes3

import icons.IconTinter
import app.notes.background.NoteBackgroundMapper
import app.notes.ui.NoteViewHolder
import settings.AppSettings
import settings.DeviceStorage
import com.calrofen.stickynotes.data.model.Note
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemNoteBinding

// Adapter that binds notes into a RecyclerView and keeps a single selected position.
class NoteListAdapter(
	context: Context,
	private val notes: List<Note>,
	private val onNoteClick: (Note) -> Unit
) : RecyclerView.Adapter<NoteViewHolder>() {

	private val viewPool = IconTinter()
	private val preferences = AppSettings(context, DeviceStorage())
	private val themeColors = NoteBackgroundMapper(context, preferences, false)
	/**
	 * Starts as NO_POSITION, so no row is highlighted until the first tap.
	 */
	private var selectedPosition = RecyclerView.NO_POSITION

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
		val binding = ItemNoteBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return NoteViewHolder(binding)
	}

	override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
		bindNote(holder, position)
	}

	override fun getItemCount(): Int = notes.size

	private fun bindNote(holder: NoteViewHolder, position: Int) {
		val note = notes[position]
		// Holders are reused for other rows, so the highlight state is set on every bind and never
		// carried over.
		val isSelected = position == selectedPosition
		holder.bindNote(note, themeColors, viewPool, { v ->
			val pos = holder.adapterPosition
			// The holder can report NO_POSITION during layout changes; a tap then does nothing.
			if (pos != RecyclerView.NO_POSITION) {
				// The selection moves before the callback runs, so the highlight is already
				// pending when onNoteClick is called.
				selectPosition(pos)
				onNoteClick(notes[pos])
			}
		})
		// Both branches are needed, because a reused holder may still show the highlight from its
		// previous row.
		if (isSelected) {
			holder.showSelection()
		} else {
			holder.hideSelection()
		}
	}

	private fun selectPosition(position: Int) {
		val previousPosition = selectedPosition
		selectedPosition = position
		// Rebinds the old and new rows; for example, moving from row 2 to row 5 hides the
		// highlight on 2 and shows it on 5.
		if (previousPosition != RecyclerView.NO_POSITION) {
			notifyItemChanged(previousPosition)
		}
		notifyItemChanged(position)
	}
}
