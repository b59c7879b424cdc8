/*
 * Reports a failed region thumbnail to its listener when run on the handler; the listener is read
 * then and may be null.
 */
package jp.co.sydatra.ebook.core.view;

class RegionThumbnailFailureNotifier implements Runnable {

	final RegionThumbnailCallable outer;

	RegionThumbnailFailureNotifier(
		RegionThumbnailCallable regionThumbnailCallable) {
		this.outer = regionThumbnailCallable;
	}

	@Override
	public void run() {
		if (outer.outer.listener != null) {
			outer.outer.listener.onPageThumbnailFailed();
		}
	}
}
