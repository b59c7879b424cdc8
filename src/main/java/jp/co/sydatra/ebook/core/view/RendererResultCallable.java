package jp.co.sydatra.ebook.core.view;

import java.util.concurrent.Callable;

import jp.co.sydatra.ebook.core.book.ViewerSettings;

/**
 * Task which fetches the current viewer settings from the renderer
 * and keeps them in the view.
 */
class RendererResultCallable implements Callable<ViewerSettings> {

	final PageRenderer view;

	RendererResultCallable(PageRenderer pageRenderer) {
		this.view = pageRenderer;
	}

	protected ViewerSettings computeResult() {
		// Null is returned when the view is unavailable and on any exception. Otherwise the
		// fetched settings are also stored in the view.
		if (view.isUnavailable()) {
			return null;
		}
		try {
			view.book = view.renderer.getPageType();
			return view.book;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public ViewerSettings call() {
		return computeResult();
	}
}
