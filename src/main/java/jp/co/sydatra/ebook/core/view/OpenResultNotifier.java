/*
 * Hands a text search's position, or -1, to the listener's onPageIndexed when run on the handler;
 * a null listener is skipped.
 */
package jp.co.sydatra.ebook.core.view;

class OpenResultNotifier implements Runnable {

	final NamedPageOpenTask outer;
	final long result;

	OpenResultNotifier(NamedPageOpenTask namedPageOpenTask, long openResult) {
		outer = namedPageOpenTask;
		this.result = openResult;
	}

	@Override
	public void run() {
		if (outer.pageRenderer.listener != null) {
			outer.pageRenderer.listener.onPageIndexed(result);
		}
	}
}
