package jp.co.sydatra.gl;

import java.util.concurrent.Callable;

/**
 * Unbinds the shared context from the GL thread, so the context can be destroyed once the thread
 * has stopped.
 */
final class ContextReleaseTask implements Callable<Object> {
	final ContextHolder holder;

	ContextReleaseTask(ContextHolder holder) {
		this.holder = holder;
	}

	@Override
	public final Object call() {
		EglWrapper wrapper = holder.display;
		if (wrapper != null) {
			wrapper.releaseCurrent();
		}
		return null;
	}
}
