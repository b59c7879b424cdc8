/*
 * Drives a 16 ms frame loop on the Handler of the constructing thread's Looper. start seeds the
 * clocks and posts the first FrameTask, which reposts itself every frame and updates these
 * package-private fields.
 */
package jp.co.sydatra.ebook.animation.frame;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class FrameTimer {
	
	final Handler handler;
	final FrameListener listener;
	
	long lastUptime = 0, frameTime = 0, frameInterval = 0;
	final Runnable frameTask = new FrameTask(this);
	
	private FrameTimer(Handler parent, FrameListener child) {	
		
		handler = parent;
		listener = child;
	}
	
	public FrameTimer(FrameListener child) {
		
		this(new Handler(Looper.myLooper()), child);
	}

	public final void start() {

		frameInterval = 16;
		frameTime = lastUptime = SystemClock.uptimeMillis();
		long sync = frameTime + frameInterval;
		// Clearing any pending task first stops a restart from running two loops at once.
		handler.removeCallbacks(frameTask);
		handler.postAtTime(frameTask, sync);
	}
}
