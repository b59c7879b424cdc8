package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;

/**
 * Dispatch rendering errors from the worker
 */
class RendererErrorNotifier implements Runnable {

	final RendererLoadTask view;
	final RendererException error;

	RendererErrorNotifier(RendererLoadTask rendererLoadTask,
		RendererException error) {
		view = rendererLoadTask;
		this.error = error;
	}

	@Override
	public void run() {
		// Forwards the exception from creating the renderer, or drops it when no listener is set.
		if (view.view.listener != null) {
			view.view.listener.onRenderError(error);
		}
	}
}
