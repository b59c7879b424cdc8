/*
 * Runs on the main thread and calls onFinish on each listener in the client's callbacks; the task
 * it holds is not passed on.
 */
package jp.co.sydatra.base.ebook.dropbox;

import java.util.Iterator;

final class FinishNotifier implements Runnable {
	final ClientCallback outer;
	final UploadTask task;

	FinishNotifier(ClientCallback outer, UploadTask task) {
		this.outer = outer;
		this.task = task;
	}

	public final void run() {
		Object listener;
		for (Iterator iterator = this.outer.client.callbacks.iterator(); iterator.hasNext(); ((UploadEventListener) listener).onFinish())
			listener = (UploadEventListener) iterator.next();
	}
}
