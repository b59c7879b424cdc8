package jp.co.sydatra.ebook.core.view;

/**
 * Finish the document
 */
class FinishTask implements Runnable {

	final PageRenderer view;

	FinishTask(PageRenderer pageRenderer) {
		this.view = pageRenderer;
	}

	@Override
	public void run() {
		// An unavailable view gets neither finish nor an onClosed notification.
		if (view.isUnavailable()) {
			return;
		}
		view.renderer.recycle();
		view.handler.post(new FinishNotifier(this));
	}
}
