/*
 * Delivers the selection range found by findSelection to the listener's onHitResolved with the
 * flag true when run on the handler; a null listener gets nothing.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.renderer.Renderer.SelectionRange;

class PointRenderNotifier implements Runnable {

	final PointRenderTask outer;
	final SelectionRange result;

	PointRenderNotifier(PointRenderTask pointRenderTask,
		SelectionRange result) {
		this.outer = pointRenderTask;
		this.result = result;
	}

	@Override
	public void run() {
		if (outer.pageRenderer.listener != null) {
			outer.pageRenderer.listener.onHitResolved(result, true);
		}
	}
}
