/*
 * Wraps the system WindowManager so that FloatingView layouts are placed as standalone windows
 * over the screen. It also stores the screen size the caller supplies, for views to position
 * against. Views add, update and remove themselves through this scene, and their inflated layout
 * serves as the window's root view.
 */
package com.draretro.floatinglibrary.scene;

import android.content.Context;
import android.view.WindowManager;

import com.calrofen.stickynotes.interfaces.FloatingSceneInterface;
import com.draretro.floatinglibrary.views.FloatingView;

public class FloatingScene implements FloatingSceneInterface{

	protected Context context;
	protected WindowManager windowManager;
	int screenHeight;
	int screenWidth;
	
	public FloatingScene(Context context, int screenWidth, int screenHeight) {
		this.context = context;
		// The window manager is fetched once from the given context and reused for every add,
		// update and remove.
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		
	}
	public void addView(FloatingView floatingView){
		// A view must be added once before it is updated or removed, because the window manager
		// rejects a second add of a view that is already attached.
		windowManager.addView(floatingView.getLayout(),floatingView.getLayoutParams());
	}
	
	@Override
	public void removeView(FloatingView floatingView){
		windowManager.removeView(floatingView.getLayout());
	}
	
	@Override
	public void updateChildViewLayout(FloatingView floatingView){
		windowManager.updateViewLayout(floatingView.getLayout(),
				floatingView.getLayoutParams());
	}
	public Context getContext() {
		
		return context;
	}
	public String getString(int rString) {
		return getContext().getString(rString);
	}
	public int getScreenHeight() {
		return screenHeight;
	}
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
	public int getScreenWidth() {
		return screenWidth;
	}
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
	/**
	 * Sets both sizes in one call, e.g. swapping 1080x1920 to 1920x1080 after a rotation; the
	 * values are only stored, not read from the display.
	 */
	public void setScreenDimension(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}


}
