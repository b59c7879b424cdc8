/*
 * Invalidates the renderer's cache and then posts an onPrepared notice; an unavailable page
 * renderer skips both, so no notice arrives.
 */
package jp.co.sydatra.ebook.core.view;


/**
 * Prepare the source document
 */
class PrepareTask implements Runnable {

	final PageRenderer pageRenderer;

	PrepareTask(PageRenderer pageRenderer) {
		this.pageRenderer = pageRenderer;
	}

	@Override
	public void run() {
		if (pageRenderer.isUnavailable()) {
			return;
		}
		pageRenderer.renderer.invalidateCache();
		pageRenderer.handler.post(new PrepareNotifier(this));
	}
}
