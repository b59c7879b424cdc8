package jp.co.sydatra.base.ebook.util;

import android.os.Process;

/**
 * Runs processors one after another on its own worker and hands each result to its callback on
 * the main thread.
 */
public final class OperationQueue {

	private final AdaptiveThreadExecutor executor;

	public OperationQueue(String name) {
		this(name, Process.THREAD_PRIORITY_BACKGROUND);
	}

	public OperationQueue(String name, int priority) {
		this.executor = new AdaptiveThreadExecutor(name, priority);
	}

	/**
	 * Queues processor.process(input); the returned handle cancels it before its result is
	 * delivered.
	 */
	public final Cancelable load(Processor processor, Object input, Callback callback) {
		final Operation operation = new Operation(this.executor, processor, input, callback);
		this.executor.execute(operation);
		return operation;
	}

	static final class Operation implements Runnable, Cancelable {
		final TaskExecutor executor;
		final Processor processor;
		final Object input;
		final Callback callback;
		volatile boolean cancelled = false;

		Operation(TaskExecutor executor, Processor processor, Object input, Callback callback) {
			this.executor = executor;
			this.processor = processor;
			this.input = input;
			this.callback = callback;
		}

		@Override
		public void run() {
			if (this.cancelled) {
				return;
			}
			final Object output = this.processor.process(this.input);
			SimpleAsyncTask.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!Operation.this.cancelled) {
						Operation.this.callback.onResult(output);
					}
				}
			});
		}

		@Override
		public void cancel() {
			this.cancelled = true;
			this.executor.remove(this);
		}
	}
}
