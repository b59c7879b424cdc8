package jp.co.sydatra.ebook.core.view;

/**
 * Cancellable units of task.
 * If the task is canceled before it has started, onSkipped is called
 * instead of doWork.
 */
abstract class CancellableTask implements Runnable, TaskHandle {

	private TaskState state = TaskState.New;
	private Object result;

	/**
	 * Provided params will be automatically used when run
	 *
	 * @param params parameters to be processed
	 */
	public CancellableTask(Object params) {
		this.result = params;
	}

	/**
	 * A compare-and-set under the lock, so run and cancel cannot both claim a New task.
	 */
	private boolean transition(TaskState from, TaskState to) {
		synchronized (this) {
			if (state == from) {
				state = to;
				return true;
			}
			return false;
		}
	}

	/**
	 * Do some work
	 *
	 * @param params
	 */
	protected abstract void doWork(Object params);

	/**
	 * Called when the task has skipped. By default,
	 * nothing is performed
	 *
	 * @param params parameters to be processed
	 */
	protected void onSkipped(Object params) {
		// nop
	}

	/**
	 * Called after the task run
	 *
	 * @param params parameters
	 */
	protected void onFinished(Object params) {
		// nop
	}

	@Override
	public boolean cancel() {
		synchronized (this) {
			if (state == TaskState.New) {
				state = TaskState.Canceled;
				return true;
			}
			// A running or complete task is still marked Canceled. The run then never reaches
			// Complete.
			state = TaskState.Canceled;
			return false;
		}
	}

	@Override
	public Object getResult() {
		return result;
	}

	@Override
	public void run() {
		if (transition(TaskState.New, TaskState.Running)) {
			doWork(result);
			transition(TaskState.Running, TaskState.Complete);
		} else {
			// Reached when the task was cancelled before it started or when run is called again.
			// onFinished follows either way.
			onSkipped(result);
		}
		onFinished(result);
	}
}
