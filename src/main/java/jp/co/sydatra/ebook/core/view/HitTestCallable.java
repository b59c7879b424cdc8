package jp.co.sydatra.ebook.core.view;

import android.graphics.PointF;

import java.util.concurrent.Callable;

import jp.co.sydatra.ebook.core.renderer.Renderer.AnchorResult;

/**
 * Task which performs a hit test at a point of a page
 */
class HitTestCallable implements Callable<AnchorResult> {

	final PageRenderer pageRenderer;
	final int page;
	final PointF point;
	final boolean exact;

	HitTestCallable(PageRenderer pageRenderer, int page,
					PointF point, boolean exact) {
		this.pageRenderer = pageRenderer;
		this.page = page;
		this.point = point;
		this.exact = exact;
	}

	protected AnchorResult compute() {
		// Null is returned when the page renderer is unavailable and on any exception. Any other result is
		// passed through from hitTest unchanged.
		if (pageRenderer.isUnavailable()) {
			return null;
		}
		try {
			return pageRenderer.renderer
				.handleTouch(page, point, exact);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public AnchorResult call() {
		return compute();
	}
}
