/*
 * Android service that queues upload tasks in pendingTasks and runs them on a worker thread
 * (UploadWorker), while a separate handler thread runs cancel requests. Clients bind to it and
 * reach it through UploaderStub. Listeners registered there receive worker events through
 * dispatchEvent. Tasks left unfinished when the network stays down are serialized to a cache file,
 * and loadPendingTasks puts them back ahead of tasks queued since then. The flags, the current
 * call and the current task are read and written by the worker, the stub and the helper runnables
 * alike.
 */
package jp.co.sydatra.base.ebook.dropbox;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import jp.co.sydatra.base.ebook.EbookApplication;

public class DropboxUploadService extends Service {
	private static final String CACHE_KEY = "dropbox_upload_task";

	private final IBinder binder = new UploaderStub(this);
	private final Runnable workerRunnable = new UploadWorker(this);
	Handler handler;

	LinkedBlockingQueue pendingTasks = new LinkedBlockingQueue();
	/**
	 * The last 30 tasks the worker took, finished or not. When it is full, the worker drops the
	 * oldest entry first, so put does not block.
	 */
	LinkedBlockingQueue recentTasks = new LinkedBlockingQueue(30);
	/**
	 * Replaced by startWorker or onCreate when it is null or has ended, and set to null by
	 * ShutdownWorker.
	 */
	Thread workerThread = null;
	/**
	 * Set by onDestroy; the worker ends on the next task without a local path, whatever the queue
	 * still holds.
	 */
	boolean stopping = false;
	/**
	 * Set by the worker just before it ends after a long network outage; the next worker run sees
	 * it, waits for the network, reloads the cache and clears it.
	 */
	boolean waiting = false;
	/**
	 * Set by setShutdownRequested; once the queue is empty, it lets the worker end on the next
	 * task without a local path.
	 */
	boolean finishing = false;
	/**
	 * Holds the ListenerAdapter objects added by UploaderStub.register; dispatchEvent casts each
	 * entry to DropboxUploaderListener.
	 */
	Set listeners = new HashSet();

	/**
	 * Non-null while the worker holds a call for a task; hasPendingUploads counts that as pending
	 * work, and CancelTask clears it.
	 */
	com.a.a.h currentCall = null;
	UploadTask currentTask = null;

	public DropboxUploadService() {
		// The handler thread runs the cancel requests posted by cancelCurrent; ShutdownWorker
		// later quits its looper and sets handler to null.
		final HandlerThread handlerThread = new HandlerThread("dropboxUploader", Process.THREAD_PRIORITY_DEFAULT);
		handlerThread.start();

		handler = new Handler(handlerThread.getLooper());
	}

	/**
	 * キャッシュからファイルをロード
	 */
	@SuppressWarnings("unchecked")
	final void loadPendingTasks() {
		// Cached tasks end up ahead of those already queued: a cache holding [A, B] and a queue
		// holding [C] give [A, B, C]. If the read fails, the queue keeps its old contents and the
		// file stays in place; the file is deleted only after a full read.
		try {
			File cache = new File(EbookApplication.getAppContext().getCacheDir(), CACHE_KEY);
			ObjectInputStream objIn = null;

			if (cache.exists()) {
				objIn = new ObjectInputStream(new FileInputStream(cache));
				// pendingTasks is replaced by the deserialized queue, so other code must read the
				// field each time rather than keep a reference to the old queue.
				LinkedBlockingQueue orgTasks = pendingTasks;

				pendingTasks = (LinkedBlockingQueue) objIn.readObject();
				pendingTasks.addAll(orgTasks);

				objIn.close();
				cache.delete();
			}
		} catch (Exception ignore) {
		}
	}

	private void startWorker() {
		// A new thread is created only when there is none or the previous one has ended, and the
		// cache is reloaded right after each such start.
		if (workerThread != null && !workerThread.isAlive() || workerThread == null) {
			workerThread = new Thread(null, this.workerRunnable, "BookReaderDropboxUploader");
			workerThread.start();

			loadPendingTasks();
		}
	}

	/**
	 * fileName becomes the task's remote directory and src its local path. The returned id is a
	 * fresh random UUID string, or null if put was interrupted.
	 */
	public final String enqueueUpload(int bookId, String fileName, String src) {
		startWorker();

		UploadTask upload = new UploadTask();
		upload.bookId = bookId;
		upload.remoteDir = fileName;
		upload.localPath = src;
		upload.taskId = UUID.randomUUID().toString();

		String result = upload.taskId;
		try {
			pendingTasks.put(upload);
		} catch (InterruptedException e) {
			result = null;
		}

		return result;
	}

	final void cancelCurrent() {
		// Once ShutdownWorker has set handler to null, cancel requests are dropped.
		if (handler != null) {
			handler.post(new CancelTask(this));
		}
	}

	// calls the listener method with the given name on every registered listener
	final void dispatchEvent(String method, UploadTask task, Class param) {
		// The method is found by name with parameter types (param, UploadEvent), so "uploading"
		// with UploadTask.class resolves to uploading(UploadTask, UploadEvent). A single
		// UploadEvent is made per dispatch and shared by all listeners.
		UploadEvent event = new UploadEvent(this);
		try {
			for (Object o : listeners) {
				DropboxUploaderListener l = (DropboxUploaderListener) o;
				l.getClass().getMethod(method, param, UploadEvent.class)
						.invoke(l, task, event);
			}
		} catch (Exception ignore) {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		if (workerThread != null && !workerThread.isAlive() || workerThread == null) {
			workerThread = new Thread(null, this.workerRunnable, "BookReaderDropboxUploader");
			workerThread.start();
		}
		// Unlike startWorker, this reloads the cache even when a worker thread is already running.
		loadPendingTasks();
	}

	@Override
	public void onDestroy() {
		// Sets stopping, then blocks the calling thread, checking every 500 ms, until the worker
		// thread has ended.
		stopping = true;
		try {
			if (workerThread != null) {
				while (workerThread.isAlive()) {
					Thread.sleep(500);
				}
			}
		} catch (Exception ignore) {
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command makes sure a worker thread is running before the default handling.
		startWorker();
		return super.onStartCommand(intent, flags, startId);
	}
}
