package jp.co.sydatra.ebook.core.view;

import java.util.concurrent.Callable;

/**
 * Task which counts the total page count of the document.
 */
class PageCountCallable implements Callable<Integer> {

	final PageRenderer pageRenderer;

	PageCountCallable(PageRenderer pageRenderer) {
		this.pageRenderer = pageRenderer;
	}

	protected Integer compute() {
		// Returns -1 both when the page renderer is unavailable and on any exception.
		if (pageRenderer.isUnavailable()) {
			return -1;
		}
		try {
			return pageRenderer.renderer.pageCount();
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public Integer call() {
		return compute();
	}
}
