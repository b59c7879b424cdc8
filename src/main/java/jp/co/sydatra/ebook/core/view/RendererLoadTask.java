package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.Renderer;
import jp.co.sydatra.ebook.core.renderer.RendererFactory;

/**
 * Task which loads renderer
 */
class RendererLoadTask implements Runnable {

	final PageRenderer view;
	final HBReader reader;

	RendererLoadTask(final PageRenderer pageRenderer, HBReader reader) {
		this.view = pageRenderer;
		this.reader = reader;
	}

	@Override
	public void run() {
		// The load is skipped when the view is unavailable, and nothing is posted to the listener.
		if (view.isUnavailable()) {
			return;
		}
		try {
			view.renderer = RendererFactory.createDefaultRenderer(reader);
			// A null renderer counts as a failed load, the same as an exception.
			if (view.renderer == null) {
				view.failed = true;
				view.handler.post(new RendererNullNotifier(this));
				return;
			}
			view.renderer.setViewCallback(view.listener);
			view.book = view.renderer.getPageType();
		} catch (Renderer.RendererException e) {
			view.failed = true;
			view.handler.post(new RendererErrorNotifier(this, e));
		}
	}
}
