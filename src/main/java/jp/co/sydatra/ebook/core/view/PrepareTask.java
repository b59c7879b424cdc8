package jp.co.sydatra.ebook.core.view;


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
		view.renderer.invalidateCache();
		view.handler.post(new PrepareNotifier(this));
	}
}
