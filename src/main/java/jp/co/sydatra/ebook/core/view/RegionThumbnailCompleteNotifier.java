/*
 * Tells the region thumbnail's listener, when run on the handler, that the thumbnail is complete;
 * a null listener is skipped.
 */
package jp.co.sydatra.ebook.core.view;

class RegionThumbnailCompleteNotifier implements Runnable {

	final RegionThumbnail outer;

	RegionThumbnailCompleteNotifier(RegionThumbnail regionThumbnail) {
		this.outer = regionThumbnail;
	}

	@Override
	public void run() {
		if (outer.listener != null) {
			outer.listener.onPageThumbnailComplete(outer);
		}
	}
}
