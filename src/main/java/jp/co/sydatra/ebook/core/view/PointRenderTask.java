/*
 * Asks the renderer's findSelection for the range at a point of a page and posts it for delivery
 * with the flag true; an unavailable page renderer posts nothing.
 */
package jp.co.sydatra.ebook.core.view;

import android.graphics.Point;
import android.graphics.PointF;

import jp.co.sydatra.ebook.core.renderer.Renderer.SelectionRange;

/**
 * Task which gets the selection range at given x-y coordinates
 * of a page.
 */
class PointRenderTask implements Runnable {

	final PageRenderer pageRenderer;
	final PointF point;
	final int page;

	PointRenderTask(PageRenderer pageRenderer, PointF point, int page) {
		this.pageRenderer = pageRenderer;
		this.point = point;
		this.page = page;
	}

	@Override
	public void run() {
		if (pageRenderer.isUnavailable()) {
			return;
		}
		Point hit = new Point();
		// The casts truncate toward zero, so a point at 12.7, 3.2 is looked up as 12, 3.
		hit.set((int) point.x, (int) point.y);
		SelectionRange selectionRange = pageRenderer.renderer.findSelection(page,
			hit);
		pageRenderer.handler.post(new PointRenderNotifier(this, selectionRange));
	}
}
