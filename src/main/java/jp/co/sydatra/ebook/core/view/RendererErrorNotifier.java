/*
 * Forwards, on the handler, the RendererException caught while loading the renderer to the
 * listener's onRenderError; with no listener the error is dropped.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;

/**
 * Dispatch rendering errors from the worker
 */
class RendererErrorNotifier implements Runnable {

	final RendererLoadTask outer;
	final RendererException error;

	RendererErrorNotifier(RendererLoadTask rendererLoadTask,
		RendererException error) {
		outer = rendererLoadTask;
		this.error = error;
	}

	@Override
	public void run() {
		if (outer.pageRenderer.listener != null) {
			outer.pageRenderer.listener.onRenderError(error);
		}
	}
}
