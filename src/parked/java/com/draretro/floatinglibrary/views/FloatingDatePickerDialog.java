/*
 * Floating dialog variant whose layout carries a date picker and a time picker. Its Builder
 * inflates the picker layout, stretches it over the whole screen and makes OK close the window.
 * Callers reach the pickers through the getters to preset or read their values.
 */
package com.draretro.floatinglibrary.views;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.calrofen.stickynotes.R;
import com.draretro.floatinglibrary.scene.FloatingScene;

public class FloatingDatePickerDialog extends FloatingDialog{

	/**
	 * Field initializers run after the FloatingDialog constructor returns, so getLayout() already
	 * holds the inflated layout when these lookups happen.
	 */
	DatePicker datePicker = (DatePicker) getLayout().findViewById(R.id.datePicker);
	TimePicker timePicker = (TimePicker) getLayout().findViewById(R.id.timePicker);

	public FloatingDatePickerDialog(FloatingScene floatingScene, int layout,
			int gravity) {
		super(floatingScene, layout,gravity);

	}
	
	public DatePicker getDatePicker() {
		return datePicker;
	}

	public void setDatePicker(DatePicker datePicker) {
		this.datePicker = datePicker;
	}
	
	public TimePicker getTimePicker() {
		return timePicker;
	}

	public void setTimePicker(TimePicker timePicker) {
		this.timePicker = timePicker;
	}

	public static class Builder extends FloatingDialog.Builder{
		FloatingDatePickerDialog floatingDatePickerDialog;


		/**
		 * Implicitly calls the parent's no-argument constructor, which creates no dialog, so this
		 * builder keeps its own instance in floatingDatePickerDialog.
		 */
		public Builder(FloatingScene floatingScene, int type){
			
			floatingDatePickerDialog = new FloatingDatePickerDialog(floatingScene, R.layout.floating_date_picker_dialog,Gravity.CENTER);
			floatingDatePickerDialog.setLayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	

			//Set buttons listeners
			setOnButtonOKClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					floatingDatePickerDialog.removeViewFromScene();
				}
			});
			
		}
		


		/**
		 * Overridden so the listener goes to this builder's dialog instead of the parent's field,
		 * and so chaining returns this Builder type.
		 */
		@Override
		public Builder setOnButtonOKClickListener(View.OnClickListener onButtonOKClickListener){
			floatingDatePickerDialog.buttonOK.setOnClickListener(onButtonOKClickListener);
			return this;
		}


		@Override
		public FloatingDatePickerDialog build() {
			return floatingDatePickerDialog;
		}

	}
}
