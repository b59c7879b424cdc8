/*
 * Tells a page thumbnail's listener, when run on the handler, that the bitmap is ready; a null
 * listener gets nothing.
 */
package jp.co.sydatra.ebook.core.view;

class ThumbnailCompleteNotifier implements Runnable {

	final PageThumbnail outer;

	ThumbnailCompleteNotifier(PageThumbnail pageThumbnail) {
		this.outer = pageThumbnail;
	}

	@Override
	public void run() {
		if (outer.listener != null) {
			outer.listener.onPageThumbnailComplete(outer);
		}
	}
}
