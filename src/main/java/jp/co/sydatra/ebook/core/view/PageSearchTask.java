package jp.co.sydatra.ebook.core.view;


/**
 * Find the previous match of the remembered search text from a page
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
		// Searching needs a started renderer and a recorded search text. Without them -1 is posted.
		if (view.rendererStarted && view.searchQuery != null) {
			try {
				searchResult = view.renderer.prevMatch(view.searchQuery,
					page);
			} catch (RuntimeException e) {
				searchResult = -1;
			}
		}
		view.handler.post(new PageSearchNotifier(this, searchResult));
	}
}
