/*
 * Body of the service's worker thread. It takes tasks from pendingTasks one at a time, records
 * each one in recentTasks and uploads its local file into remoteDir through the application's
 * dropboxSession. Start, finish and error events go out through dispatchEvent. If the network
 * stays unavailable across repeated one-second checks, it writes unfinished and queued tasks to
 * the cache file, sets waiting and returns. A later run waits for the network and reloads the
 * cache before going on. A task without a local path serves as a wake-up that lets the thread end
 * on shutdown.
 */
package jp.co.sydatra.base.ebook.dropbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.LinkedBlockingQueue;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.util.NetworkUtil;

final class UploadWorker implements Runnable {
	final DropboxUploadService service;

	UploadWorker(DropboxUploadService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// Counts consecutive one-second checks without a network; it is reset to 0 as soon as the
		// network is seen.
		int retry = 0;
		while (true) {
			try {
				while (true) {
					if (!this.service.waiting) {
						if (!NetworkUtil.isNetworkAvailable()) {
							Thread.sleep(1000L);
							retry++;
							// With retry starting at 0, the 11th failed check in a row, about 11
							// seconds of outage, falls through to the cache write.
							if (retry <= 10)
								continue;
							// network stayed down: store unfinished tasks in the cache and stop
							try {
								LinkedBlockingQueue tmp = new LinkedBlockingQueue();
								Object[] array = this.service.recentTasks.toArray();
								if (array != null) {
									for (int i = 0; i < array.length; i++) {
										UploadTask task = (UploadTask) array[i];
										// Only tasks with fewer bytes sent than their total are
										// kept: a task with 40 of 100 bytes sent is stored, while
										// one with 100 of 100 is not.
										if (task.uploadedBytes < task.totalBytes) {
											tmp.put(task);
										}
									}
								}

								// Queued tasks follow the unfinished ones, matching the order
								// loadPendingTasks restores.
								tmp.addAll(this.service.pendingTasks);
								// The file name is the same as CACHE_KEY in the service, which
								// loadPendingTasks reads back.
								ObjectOutputStream store = new ObjectOutputStream(new FileOutputStream(new File(EbookApplication.getAppContext().getCacheDir(), "dropbox_upload_task")));
								try {
									store.writeObject(tmp);
								} finally {
									store.close();
								}

								// Reached only if the write succeeded, so a failed write leaves
								// the tasks queued and in the history.
								this.service.pendingTasks.removeAll(tmp);
								this.service.recentTasks.removeAll(tmp);
							} catch (Exception ignore) {
							}
							// waiting is set whether or not the write succeeded, and the thread
							// then ends. The next worker run starts in the waiting branch.
							this.service.waiting = true;
							return;
						}
						retry = 0;
					} else {
						// While waiting, the worker checks once a second with no limit, and it
						// reloads the cache only after the network is back.
						if (!NetworkUtil.isNetworkAvailable()) {
							Thread.sleep(1000L);
							continue;
						}
						this.service.loadPendingTasks();
						this.service.waiting = false;
					}

					// take blocks until a task arrives, including the path-less wake-up task.
					UploadTask task = (UploadTask) this.service.pendingTasks.take();
					if (this.service.recentTasks.remainingCapacity() == 0) {
						this.service.recentTasks.take();
					}
					this.service.recentTasks.put(task);

					if (task != null && task.localPath != null) {
						try {
							File file = new File(task.localPath);
							// A remoteDir of "dir" and a local file "/data/x/book1.pdf" give
							// "dir/book1.pdf".
							String fname = String.format("%s/%s", task.remoteDir, file.getName());
							FileInputStream stream = new FileInputStream(file);

							this.service.currentCall = EbookApplication.getInstance().dropboxSession.a(fname, stream, file.length(), new ProgressListener(this.service, task));
							// A null result skips both the start event and the finish block, so
							// the task ends without any event.
							if (this.service.currentCall != null) {
								task.totalBytes = file.length();
								this.service.currentTask = task;
								this.service.dispatchEvent("startUpload", task, UploadTask.class);
								this.service.currentCall.b();
							}

							// Checked again after b() returns. If CancelTask cleared the field in
							// the meantime, the URL update and finish event are skipped;
							// UploaderStub.cancel sends its own finish event.
							if (this.service.currentCall != null) {
								// Records the uploaded path, prefixed "db:", for the book; for
								// example "dir/book1.pdf" becomes "db:dir/book1.pdf".
								new NativeMethod4Library().updateDownloadUrl(task.bookId, String.format("db:%s", fname), true, null);
								this.service.dispatchEvent("finishUpload", task, UploadTask.class);
								this.service.currentCall = null;
								this.service.currentTask = null;
							}
						} catch (com.a.a.b.j ex) {
							task.errorCode = -1;
							this.service.dispatchEvent("errorUpload", task, UploadTask.class);
						} catch (com.a.a.b.b ex) {
							task.errorCode = -2;
							this.service.dispatchEvent("errorUpload", task, UploadTask.class);
						} catch (com.a.a.b.e ex) {
							task.errorCode = -3;
							this.service.dispatchEvent("errorUpload", task, UploadTask.class);
						} catch (com.a.a.b.h ex) {
							task.errorCode = -4;
							this.service.dispatchEvent("errorUpload", task, UploadTask.class);
						} catch (com.a.a.b.c ex) {
							task.errorCode = -5;
							this.service.dispatchEvent("errorUpload", task, UploadTask.class);
						} catch (com.a.a.b.d ex) {
							task.errorCode = -6;
							this.service.dispatchEvent("errorUpload", task, UploadTask.class);
						} catch (com.a.a.b.a ex) {
							task.errorCode = -6;
							this.service.dispatchEvent("errorUpload", task, UploadTask.class);
						} catch (FileNotFoundException ex) {
							task.errorCode = -7;
							this.service.dispatchEvent("errorUpload", task, UploadTask.class);
						}
						// After any upload attempt, the loop goes back to the network check before
						// taking the next task.
						continue;
					}

					// a task without a local path only wakes the worker so it can check for shutdown
					if (this.service.pendingTasks.isEmpty() && this.service.finishing || this.service.stopping)
						return;
				}
			} catch (Exception ignore) {
			}
		}
	}
}
