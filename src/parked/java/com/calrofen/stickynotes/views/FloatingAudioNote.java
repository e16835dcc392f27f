/*
 * Floating note that plays back an audio note, with a play/stop toggle and a progress bar.
 * Playback goes through the scene, which must be a NotesScene. The note passed in must be an
 * AudioNote, or the cast fails.
 */
package com.calrofen.stickynotes.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.model.AudioNote;
import com.calrofen.stickynotes.model.Note;
import com.calrofen.stickynotes.scenes.NotesScene;
import com.draretro.floatinglibrary.scene.FloatingScene;

public class FloatingAudioNote extends FloatingNote {
    AudioNote note;
    ProgressBar audioProgress;
    ImageView buttonPlay;
    boolean audioPlaying = false;

    public FloatingAudioNote(FloatingScene floatingScene, Note note) {
        super(floatingScene, note, R.layout.floating_audio_note);

        this.note = (AudioNote) note;

        getViews();
        setupNote();
    }

    private void setupNote() {
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping resets the icon and the progress bar here. Starting passes this view
                // and the note's audio file to the scene.
                if (audioPlaying) {
                    ((NotesScene) floatingScene).stopSound();
                    buttonPlay.setImageResource(R.drawable.st_bubble_out_voiceplay);
                    audioPlaying = false;
                    updateAudioProgress(0);
                } else {
                    ((NotesScene) floatingScene).playSound(FloatingAudioNote.this, note.getAudioFile());
                    audioPlaying = true;
                    buttonPlay.setImageResource(R.drawable.st_bubble_out_voicestop);
                }
            }
        });
    }

    public void updateAudioProgress(int progress) {
        audioProgress.setProgress(progress);
    }

    /**
     * Returns the view to its idle state (progress 0, play icon, not playing), the same state a
     * manual stop leaves.
     */
    public void endPlayingAudio() {
        updateAudioProgress(0);
        buttonPlay.setImageResource(R.drawable.st_bubble_out_voiceplay);
        audioPlaying = false;
    }

    private void getViews() {
        audioProgress = (ProgressBar) findViewById(R.id.audioProgress);
        buttonPlay = (ImageView) findViewById(R.id.buttonPlay);
    }


}
