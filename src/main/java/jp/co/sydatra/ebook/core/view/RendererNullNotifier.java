package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.renderer.Renderer;

/**
 * Dispatch rendering errors from the worker.
 * Used only when renderer object is null
 */
class RendererNullNotifier implements Runnable {

	final RendererLoadTask outer;

	RendererNullNotifier(RendererLoadTask rendererLoadTask) {
		outer = rendererLoadTask;
	}

	@Override
	public void run() {
		// A null renderer becomes a CONSTRUCTOR_ERROR exception, or is dropped when no listener is
		// set.
		if (outer.pageRenderer.listener != null) {
			outer.pageRenderer.listener.onRenderError(new Renderer.RendererException(
				Renderer.RendererException.ErrorCode.CONSTRUCTOR_ERROR,
				"RendererFactory returns null"));
		}
	}
}
