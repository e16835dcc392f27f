/*
 * Wraps a 2.5-second CountDownTimer that calls the listener's onTimeout when the countdown
 * finishes; start and stop are synchronized and update a running flag.
 */
package app.device;

import android.os.CountDownTimer;

public class TimeoutTimer {
	private boolean running;
	private CountDownTimer timer;
	private TimeoutListener listener;
		
	public interface TimeoutListener {
		void onTimeout();
	}

	public TimeoutTimer(TimeoutListener listener) {
		this.listener = listener;	
		createTimer();	
	}
	
	private void createTimer() {
		// Ticks every 500 ms are ignored, so only onFinish has an effect.
		timer = new CountDownTimer(2500, 500) {
			
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				listener.onTimeout();
				running = false;
			}
		};		
	}
	
	public synchronized void stop() {
		timer.cancel();
		running = false;
	}

	public synchronized void start() {
		timer.start();
		running = true;
	}
}
