package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;

/**
 * Reports the page index of the position when no rendering was requested
 */
class RenderFailedNotifier implements Runnable {

	final FormRenderTask outer;

	RenderFailedNotifier(FormRenderTask formRenderTask) {
		outer = formRenderTask;
	}

	@Override
	public void run() {
		try {
			// The page index is computed on the handler, and a RendererException drops the
			// notification. The flag is always true.
			if (outer.view.listener != null)
				outer.view.listener.onRenderComplete(
					outer.view.renderer.getPageIndex(outer.position),
					true);
		} catch (RendererException e) {
			// ignore
		}
	}
}
