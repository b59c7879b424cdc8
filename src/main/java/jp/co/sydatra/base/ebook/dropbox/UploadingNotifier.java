/*
 * Runs on the main thread and calls onUploading on each listener in the client's callbacks with
 * the task's book id and the byte counts carried by the task.
 */
package jp.co.sydatra.base.ebook.dropbox;

import java.util.Iterator;

final class UploadingNotifier implements Runnable {
	final ClientCallback outer;
	final UploadTask task;

	UploadingNotifier(ClientCallback outer, UploadTask task) {
		this.outer = outer;
		this.task = task;
	}

	public final void run() {
		Object listener;
		for (Iterator iterator = this.outer.client.callbacks.iterator(); iterator.hasNext(); ((UploadEventListener) listener).onUploading(this.task.bookId, this.task.uploadedBytes, this.task.totalBytes))
			listener = (UploadEventListener) iterator.next();
	}
}
