/*
 * Queues submitted Runnable commands in a FIFO list and, when none is recorded, starts one
 * QueueWorker thread, handing it this executor, the name and maxThreads. takeTask hands out queued
 * commands and, when a command is still not queued after waiting up to one second, clears the
 * worker reference and returns null, so the next execute starts a fresh worker. The queue and the
 * worker field are only touched under the executor's own monitor.
 */
package jp.co.sydatra.base.ebook.util;

import java.util.LinkedList;

/**
 * 必要時にワーカースレッドを生成するTaskExecutor.
 */
public final class AdaptiveThreadExecutor implements TaskExecutor {
	private final LinkedList taskQueue = new LinkedList();
	private Thread worker;
	private final String name;
	private final int keepAliveMillis;
	private final int maxThreads;

	/**
	 * コンストラクタ.
	 */
	public AdaptiveThreadExecutor() {
		// The no-argument path runs through both private constructors and ends with maxThreads 0.
		this("AdaptiveThreadExecutor");
	}
	
	/**
	 * コンストラクタ.
	 * @param name スレッド名.
	 */
	private AdaptiveThreadExecutor(String name) {
		this(name, (byte) 0);
	}

	/**
	 * コンストラクタ.
	 * @param name スレッド名.
	 */
	private AdaptiveThreadExecutor(String name, byte dummy) {
		this(name, 0);
	}

	/**
	 * コンストラクタ.
	 * @param name スレッド名.
	 * @param maxThreads スレッド数.
	 */
	public AdaptiveThreadExecutor(String name, int maxThreads) {
		this.name = name;
		this.keepAliveMillis = 1000;
		this.maxThreads = maxThreads;
	}

	final Runnable takeTask() {
		synchronized (this) {
			try {
				if (!(taskQueue.isEmpty())) {
					return (Runnable) taskQueue.poll();
				}

				// This is one timed wait that execute's notifyAll ends early; if the queue is
				// still empty after it, for example because remove took the command, or the wait
				// is interrupted, the worker is dropped.
				this.wait(keepAliveMillis);
				if (!(taskQueue.isEmpty())) {
					return (Runnable) taskQueue.poll();
				}
			} catch (InterruptedException e) {}

			worker = null;
			return null;
		}
	}

	/**
	 * Runnableを実行.
	 * @see jp.co.sydatra.base.ebook.util.TaskExecutor#execute(java.lang.Runnable)
	 */
	public final void execute(Runnable command) {
		synchronized (this) {
			if (worker == null) {
				final int count;
				count = this.maxThreads;
				worker = new QueueWorker(this, name, count);
				worker.start();
			}

			taskQueue.offer(command);
			this.notifyAll();
		}
	}

	/**
	 * Runnableをキューから削除.
	 * @return キューに存在した時はtrue, 存在しない時はfalse.
	 * @see jp.co.sydatra.base.ebook.util.TaskExecutor#remove(java.lang.Runnable)
	 */
	public final boolean remove(Runnable command) {
		synchronized (this) {
			return taskQueue.remove(command);
		}
	}
}
