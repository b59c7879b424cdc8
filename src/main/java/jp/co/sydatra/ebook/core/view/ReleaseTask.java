package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;

/**
 * Task which releases renderer
 */
class ReleaseTask implements Runnable {

	final PageRenderer view;

	ReleaseTask(PageRenderer view) {
		this.view = view;
	}

	@Override
	public void run() {
		// A failed load skips release, and a RendererException from release still lets both fields
		// be cleared.
		if (view.failed) {
			return;
		}
		try {
			view.renderer.release();
		} catch (RendererException e) {
		}
		view.renderer = null;
		view.handler = null;
	}
}
