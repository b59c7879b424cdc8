/*
 * Checks the queue up to 10 times, one minute apart. Once the queue is empty, it queues a task
 * with no local path to wake a live worker, waits for the worker to end, quits the handler thread
 * and stops the service.
 */
package jp.co.sydatra.base.ebook.dropbox;

final class ShutdownWorker implements Runnable {
	final DropboxUploadService service;

	ShutdownWorker(DropboxUploadService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		for (int i = 0; i < 10; i++) {
			try {
				if (this.service.pendingTasks.isEmpty()) {
					if (this.service.workerThread.isAlive()) {
						UploadTask task = new UploadTask();
						task.localPath = null;

						this.service.pendingTasks.put(task);
					}
					while (this.service.workerThread.isAlive())
						Thread.sleep(500L);
					this.service.workerThread = null;
					this.service.handler.getLooper().quit();
					this.service.handler = null;

					this.service.stopSelf();
					break;
				}
				Thread.sleep(60000L);
			} catch (Exception ignore) {
			}
		}
	}
}
