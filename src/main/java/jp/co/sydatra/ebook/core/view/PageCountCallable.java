package jp.co.sydatra.ebook.core.view;

import java.util.concurrent.Callable;

/**
 * Task which counts the total page count of the document.
 */
class PageCountCallable implements Callable<Integer> {

	final PageRenderer view;

	PageCountCallable(PageRenderer pageRenderer) {
		this.view = pageRenderer;
	}

	protected Integer compute() {
		// Returns -1 both when the view is unavailable and on any exception.
		if (view.isUnavailable()) {
			return -1;
		}
		try {
			return view.renderer.pageCount();
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public Integer call() {
		return compute();
	}
}
