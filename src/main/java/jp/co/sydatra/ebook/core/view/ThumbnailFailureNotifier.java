/*
 * Reports a failed page thumbnail to its listener when run on the handler; the listener is read
 * then and may be null.
 */
package jp.co.sydatra.ebook.core.view;

class ThumbnailFailureNotifier implements Runnable {

	final ThumbnailCallable outer;

	ThumbnailFailureNotifier(ThumbnailCallable thumbnailCallable) {
		this.outer = thumbnailCallable;
	}

	@Override
	public void run() {
		if (outer.outer.listener != null) {
			outer.outer.listener.onPageThumbnailFailed();
		}
	}
}
