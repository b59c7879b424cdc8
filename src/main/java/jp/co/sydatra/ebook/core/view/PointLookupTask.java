/*
 * Hit-tests a point of a page on the renderer and posts the selection range for delivery with the
 * flag false; an unavailable page renderer posts nothing.
 */
package jp.co.sydatra.ebook.core.view;

import android.graphics.Point;
import android.graphics.PointF;

import jp.co.sydatra.ebook.core.renderer.Renderer.SelectionRange;

/**
 * Task which looks up the selection range at given x-y coordinates
 * of a page.
 */
class PointLookupTask implements Runnable {

	final PageRenderer pageRenderer;
	final PointF point;
	final int page;

	PointLookupTask(PageRenderer pageRenderer, PointF point, int page) {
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
		// The casts truncate toward zero, so a point at 12.7, 3.2 is tested as 12, 3.
		hit.set((int) point.x, (int) point.y);
		SelectionRange selectionRange = pageRenderer.renderer
			.hitTest(page, hit);
		pageRenderer.handler.post(new PointLookupNotifier(this, selectionRange));
	}
}
