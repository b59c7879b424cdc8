package jp.co.sydatra.ebook.core.view;

import java.util.concurrent.Callable;

import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;

/**
 * Task which returns page index corresponding to a position
 * on the document
 */
class PageIndexCallable implements Callable<Integer> {

	final PageRenderer pageRenderer;
	final long offset;

	PageIndexCallable(PageRenderer pageRenderer, long offset) {
		this.pageRenderer = pageRenderer;
		this.offset = offset;
	}

	protected Integer compute() {
		// Returns 0 when the page renderer is unavailable or on any exception, which is the same value as
		// page index 0.
		if (pageRenderer.isUnavailable()) {
			return 0;
		}
		try {
			return pageRenderer.renderer.pageAtCharIndex(offset);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public Integer call() {
		return compute();
	}
}
