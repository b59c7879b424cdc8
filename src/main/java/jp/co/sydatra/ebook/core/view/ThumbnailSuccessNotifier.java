/*
 * Reports a finished page thumbnail to its listener when run on the handler; the listener is read
 * then and may be null.
 */
package jp.co.sydatra.ebook.core.view;

class ThumbnailSuccessNotifier implements Runnable {

	final ThumbnailCallable outer;

	ThumbnailSuccessNotifier(ThumbnailCallable thumbnailCallable) {
		this.outer = thumbnailCallable;
	}

	@Override
	public void run() {
		if (outer.outer.listener != null) {
			outer.outer.listener.onPageThumbnailComplete(
				outer.outer);
		}
	}
}
