package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;

/**
 * Prepare the source document
 */
class PrepareTask implements Runnable {

	final PageRenderer view;

	PrepareTask(PageRenderer pageRenderer) {
		this.view = pageRenderer;
	}

	@Override
	public void run() {
		if (view.isUnavailable()) {
			return;
		}
		try {
			view.renderer.prepare();
		} catch (RendererException e) {
		}
		// onPrepared is posted even when prepare threw a RendererException.
		view.handler.post(new PrepareNotifier(this));
	}
}
