package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;

/**
 * Task which notifies the listener of an error raised by a worker thread
 */
class ErrorNotifyTask implements Runnable {

	final PageRenderer pageRenderer;
	final RendererException error;

	ErrorNotifyTask(PageRenderer pageRenderer, RendererException error) {
		this.pageRenderer = pageRenderer;
		this.error = error;
	}

	@Override
	public void run() {
		// The error is dropped when no listener is registered at the time this runs.
		if (pageRenderer.listener != null) {
			pageRenderer.listener.onRenderError(error);
		}
	}
}
