/*
 * Asks the renderer for a thumbnail of the page, storing a non-null bitmap and posting success; a
 * null bitmap or an exception posts failure instead.
 */
package jp.co.sydatra.ebook.core.view;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

class ThumbnailCallable implements Callable<Boolean> {

	final PageThumbnail outer;
	ThumbnailCallable(PageThumbnail pageThumbnail) {
		outer = pageThumbnail;
	}

	protected Boolean compute() {
		// After a failed renderer load, false is returned with no notice posted.
		if (outer.pageRenderer.failed) {
			return false;
		}
		try {
			Bitmap bitmap = outer.pageRenderer.renderer.createThumbnail(outer.page, outer.page);
			if (bitmap != null) {
				outer.setBitmap(bitmap);
				outer.pageRenderer.handler.post(new ThumbnailSuccessNotifier(this));
				return true;
			}
		} catch (Exception e) {
		}
		outer.pageRenderer.handler.post(new ThumbnailFailureNotifier(this));
		return false;
	}

	@Override
	public Boolean call() {
		return compute();
	}
}
