package jp.co.sydatra.ebook.core.view;

import java.util.concurrent.Callable;

import jp.co.sydatra.ebook.core.book.ViewerSettings;

/**
 * Task which fetches the current viewer settings from the renderer
 * and keeps them in the page renderer.
 */
class RendererResultCallable implements Callable<ViewerSettings> {

	final PageRenderer pageRenderer;

	RendererResultCallable(PageRenderer pageRenderer) {
		this.pageRenderer = pageRenderer;
	}

	protected ViewerSettings computeResult() {
		// Null is returned when the page renderer is unavailable and on any exception. Otherwise the
		// fetched settings are also stored in the page renderer.
		if (pageRenderer.isUnavailable()) {
			return null;
		}
		try {
			pageRenderer.book = pageRenderer.renderer.getPageType();
			return pageRenderer.book;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public ViewerSettings call() {
		return computeResult();
	}
}
