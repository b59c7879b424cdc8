/*
 * Hands the position of the next match, or -1, to the listener's onPageIndexed when run on the
 * handler; a null listener is skipped.
 */
package jp.co.sydatra.ebook.core.view;

class PageLookupNotifier implements Runnable {

	final PageLookupTask outer;
	final long result;

	PageLookupNotifier(PageLookupTask pageLookupTask, long lookupResult) {
		this.outer = pageLookupTask;
		this.result = lookupResult;
	}

	@Override
	public void run() {
		if (outer.pageRenderer.listener != null) {
			outer.pageRenderer.listener.onPageIndexed(result);
		}
	}
}
