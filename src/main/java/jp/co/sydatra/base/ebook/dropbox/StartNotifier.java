/*
 * Runs on the main thread and calls onStart on each listener in the client's callbacks with the
 * task's book id, uploaded bytes and total bytes.
 */
package jp.co.sydatra.base.ebook.dropbox;

import java.util.Iterator;

final class StartNotifier implements Runnable {
	final ClientCallback outer;
	final UploadTask task;

	StartNotifier(ClientCallback outer, UploadTask task) {
		this.outer = outer;
		this.task = task;
	}

	public final void run() {
		Object listener;
		for (Iterator iterator = this.outer.client.callbacks.iterator(); iterator.hasNext(); ((UploadEventListener) listener).onStart(this.task.bookId, this.task.uploadedBytes, this.task.totalBytes))
			listener = (UploadEventListener) iterator.next();
	}
}
