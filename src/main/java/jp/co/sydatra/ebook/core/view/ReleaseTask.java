package jp.co.sydatra.ebook.core.view;


/**
 * Task which releases renderer
 */
class ReleaseTask implements Runnable {

	final PageRenderer pageRenderer;

	ReleaseTask(PageRenderer pageRenderer) {
		this.pageRenderer = pageRenderer;
	}

	@Override
	public void run() {
		// A failed load skips release; afterwards both fields are cleared.
		if (pageRenderer.failed) {
			return;
		}
		pageRenderer.renderer.release();
		pageRenderer.renderer = null;
		pageRenderer.handler = null;
	}
}
