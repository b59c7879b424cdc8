/*
 * Reports a rendered page to the listener on the handler; the flag is true only when the stored
 * viewer settings report zero remaining, so 3 remaining gives false.
 */
package jp.co.sydatra.ebook.core.view;

class RenderResultNotifier implements Runnable {

	final FormRenderTask outer;
	final int page;
	RenderResultNotifier(FormRenderTask formRenderTask, int page) {
		outer = formRenderTask;
		this.page = page;
	}

	@Override
	public void run() {
		if (outer.pageRenderer.listener != null) {
			final boolean isFinal = outer.pageRenderer.book.getRemainingCount() == 0;
			outer.pageRenderer.listener.onRenderComplete(page, isFinal);
		}
	}
}
