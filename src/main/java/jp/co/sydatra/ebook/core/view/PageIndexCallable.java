package jp.co.sydatra.ebook.core.view;

import java.util.concurrent.Callable;

import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;

/**
 * Task which returns page index corresponding to a position
 * on the document
 */
class PageIndexCallable implements Callable<Integer> {

	final PageRenderer view;
	final long offset;

	PageIndexCallable(PageRenderer pageRenderer, long offset) {
		this.view = pageRenderer;
		this.offset = offset;
	}

	protected Integer compute() {
		// Returns 0 when the view is unavailable or on any exception, which is the same value as
		// page index 0.
		if (view.isUnavailable()) {
			return 0;
		}
		try {
			return view.renderer.pageAtCharIndex(offset);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public Integer call() {
		return compute();
	}
}
