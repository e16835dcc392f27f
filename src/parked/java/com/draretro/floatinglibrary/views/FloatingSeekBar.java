/*
 * A floating window holding a seek bar that spans the full screen width; progress reads, progress
 * writes and change listening pass straight through to the SeekBar.
 */
package com.draretro.floatinglibrary.views;

import android.view.ViewGroup.LayoutParams;
import android.widget.SeekBar;

import com.calrofen.stickynotes.R;
import com.draretro.floatinglibrary.scene.FloatingScene;

public class FloatingSeekBar extends FloatingView {

	SeekBar seekBar;

	public FloatingSeekBar(FloatingScene floatingScene, int posX, int posY,
			int gravity) {
		super(floatingScene, R.layout.floating_seek_bar, posX, posY, gravity);
		// Full width and content height, replacing the wrap-content size that FloatingView sets.
		setLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		seekBar = (SeekBar) getLayout().findViewById(R.id.seekBar);
	}
	
	public void setProgress(int progress){
		// SeekBar clamps values outside 0..max.
		seekBar.setProgress(progress);
	}
	
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l){
		seekBar.setOnSeekBarChangeListener(l);
	}
	
	public int getProgress(){
		return seekBar.getProgress();
	}

}
