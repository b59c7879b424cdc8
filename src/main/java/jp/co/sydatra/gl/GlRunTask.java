package jp.co.sydatra.gl;

import java.util.concurrent.Callable;

/**
 * Runs a posted GlTask on the GL thread.
 */
final class GlRunTask implements Callable<Object> {
	final ContextHolder holder;
	final GlTask task;

	GlRunTask(ContextHolder holder, GlTask task) {
		this.holder = holder;
		this.task = task;
	}

	@Override
	public final Object call() {
		task.run();
		return null;
	}
}
