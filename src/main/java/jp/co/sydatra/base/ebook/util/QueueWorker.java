package jp.co.sydatra.base.ebook.util;

import android.os.Process;

/**
 * Worker thread of an AdaptiveThreadExecutor: runs the queued tasks at the given priority until
 * the queue stays empty.
 */
final class QueueWorker extends Thread {

	private final AdaptiveThreadExecutor executor;
	private final int priority;

	QueueWorker(AdaptiveThreadExecutor executor, String name, int priority) {
		super(name);
		this.executor = executor;
		this.priority = priority;
	}

	@Override
	public void run() {
		Process.setThreadPriority(this.priority);
		Runnable task;
		while ((task = this.executor.takeTask()) != null) {
			task.run();
		}
	}
}
