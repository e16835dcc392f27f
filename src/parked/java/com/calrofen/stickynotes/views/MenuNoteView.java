/*
 * Builds one list row for a note from list_element_note and keeps it in step with the note:
 * background color, icon, a hide/show toggle, a delete button and, by note type, either the text
 * or the audio controls. Hide and delete change the note and broadcast UPDATE_NOTES so other
 * components can reload. Audio playback goes through the hosting MainActivity, which reports back
 * through updateAudioProgress and endPlayingAudio.
 */
package com.calrofen.stickynotes.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.activities.MainActivity;
import com.calrofen.stickynotes.model.AudioNote;
import com.calrofen.stickynotes.model.Note;
import com.calrofen.stickynotes.model.TextNote;

import config.Config;

public class MenuNoteView {


	Note note;
	View noteView;
	
	Context mContext;
	
	ImageView buttonDelete;
	ImageView buttonHide;
	ImageView noteIcon;
	TextView textNote;
	ImageView buttonPlay;
	ProgressBar audioProgress;
	/**
	 * Per-row playback state that decides whether the play button starts or stops; endPlayingAudio
	 * resets it when playback finishes.
	 */
	boolean audioPlaying = false;

	public MenuNoteView(Context context, Note nota) {
		this.mContext = context;
		this.note = nota;
		noteView = LayoutInflater.from(context).inflate(R.layout.list_element_note, null);

		buttonHide = (ImageView) noteView.findViewById(R.id.buttonHide);
		buttonDelete = (ImageView) noteView.findViewById(R.id.buttonDelete);
		noteIcon = (ImageView) noteView.findViewById(R.id.noteIcon);
		textNote = (TextView) noteView.findViewById(R.id.textNote);
		buttonPlay = (ImageView) noteView.findViewById(R.id.buttonPlay);
		audioProgress = (ProgressBar) noteView.findViewById(R.id.audioProgress);

		setNote(note);

		buttonHide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggle between status 0 and status 1 (hidden)
				note.setStatus(note.getStatus()==0?1:0);
				// setNote refreshes the eye icon from the new status; any status other than 0
				// toggles to 0, e.g. 2 becomes 0.
				setNote(note);
				Intent i = new Intent("com.calrofen.stickynotes.UPDATE_NOTES");
				mContext.sendBroadcast(i);
			}
		});

		buttonDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row is not removed here; the broadcast lets listeners rebuild the list.
				// setOnDeleteButtonClick replaces this listener, since a view keeps only one click
				// listener.
				note.delete();
				Intent i = new Intent("com.calrofen.stickynotes.UPDATE_NOTES");
				mContext.sendBroadcast(i);			
			}
		});

	}

	public void setNote(Note note) {
		this.note = note;
		GradientDrawable drawable = (GradientDrawable) noteView.findViewById(R.id.noteLayout).getBackground();
		drawable.setColor(mContext.getResources().getColor(Config.colors[note.getColorId()]));
		noteIcon.setImageResource(Config.icons[note.getIconId()]);

		if (note.getStatus()==1)
			buttonHide.setImageResource(R.drawable.eye_off);
		else
			buttonHide.setImageResource(R.drawable.eye_on);

		// Type 0 shows text and type 1 shows audio controls; any other type leaves these views as
		// the layout defines them. The text cast needs type 0 notes to be TextNote objects.
		switch(note.getType()) {
		case 0:
			// text note
			textNote.setText(((TextNote)note).getText());
			buttonPlay.setVisibility(View.GONE);
			audioProgress.setVisibility(View.GONE);
			textNote.setVisibility(View.VISIBLE);
			break;
		case 1:
			// audio note
			buttonPlay.setVisibility(View.VISIBLE);
			audioProgress.setVisibility(View.VISIBLE);
			textNote.setVisibility(View.GONE);
			// Registered again on every setNote call, replacing the previous listener. Playback
			// needs the context to be a MainActivity, and starting passes this row so the activity
			// can report progress.
			buttonPlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(audioPlaying) {
						((MainActivity)MenuNoteView.this.mContext).stopSound();
						buttonPlay.setImageResource(R.drawable.st_bubble_out_voiceplay);
						audioPlaying = false;
						// Stopping resets the progress bar to 0 at once, without waiting for
						// endPlayingAudio.
						updateAudioProgress(0);
					}
					else {

						((MainActivity)MenuNoteView.this.mContext).playSound(MenuNoteView.this, ((AudioNote)note).getAudioFile());
						audioPlaying = true;
						buttonPlay.setImageResource(R.drawable.st_bubble_out_voicestop);
					}
				}
			});
			break;
		}
	}

	public void updateAudioProgress(int progress) {
		audioProgress.setProgress(progress);
		

	}

	public void endPlayingAudio() {
		updateAudioProgress(0);
		buttonPlay.setImageResource(R.drawable.st_bubble_out_voiceplay);
		audioPlaying = false;
	}

	public void setOnDeleteButtonClick(View.OnClickListener clickListener) {
		buttonDelete.setOnClickListener(clickListener);
	}

	public View getView() {
		return noteView;
	}

}
