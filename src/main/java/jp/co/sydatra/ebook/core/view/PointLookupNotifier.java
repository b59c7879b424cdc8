/*
 * Delivers the selection range found by a hit test to the listener's onHitResolved with the flag
 * false when run on the handler; a null listener gets nothing.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.renderer.Renderer.SelectionRange;

class PointLookupNotifier implements Runnable {

	final PointLookupTask outer;
	final SelectionRange result;

	PointLookupNotifier(PointLookupTask pointLookupTask,
		SelectionRange selectionRange) {
		this.outer = pointLookupTask;
		this.result = selectionRange;
	}

	@Override
	public void run() {
		if (outer.pageRenderer.listener != null) {
			outer.pageRenderer.listener.onHitResolved(result, false);
		}
	}
}
