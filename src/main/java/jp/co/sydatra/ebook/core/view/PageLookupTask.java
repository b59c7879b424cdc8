package jp.co.sydatra.ebook.core.view;


/**
 * Look up a position for a page of the current name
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
		// Needs a started renderer and a name recorded by a successful open. Otherwise -1 is
		// reported.
		if (view.rendererStarted && view.bookPath != null) {
			try {
				lookupResult = view.renderer.nextMatch(view.bookPath,
					page);
			} catch (RuntimeException e) {
				lookupResult = -1;
			}
		}
		view.handler.post(new PageLookupNotifier(this, lookupResult));
	}
}
