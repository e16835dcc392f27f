/*
 * A floating window that shows a single image. Its background drawable can be swapped, and it can
 * report the image's rectangle on screen.
 */
package com.draretro.floatinglibrary.views;

import android.widget.ImageView;

import com.calrofen.stickynotes.R;
import com.draretro.floatinglibrary.scene.FloatingScene;

public class FloatingImageButton extends FloatingView{

	ImageView buttonImage;
	
	public FloatingImageButton(FloatingScene floatingScene, int buttonImage, int posX, int posY, int gravity) {
		super(floatingScene,R.layout.floating_image_button,posX,posY, gravity);
		// The image view must be looked up before its background is set, or the field would still
		// be null.
		getViews();
		this.buttonImage.setBackgroundResource(buttonImage);
		

	}

	/**
	 * Returns {left, top, width, height} in screen pixels; e.g. a 64x64 image at 100,200 gives
	 * {100,200,64,64}. Before layout, width and height are 0.
	 */
	public int[] getImageZone(){
		int[] position = new int[2];
		buttonImage.getLocationOnScreen(position);
		return new int[]{position[0],position[1],buttonImage.getWidth(),buttonImage.getHeight()};
	}
	
	public void setImageResource(int buttonImage){
		this.buttonImage.setBackgroundResource(buttonImage);
	}
	
	private void getViews() {
		this.buttonImage = (ImageView) getLayout().findViewById(R.id.buttonImage);
	}
}
