package jp.co.sydatra.ebook.core.view;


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
		// The page index is computed on the handler. The flag is always true.
		if (outer.pageRenderer.listener != null)
			outer.pageRenderer.listener.onRenderComplete(
				outer.pageRenderer.renderer.pageAtCharIndex(outer.position),
				true);
	}
}
