/*
 * Keeps one container's running LoadTasks and the TaskHandler they report to. load always starts a
 * task from the handler's idle state, while loadIfNotState starts one only when the handler's
 * canLoad rejects the given state. cancelAll calls cancel(false) on each task, empties the set and
 * reports CANCELED; finalize also calls it.
 */
package jp.co.sydatra.ebook.core.view.container;

import java.util.HashSet;
import java.util.Set;

class TaskManager {

	final BaseContainer container;

	final TaskHandler handler;

	final Set tasks;

	TaskManager(BaseContainer container) {
		this.container = container;
		this.handler = new TaskHandler(this);
		this.tasks = new HashSet();
	}

	@Override
	protected void finalize() throws Throwable {
		cancelAll();
		super.finalize();
	}

	public void cancelAll() {
		for (LoadTask t : (Set<LoadTask>) tasks) {
			if (!t.isCancelled()) {
				t.cancel(false);
			}
		}
		tasks.clear();
		handler.notifyState(LoadState.CANCELED);
	}

	public void load(OnFinishListener arg) {
		LoadTask t = new LoadTask(this, arg);
		tasks.add(t);
		t.executeCompat(handler.idle, handler.idle);
	}

	public void loadIfNotState(OnFinishListener arg, LoadState state, LoadState onFinished) {
		if (!handler.canLoad(state)) {
			LoadTask t = new LoadTask(this, arg);
			tasks.add(t);
			t.executeCompat(state, onFinished);
		}
	}
}
