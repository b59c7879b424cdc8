package jp.co.sydatra.ebook.core.view;


/**
 * Find the previous match of the remembered search text from a page
 */
class PageSearchTask implements Runnable {

	final PageRenderer pageRenderer;
	final int page;

	PageSearchTask(PageRenderer pageRenderer, int page) {
		this.pageRenderer = pageRenderer;
		this.page = page;
	}

	@Override
	public void run() {
		if (pageRenderer.isUnavailable()) {
			return;
		}
		long searchResult = -1;
		// Searching needs a started renderer and a recorded search text. Without them -1 is posted.
		if (pageRenderer.rendererStarted && pageRenderer.searchQuery != null) {
			try {
				searchResult = pageRenderer.renderer.prevMatch(pageRenderer.searchQuery,
					page);
			} catch (RuntimeException e) {
				searchResult = -1;
			}
		}
		pageRenderer.handler.post(new PageSearchNotifier(this, searchResult));
	}
}
