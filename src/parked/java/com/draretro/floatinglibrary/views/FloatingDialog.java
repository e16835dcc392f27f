/*
 * A floating window with a title, a message and OK/Cancel text buttons, shown by adding itself to
 * a FloatingScene. The Builder inflates the standard dialog layout full screen, makes OK close the
 * window by default and, for the info type, hides Cancel. Its chained setters write straight into
 * the dialog's views, and build() hands back that same instance. The dialog's own setters make the
 * same edits after building. show() attaches the window, and removeViewFromScene detaches it,
 * which is what the default OK listener calls.
 */
package com.draretro.floatinglibrary.views;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.calrofen.stickynotes.R;
import com.draretro.floatinglibrary.scene.FloatingScene;

public class FloatingDialog extends FloatingView {

	TextView buttonCancel;
	TextView buttonOK;
	TextView dialogTitle;
	TextView dialogText;
	int type;

	/**
	 * The Builder's switch chooses on these codes: info hides Cancel, while confirm and progress
	 * both fall through and keep both buttons.
	 */
	public static final int TYPE_INFO_DIALOG = 0;
	public static final int TYPE_CONFIRM_DIALOG = 1;
	public static final int TYPE_PROGRESS_INFINITE_DIALOG = 2;


	/**
	 * Package-private, so dialogs are created through the Builder or by subclasses in this
	 * package. Position 0,0 places the window exactly at its gravity point. If the layout lacks
	 * one of the four ids, findViewById returns null for that field.
	 */
	FloatingDialog(FloatingScene floatingScene, int layout, int gravity) {
		super(floatingScene, layout, 0, 0, gravity);
		this.buttonCancel = (TextView) getLayout().findViewById(R.id.buttonCancel);
		this.buttonOK = (TextView) getLayout().findViewById(R.id.buttonOK);
		this.dialogTitle = (TextView) getLayout().findViewById(R.id.dialogTitle);
		this.dialogText = (TextView) getLayout().findViewById(R.id.dialogText);
	}

	public void setTitle(CharSequence dialogTitle) {
		this.dialogTitle.setText(dialogTitle);
	}



	public void setMessage(CharSequence dialogText) {
		this.dialogText.setText(dialogText);
	}

	public void setButtonOKText(String buttonOKText) {
		buttonOK.setText(buttonOKText);
	}

	public void setButtonCancelText(String buttonCancelText) {
		buttonCancel.setText(buttonCancelText);
	}

	public void setOnButtonOKClickListener(
			View.OnClickListener onButtonOKClickListener) {
		buttonOK.setOnClickListener(onButtonOKClickListener);
	}

	public void setOnButtonCancelClickListener(
			View.OnClickListener onButtonCancelClickListener) {
		buttonCancel.setOnClickListener(onButtonCancelClickListener);
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden button takes up no space in the layout.
	 */
	public void setButtonOKVsibile(boolean visible) {
		if (visible) {
			buttonOK.setVisibility(View.VISIBLE);
		}else{
			buttonOK.setVisibility(View.GONE);
		}
	
	}

	/**
	 * Adds the window through the scene; a second show() without a removal in between is rejected
	 * by the window manager.
	 */
	public void show() {
		floatingScene.addView(this);

	}






	public static class Builder{
		FloatingDialog floatingDialog;
		

		/**
		 * Subclass builders reach this constructor implicitly; it creates no dialog, so
		 * floatingDialog stays null here.
		 */
		public Builder(){
			
		}
		
		public Builder(FloatingScene floatingScene, int type){
			
			floatingDialog = new FloatingDialog(floatingScene, R.layout.floating_dialog,Gravity.CENTER);
			floatingDialog.setLayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	

			//Set buttons listeners
			setOnButtonOKClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					floatingDialog.removeViewFromScene();
				}
			});

			//Hide Cancel Button
			switch (type) {
			case TYPE_INFO_DIALOG:
				floatingDialog.buttonCancel.setVisibility(View.GONE);
				break;
			case TYPE_CONFIRM_DIALOG:
			default:
			}
		}
		
		public Builder setTitle(CharSequence dialogTitle) {
			floatingDialog.dialogTitle.setText(dialogTitle);
			return this;
		}



		public Builder setMessage(CharSequence dialogText) {
			floatingDialog.dialogText.setText(dialogText);
			return this;
		}

		public Builder setButtonOKText(String buttonOKText) {
			floatingDialog.buttonOK.setText(buttonOKText);
			return this;
		}

		public Builder setButtonCancelText(String buttonCancelText) {
			floatingDialog.buttonCancel.setText(buttonCancelText);
			return this;
		}

		public Builder setOnButtonOKClickListener(View.OnClickListener onButtonOKClickListener){
			floatingDialog.buttonOK.setOnClickListener(onButtonOKClickListener);
			return this;
		}

		public Builder setOnButtonCancelClickListener(View.OnClickListener onButtonCancelClickListener){
			floatingDialog.buttonCancel.setOnClickListener(onButtonCancelClickListener);
			return this;
		}
		
		/**
		 * Returns the same instance the setters edited, so calling build() twice yields the same
		 * dialog rather than a copy.
		 */
		public FloatingDialog build() {
			return floatingDialog;
		}

	}
}
