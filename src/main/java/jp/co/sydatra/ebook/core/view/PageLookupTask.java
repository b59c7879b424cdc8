package jp.co.sydatra.ebook.core.view;


/**
 * Find the next match of the remembered search text from a page
 */
class PageLookupTask implements Runnable {

	final PageRenderer pageRenderer;
	final int page;

	PageLookupTask(PageRenderer pageRenderer, int page) {
		this.pageRenderer = pageRenderer;
		this.page = page;
	}

	@Override
	public void run() {
		if (pageRenderer.isUnavailable()) {
			return;
		}
		long lookupResult = -1;
		// Needs a started renderer and a search text recorded by a successful search. Otherwise -1 is
		// reported.
		if (pageRenderer.rendererStarted && pageRenderer.searchQuery != null) {
			try {
				lookupResult = pageRenderer.renderer.nextMatch(pageRenderer.searchQuery,
					page);
			} catch (RuntimeException e) {
				lookupResult = -1;
			}
		}
		pageRenderer.handler.post(new PageLookupNotifier(this, lookupResult));
	}
}
