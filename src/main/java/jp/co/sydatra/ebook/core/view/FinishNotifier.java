/*
 * Reports closing to the page renderer's listener when the handler runs it; a null listener gets
 * nothing.
 */
package jp.co.sydatra.ebook.core.view;

class FinishNotifier implements Runnable {

	final FinishTask outer;

	FinishNotifier(FinishTask finishTask) {
		this.outer = finishTask;
	}

	@Override
	public void run() {
		if (outer.pageRenderer.listener != null) {
			outer.pageRenderer.listener.onClosed();
		}
	}
}
