/*
 * Renders one RenderRequest's page region into its bitmap as a cancellable task and posts a
 * RenderResult to the result listener through the handler. CancellableTask calls doWork when the
 * task starts before any cancel, and onSkipped otherwise, which posts Canceled instead of
 * rendering. The task itself is the TaskHandle given to the listener, so callers can match results
 * to the handles they hold.
 */
package jp.co.sydatra.ebook.core.view;

import android.graphics.Bitmap;
import android.graphics.RectF;


/**
 * Task which renders bitmaps of specific region.
 */
class RegionRenderTask extends CancellableTask {

	final PageRenderer pageRenderer;
	final RenderResultListener listener;

	RegionRenderTask(final PageRenderer pageRenderer,
		RenderRequest renderRequest,
		RenderResultListener renderResultListener) {
		super(renderRequest);
		this.pageRenderer = pageRenderer;
		this.listener = renderResultListener;
	}

	private RenderResult renderRegion(Bitmap bitmap,
									  RectF bounds, int page) {

		if (pageRenderer.isUnavailable()) {
			return RenderResult.Failed;
		}

		// Pages outside zero to page count minus one fail; for a five-page book, page 5 gives
		// Failed.
		if (page < 0 || page >= pageRenderer.getPageCount()) {
			return RenderResult.Failed;
		}
		try {
			// A page that is not ready gives NotReady rather than Failed, so it can be asked for
			// again later.
			if (!pageRenderer.renderer.isPageReady(page)) {
				return RenderResult.NotReady;
			}
			// A null result from renderPage falls through to Failed, as exceptions do.
			if (pageRenderer.renderer
				.renderPage(bitmap, bounds, page) != null) {
				return RenderResult.Rendered;
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return RenderResult.Failed;
	}

	@Override
	protected void onSkipped(Object result) {
		notifyCancelled((RenderRequest) result);
	}

	protected void renderAndDeliver(RenderRequest request) {
		RenderResult result = renderRegion(request.bitmap, request.bounds,
			request.page);
		// Without a listener the region is still rendered, but the result is dropped.
		if (listener != null) {
			pageRenderer.handler.post(new ResultDeliverRunnable(this, this, result));
		}
	}

	@Override
	protected void doWork(Object result) {
		renderAndDeliver((RenderRequest) result);
	}

	protected void notifyCancelled(RenderRequest request) {
		if (listener != null) {
			pageRenderer.handler.post(
				new CancelDeliverRunnable(this, this));
		}
	}
}
