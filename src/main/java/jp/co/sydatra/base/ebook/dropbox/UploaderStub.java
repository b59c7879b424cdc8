/*
 * Service-side IUploader that turns binder calls into operations on the service's queue, current
 * task, current call and listener set. Each registered UploadListener is wrapped in a
 * ListenerAdapter and remembered in callbackMap, so unregister can find that adapter and remove it
 * from the service's listeners.
 */
package jp.co.sydatra.base.ebook.dropbox;

import java.util.HashMap;
import java.util.Iterator;

final class UploaderStub extends UploaderBinderBase {
	final DropboxUploadService service;

	UploaderStub(DropboxUploadService service) {
		this.service = service;
	}

	private final HashMap callbackMap = new HashMap();

	public final String enqueue(int bookId, String fileName, String src) {
		return this.service.enqueueUpload(bookId, fileName, src);
	}

	public final void clear() {
		// Empties the queue first and then asks for the current call to be cancelled; recentTasks
		// is left as it is.
		this.service.pendingTasks.clear();
		this.service.cancelCurrent();
	}

	public final void cancel(int bookId) {
		// If the book is being uploaded now, this requests the cancel, sends finishUpload rather
		// than an error event, and clears currentTask. Otherwise only the first queued task for
		// that book is removed, so a queue holding two tasks for book 5 keeps one.
		if (this.service.currentTask != null && this.service.currentCall != null && this.service.currentTask.bookId == bookId) {
			this.service.cancelCurrent();
			this.service.dispatchEvent("finishUpload", this.service.currentTask, UploadTask.class);
			this.service.currentTask = null;
			return;
		}
		Object[] tasks = ((Object[]) this.service.pendingTasks.toArray());
		if (tasks != null)
			for (int i = 0; i < tasks.length; i++) {
				UploadTask task = (UploadTask) tasks[i];
				if (task.bookId != bookId) {
					continue;
				}
				this.service.pendingTasks.remove(task);
				return;
			}
	}

	public final void register(UploadListener listener) {
		ListenerAdapter adapter = new ListenerAdapter(this, listener);
		// The adapter is stored under the listener object itself, so unregister looks it up by
		// that same object.
		this.callbackMap.put(listener, adapter);
		if (!this.service.listeners.contains(adapter))
			this.service.listeners.add(adapter);
	}

	public final void setShutdownRequested(boolean b) {
		// Every call, with either value of b, starts a new ShutdownWorker thread after setting
		// finishing.
		this.service.finishing = b;
		new Thread(new ShutdownWorker(this.service)).start();
	}

	public final void unregister(UploadListener listener) {
		DropboxUploaderListener l = (DropboxUploaderListener) this.callbackMap.get(listener);
		// A listener that was never registered finds no adapter and is ignored.
		if (l != null)
			this.service.listeners.remove(l);
	}

	public final boolean hasPendingUploads() {
		// Counts as pending while anything is queued or a call is active, so a task between take
		// and its call counts as neither.
		return (this.service.pendingTasks.size() > 0) || (this.service.currentCall != null);
	}

	public final boolean isPending(int bookId) {
		// Scans the queue for the book id and falls back to the current task only when none is
		// queued; for example, book 3 being uploaded with nothing queued gives true.
		Iterator iterator = this.service.pendingTasks.iterator();
		boolean found;
		while (true) {
			if (iterator.hasNext()) {
				UploadTask task = (UploadTask) iterator.next();
				if (task.bookId != bookId)
					continue;
				found = true;
			} else {
				found = false;
				if (this.service.currentTask != null) {
					if (this.service.currentTask.bookId == bookId)
						found = true;
				}
			}
			return found;
		}
	}
}
