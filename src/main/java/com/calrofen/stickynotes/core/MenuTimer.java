/*
 * Runs a one-shot countdown of 3000 ms that ticks each second with no tick work, then passes this
 * timer to the registered listener. onFinish calls the listener directly, so set it before start.
 * reset builds a fresh CountDownTimer and interrupt cancels the current one.
 */
package com.calrofen.stickynotes.core;

import android.os.CountDownTimer;

public class MenuTimer {

	long duration = 3000;
	CountDownTimer timer;
	OnMenuTimerFinishedListener onMenuFinishedTickListener;
	
	public interface OnMenuTimerFinishedListener {
		void onMenuTimerFinished(MenuTimer menuTimer);
	}
	
	public MenuTimer() {
		reset();
	}
	
	public void reset(){
		
		timer = new CountDownTimer(duration, 1000) {
			
			public void onTick(long millisUntilFinished) {
			}
			
			public void onFinish() {
				onMenuFinishedTickListener.onMenuTimerFinished(MenuTimer.this);
			}
		};
	}
	
	public void start(){
		timer.start();
	}
	
	public void interrupt(){
		timer.cancel();
	}
	
	public void setOnMenuTimerFinishedTickListener(OnMenuTimerFinishedListener onMenuFinishedTickListener){
		this.onMenuFinishedTickListener = onMenuFinishedTickListener;
	}
}
