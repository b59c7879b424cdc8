package jp.co.sydatra.ebook.core.view.container;

/**
 * Holds the load state of a TaskManager's container. A task begins its start state on a worker
 * thread under this object's lock; its finish state is noted when the result is delivered.
 */
class TaskHandler {

	final TaskManager manager;

	/**
	 * The state plain loads start and finish in.
	 */
	final LoadState idle = LoadState.UNLOADED;

	private LoadState state = LoadState.UNLOADED;

	TaskHandler(TaskManager manager) {
		this.manager = manager;
	}

	synchronized void begin(LoadState state) {
		this.state = state;
	}

	synchronized void notifyState(LoadState state) {
		this.state = state;
	}

	/**
	 * True when the container already stands in the given state, so no load is needed for it.
	 */
	synchronized boolean canLoad(LoadState state) {
		return this.state == state;
	}
}
