package jp.co.sydatra.ebook.core.view;


/**
 * Search a text from a page index,
 * remembering the text when a match was found
 */
class NamedPageOpenTask implements Runnable {

	final PageRenderer pageRenderer;
	final String text;
	final int pageIndex;

	NamedPageOpenTask(PageRenderer pageRenderer, String text,
		int pageIndex) {
		this.pageRenderer = pageRenderer;
		this.text = text;
		this.pageIndex = pageIndex;
	}

	@Override
	public void run() {
		if (pageRenderer.isUnavailable()) {
			return;
		}
		long openResult = -1;
		// Searching needs a started renderer and a non-empty text. Otherwise -1 is reported.
		if (pageRenderer.rendererStarted && (text != null && text.length() != 0)) {
			try {
				openResult = pageRenderer.renderer.searchText(text, pageIndex);
			} catch (RuntimeException e) {
				openResult = -1;
			}
			// Only a non-negative position records the text that the later next and previous
			// match tasks use.
			if (openResult >= 0) {
				pageRenderer.searchQuery = text;
			}
		}
		pageRenderer.handler.post(new OpenResultNotifier(this, openResult));
	}
}
