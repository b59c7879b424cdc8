/*
 * Runs on the main thread and passes the task's book id and error code to onError of each client
 * listener. The loop body fetches a listener and the update clause then calls it.
 */
package jp.co.sydatra.base.ebook.dropbox;

import java.util.Iterator;

final class ErrorNotifier implements Runnable {
	final ClientCallback outer;
	final UploadTask task;

	ErrorNotifier(ClientCallback outer, UploadTask task) {
		this.outer = outer;
		this.task = task;
	}

	public final void run() {
		Object listener;
		for (Iterator iterator = this.outer.client.callbacks.iterator(); iterator.hasNext(); ((UploadEventListener) listener).onError(this.task.bookId, this.task.errorCode))
			listener = (UploadEventListener) iterator.next();
	}
}
