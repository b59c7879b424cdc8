/*
 * Queues gesture listener callbacks and runs them either when the manager flushes after a pointer
 * event or later on the main looper. post appends to a FIFO queue and schedules one flush task on
 * a main-thread Handler. flush drains the queue, including tasks added while it drains, then drops
 * the pending flush task. Timed tasks from postAt skip the queue and go straight to the Handler.
 */
package jp.co.sydatra.ebook.core.gesture;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

class GestureDispatch {
	public interface Dispatcher {
		void flush();
		void post(Runnable task);
		void postAt(Runnable task, long time);
		void cancel(Runnable task);
	}

	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static final Dispatcher dispatcher = new Dispatcher() {
		private final LinkedList queue = new LinkedList();

		private final Runnable flushTask = new Runnable() {
			@Override
			public void run() {
				flush();
			}
		};


		@Override
		public final void flush() {
			while (!queue.isEmpty()) {
				((Runnable) queue.remove()).run();
			}

			mainHandler.removeCallbacks(flushTask);
		}

		@Override
		public final void post(Runnable task) {
			queue.add(task);
			mainHandler.post(flushTask);
		}

		@Override
		public final void postAt(Runnable task, long time) {
			mainHandler.postAtTime(task, time);
		}

		@Override
		public final void cancel(Runnable task) {
			mainHandler.removeCallbacks(task);
			while (queue.remove(task)) ;
		}
	};
}
