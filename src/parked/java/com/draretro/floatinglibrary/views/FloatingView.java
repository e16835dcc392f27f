/*
 * Base of the floating windows: it inflates a layout resource into a LinearLayout root and builds
 * the WindowManager.LayoutParams for a phone-type overlay window. Callers and subclasses change
 * position, size, flags, gravity and margins on these params. An attached window only reflects
 * those changes after updateViewOnScene passes the params back through the scene. Adding, updating
 * and removing all go through FloatingScene, with this layout as the window's root.
 */
package com.draretro.floatinglibrary.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.draretro.floatinglibrary.scene.FloatingScene;

public class FloatingView {

	protected FloatingScene floatingScene;
	Context context;
	WindowManager.LayoutParams layoutParams;
	LinearLayout layout;
	
	

	public FloatingView(FloatingScene floatingScene, int layoutResource, int posX, int posY, int gravity){
		this.floatingScene = floatingScene;
		// Caches the scene's context; getContext() below asks the scene for its context each time
		// instead.
		this.context = floatingScene.getContext();
		// 520 = FLAG_NOT_FOCUSABLE | FLAG_LAYOUT_NO_LIMITS
		this.layoutParams = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, 520,
				PixelFormat.TRANSLUCENT);
		// x and y are offsets from the edge chosen by gravity; e.g. TOP|LEFT with 50,100 puts the
		// window 50px from the left and 100px from the top.
		this.layoutParams.gravity = gravity;
		this.layoutParams.x = posX;
		this.layoutParams.y = posY;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent gives a detached view, so the window params above decide
		// its size. The cast requires the resource's root element to be a LinearLayout.
		this.layout =(LinearLayout) inflater.inflate(layoutResource, null);

	}

	
	public int getPosY() {
		return layoutParams.y;
	}

	public int getPosX() {
		return layoutParams.x;
	}
	
	/**
	 * Only edits the params; call updateViewOnScene afterwards to move a window that is already
	 * shown.
	 */
	public void setPos(int posX, int posy){
		layoutParams.x= posX;
		layoutParams.y = posy;
	}
	
	public void setLayoutParams(int width, int height){
		layoutParams.width = width;
		layoutParams.height = height;
		
	}
	
	/**
	 * Replaces every flag, including the two set in the constructor, rather than adding to them.
	 */
	public void setLayoutFlags(int flags){
		layoutParams.flags=flags;
		
	}
	
	public void setLayoutGravity(int gravity){
		layoutParams.gravity = gravity;
	}
	
	public View getLayout(){
		return layout;
	}
	
	public WindowManager.LayoutParams getLayoutParams(){
		return layoutParams;
	}
	
	/**
	 * Margins are fractions of the screen size, not pixels.
	 */
	public void setMargin(float verticalMargin, float horizontalMargin){
		layoutParams.verticalMargin=verticalMargin;
		layoutParams.horizontalMargin=horizontalMargin;
	}
	
	protected View findViewById(int viewcode){
		return layout.findViewById(viewcode);
	}
	
	protected void setOnTouchListener(View.OnTouchListener onTouchListener){
		layout.setOnTouchListener(onTouchListener);
	}
	
	public void setOnClickListener(View.OnClickListener onClickListener){
		layout.setOnClickListener(onClickListener);
	}
	
	public void performClick(){
		layout.performClick();
	}
	
	protected void updateViewOnScene(){
		this.floatingScene.updateChildViewLayout(this);
	}
	
	protected void removeViewFromScene(){
		this.floatingScene.removeView(this);
	}
	
	protected Context getContext(){
		return floatingScene.getContext();
	}
}
