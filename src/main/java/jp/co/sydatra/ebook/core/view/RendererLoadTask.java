/*
 * Creates the renderer from the reader, hands it the listener as its view callback and stores its
 * viewer settings in the page renderer. A null renderer and a RendererException both set the
 * failed flag and post an error to the listener.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.Renderer;
import jp.co.sydatra.ebook.core.renderer.RendererFactory;

/**
 * Task which loads renderer
 */
class RendererLoadTask implements Runnable {

	final PageRenderer pageRenderer;
	final HBReader reader;

	RendererLoadTask(final PageRenderer pageRenderer, HBReader reader) {
		this.pageRenderer = pageRenderer;
		this.reader = reader;
	}

	@Override
	public void run() {
		// The load is skipped when the page renderer is unavailable, and nothing is posted to the listener.
		if (pageRenderer.isUnavailable()) {
			return;
		}
		try {
			pageRenderer.renderer = RendererFactory.createDefaultRenderer(reader);
			if (pageRenderer.renderer == null) {
				// The failed flag makes release and both thumbnail callables skip the missing
				// renderer.
				pageRenderer.failed = true;
				pageRenderer.handler.post(new RendererNullNotifier(this));
				return;
			}
			pageRenderer.renderer.setViewCallback(pageRenderer.listener);
			pageRenderer.book = pageRenderer.renderer.getPageType();
		} catch (Renderer.RendererException e) {
			pageRenderer.failed = true;
			pageRenderer.handler.post(new RendererErrorNotifier(this, e));
		}
	}
}
