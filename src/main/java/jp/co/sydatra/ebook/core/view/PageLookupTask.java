package jp.co.sydatra.ebook.core.view;


/**
 * Find the next match of the remembered search text from a page
 */
class PageLookupTask implements Runnable {

	final PageRenderer view;
	final int page;

	PageLookupTask(PageRenderer pageRenderer, int page) {
		this.view = pageRenderer;
		this.page = page;
	}

	@Override
	public void run() {
		if (view.isUnavailable()) {
			return;
		}
		long lookupResult = -1;
		// Needs a started renderer and a search text recorded by a successful search. Otherwise -1 is
		// reported.
		if (view.rendererStarted && view.searchQuery != null) {
			try {
				lookupResult = view.renderer.nextMatch(view.searchQuery,
					page);
			} catch (RuntimeException e) {
				lookupResult = -1;
			}
		}
		view.handler.post(new PageLookupNotifier(this, lookupResult));
	}
}
