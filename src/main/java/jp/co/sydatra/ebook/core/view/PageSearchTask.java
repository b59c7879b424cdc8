package jp.co.sydatra.ebook.core.view;


/**
 * Search a position for a page of the current name
 */
class PageSearchTask implements Runnable {

	final PageRenderer view;
	final int page;

	PageSearchTask(PageRenderer pageRenderer, int page) {
		this.view = pageRenderer;
		this.page = page;
	}

	@Override
	public void run() {
		if (view.isUnavailable()) {
			return;
		}
		long searchResult = -1;
		// Searching needs a started renderer and a recorded name. Without them -1 is posted.
		if (view.rendererStarted && view.bookPath != null) {
			try {
				searchResult = view.renderer.prevMatch(view.bookPath,
					page);
			} catch (RuntimeException e) {
				searchResult = -1;
			}
		}
		view.handler.post(new PageSearchNotifier(this, searchResult));
	}
}
