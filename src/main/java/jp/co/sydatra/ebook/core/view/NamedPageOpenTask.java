package jp.co.sydatra.ebook.core.view;


/**
 * Search a text from a page index,
 * remembering the text when a match was found
 */
class NamedPageOpenTask implements Runnable {

	final PageRenderer view;
	final String text;
	final int pageIndex;

	NamedPageOpenTask(PageRenderer pageRenderer, String text,
		int pageIndex) {
		this.view = pageRenderer;
		this.text = text;
		this.pageIndex = pageIndex;
	}

	@Override
	public void run() {
		if (view.isUnavailable()) {
			return;
		}
		long openResult = -1;
		// Searching needs a started renderer and a non-empty text. Otherwise -1 is reported.
		if (view.rendererStarted && (text != null && text.length() != 0)) {
			try {
				openResult = view.renderer.searchText(text, pageIndex);
			} catch (RuntimeException e) {
				openResult = -1;
			}
			// Only a non-negative position records the text that the later next and previous
			// match tasks use.
			if (openResult >= 0) {
				view.searchQuery = text;
			}
		}
		view.handler.post(new OpenResultNotifier(this, openResult));
	}
}
