package jp.co.sydatra.ebook.core.view;


/**
 * Resolve a position from a name and a page index,
 * remembering the name when a position was found
 */
class NamedPageOpenTask implements Runnable {

	final PageRenderer view;
	final String name;
	final int pageIndex;

	NamedPageOpenTask(PageRenderer pageRenderer, String name,
		int pageIndex) {
		this.view = pageRenderer;
		this.name = name;
		this.pageIndex = pageIndex;
	}

	@Override
	public void run() {
		if (view.isUnavailable()) {
			return;
		}
		long openResult = -1;
		// Opening needs a started renderer and a non-empty name. Otherwise -1 is reported.
		if (view.rendererStarted && (name != null && name.length() != 0)) {
			try {
				openResult = view.renderer.searchText(name, pageIndex);
			} catch (RuntimeException e) {
				openResult = -1;
			}
			// Only a non-negative position records the name that the later lookup and search
			// tasks use.
			if (openResult >= 0) {
				view.searchQuery = name;
			}
		}
		view.handler.post(new OpenResultNotifier(this, openResult));
	}
}
