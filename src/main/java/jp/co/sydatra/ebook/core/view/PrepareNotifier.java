/*
 * Signals onPrepared to the page renderer's listener when run on the handler, unless the listener
 * is null.
 */
package jp.co.sydatra.ebook.core.view;

class PrepareNotifier implements Runnable {

	final PrepareTask outer;

	PrepareNotifier(PrepareTask prepareTask) {
		this.outer = prepareTask;
	}

	@Override
	public void run() {
		if (outer.pageRenderer.listener != null) {
			outer.pageRenderer.listener.onPrepared();
		}
	}
}
