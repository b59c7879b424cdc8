/*
 * Hands the position of the previous match, or -1, to the listener's onPageIndexed when run on the
 * handler; a null listener is skipped.
 */
package jp.co.sydatra.ebook.core.view;

class PageSearchNotifier implements Runnable {

	final PageSearchTask outer;
	final long result;

	PageSearchNotifier(PageSearchTask pageSearchTask, long searchResult) {
		this.outer = pageSearchTask;
		this.result = searchResult;
	}

	@Override
	public void run() {
		if (outer.pageRenderer.listener != null) {
			outer.pageRenderer.listener.onPageIndexed(result);
		}
	}
}
