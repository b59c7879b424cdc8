package jp.co.sydatra.ebook.core.view;


/**
 * Task which releases renderer
 */
class ReleaseTask implements Runnable {

	final PageRenderer view;

	ReleaseTask(PageRenderer view) {
		this.view = view;
	}

	@Override
	public void run() {
		// A failed load skips release; afterwards both fields are cleared.
		if (view.failed) {
			return;
		}
		view.renderer.release();
		view.renderer = null;
		view.handler = null;
	}
}
