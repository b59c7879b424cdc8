/*
 * Runs one frame for FrameTimer: it measures the time since the last run, reposts itself at the
 * next frame boundary, and then notifies the listener.
 */
package jp.co.sydatra.ebook.animation.frame;

import android.os.SystemClock;

final class FrameTask implements Runnable {
	
	final FrameTimer timer;
	
	FrameTask(FrameTimer parent) {
		
		timer = parent;
	}
	
	@Override
	public final void run() {
		
		FrameTimer timer = this.timer;
		long frameInterval = timer.frameInterval;
		long uptime = SystemClock.uptimeMillis();
		long duration = uptime - timer.lastUptime;
		long frameTime = timer.frameTime + frameInterval;
		// Skips to the first frame boundary that is not in the past.
		for (; frameTime < uptime; frameTime += frameInterval);
		// Posting before onFrame lets a listener that stops the timer remove this post. For
		// example, frameTime 1000, interval 16 and uptime 1040 schedule the next frame at 1048.
		timer.handler.postAtTime(timer.frameTask, frameTime);
		timer.frameTime = frameTime;
		timer.lastUptime = uptime;
		timer.listener.onFrame(duration);
	}
}
