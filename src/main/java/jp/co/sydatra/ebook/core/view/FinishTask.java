package jp.co.sydatra.ebook.core.view;

/**
 * Finish the document
 */
class FinishTask implements Runnable {

	final PageRenderer pageRenderer;

	FinishTask(PageRenderer pageRenderer) {
		this.pageRenderer = pageRenderer;
	}

	@Override
	public void run() {
		// An unavailable page renderer gets neither finish nor an onClosed notification.
		if (pageRenderer.isUnavailable()) {
			return;
		}
		pageRenderer.renderer.recycle();
		pageRenderer.handler.post(new FinishNotifier(this));
	}
}
